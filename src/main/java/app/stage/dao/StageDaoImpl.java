/*
 * Reads and writes rows of a SQLite `stage` table, plus a `fixedLevelsMapping` table that puts
 * some stages in a set order, for callers that see only the EmptyDao interface. The constructor
 * builds the insert, update and statement holders once on the shared RoomDatabase, and the write
 * methods reuse them inside a transaction. Each read method instead takes a pooled
 * RoomSQLiteQuery, binds its arguments, runs it, maps the cursor into StageEntity or
 * StageBasicEntity objects, then closes the cursor and releases the query in a finally block. No
 * method here filters on id: the entity update and the point lookups match on the level and stage
 * columns, and booleans are stored as 0 or 1 integers. Every query and write runs synchronously on
 * the calling thread.
 */
package app.stage.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.game.mobile.data.entity.FixedLevelsMappingEntity;
import com.minovex.game.mobile.data.entity.StageBasicEntity;
import com.minovex.game.mobile.data.entity.StageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public method pairs one SQL string with its bind and read code, so changing a column means
 * touching the insert and update SQL, both bind methods and every cursor-reading block together.
 */
public final class StageDaoImpl implements EmptyDao {
    /**
     * Shared by every statement and query below; transactions are begun and ended on this object,
     * so all writes made through this class share its connection rules.
     */
    public final RoomDatabase database;
    /**
     * Writes a whole StageEntity with INSERT OR REPLACE; used only by insertStage.
     */
    public final EntityInsertionAdapter<StageEntity> stageInsertionAdapter;
    /**
     * Writes one level, stage and sequence triple into `fixedLevelsMapping`; used only by
     * insertFixedLevelsMapping.
     */
    public final EntityInsertionAdapter<FixedLevelsMappingEntity> fixedLevelsMappingInsertionAdapter;
    /**
     * Rewrites every column of the row whose level and stage match the entity's own; used only by
     * updateStage.
     */
    public final EntityDeletionOrUpdateAdapter<StageEntity> stageUpdateAdapter;
    public final SharedSQLiteStatement resetCompletedByLevelStatement;
    public final SharedSQLiteStatement deleteAllStagesStatement;
    public final SharedSQLiteStatement updateCompletedByLevelAndStageStatement;
    /**
     * Sets both completion flags for every stage of one level; the only shared statement that a
     * method in this class acquires.
     */
    public final SharedSQLiteStatement updateCompletedByLevelStatement;
    public final SharedSQLiteStatement updateCompletedUpToStageStatement;

    /**
     * Only creates statement holders and does no database work: each holder compiles its SQL when
     * it is first acquired, not here. The database passed in must stay open for as long as this
     * object is used.
     */
    public StageDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.stageInsertionAdapter = new EntityInsertionAdapter<StageEntity>(__db) {
            @Override
            public String createQuery() {
                // On a clash with an existing row on a primary or unique key, SQLite deletes the
                // old row and writes this one, so insertStage also works as an overwrite. The
                // order of the columns here fixes the placeholder numbers used in bind below.
                return "INSERT OR REPLACE INTO `stage` (`is_completed`,`is_ever_completed`,`last_edit_time`,`complete_count`,`level`,`stage`,`name`,`id`,`is_encode`,`game_content`,`progress_size`,`filled_block_count`,`all_block_count`,`mode`,`difficulty`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, StageEntity value) {
                // SQLite has no boolean type, so each flag is written as 1 for true and 0 for
                // false; the readers turn any nonzero value back into true.
                final int _tmp;
                _tmp = value.isCompleted ? 1 : 0;
                statement.bindLong(1, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isEverCompleted ? 1 : 0;
                statement.bindLong(2, _tmp_1);
                // The edit time is stored as a long, and the in-progress queries sort on it with
                // ORDER BY last_edit_time DESC, so a larger value counts as more recent.
                statement.bindLong(3, value.lastEditTime);
                statement.bindLong(4, value.completeCount);
                statement.bindLong(5, value.level);
                statement.bindLong(6, value.stage);
                // A null name is bound as SQL NULL so that bindString is never handed null; the
                // readers then get null back from getString.
                if (value.name == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.name);
                }
                // The id is written as the entity holds it, so the caller chooses it rather than
                // SQLite.
                statement.bindLong(8, value.id);
                final int _tmp_2;
                _tmp_2 = value.isEncode ? 1 : 0;
                statement.bindLong(9, _tmp_2);
                // Same null handling as the name: game content may be absent and is then stored as
                // NULL.
                if (value.gameContent == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.gameContent);
                }
                // The in-progress queries select only rows whose progress size is above 0, so
                // writing 0 here keeps a stage out of their results.
                statement.bindLong(11, value.progressSize);
                statement.bindLong(12, value.filledBlockCount);
                statement.bindLong(13, value.allBlockCount);
                statement.bindLong(14, value.mode);
                statement.bindLong(15, value.difficulty);
            }
        };
        this.fixedLevelsMappingInsertionAdapter = new EntityInsertionAdapter<FixedLevelsMappingEntity>(__db) {
            @Override
            public String createQuery() {
                // REPLACE means that writing a mapping which clashes on a key of this table
                // overwrites the earlier mapping instead of failing.
                return "INSERT OR REPLACE INTO `fixedLevelsMapping` (`sequence`,`level`,`stage`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FixedLevelsMappingEntity value) {
                // Sequence decides the order in which getNextUncompletedFixedStage offers stages,
                // lowest first.
                statement.bindLong(1, value.sequence);
                statement.bindLong(2, value.level);
                statement.bindLong(3, value.stage);
            }
        };
        this.stageUpdateAdapter = new EntityDeletionOrUpdateAdapter<StageEntity>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR REPLACE differs from a plain UPDATE only when the new values clash
                // with another row on a unique key: SQLite then deletes that other row instead of
                // failing. Placeholders 1 to 15 set the columns, and 16 and 17 pick the row.
                return "UPDATE OR REPLACE `stage` SET `is_completed` = ?,`is_ever_completed` = ?,`last_edit_time` = ?,`complete_count` = ?,`level` = ?,`stage` = ?,`name` = ?,`id` = ?,`is_encode` = ?,`game_content` = ?,`progress_size` = ?,`filled_block_count` = ?,`all_block_count` = ?,`mode` = ?,`difficulty` = ? WHERE `level` = ? AND `stage` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, StageEntity value) {
                // Same 0/1 flag encoding as the insert, so rows written by either path read back
                // alike.
                final int _tmp;
                _tmp = value.isCompleted ? 1 : 0;
                statement.bindLong(1, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isEverCompleted ? 1 : 0;
                statement.bindLong(2, _tmp_1);
                statement.bindLong(3, value.lastEditTime);
                statement.bindLong(4, value.completeCount);
                statement.bindLong(5, value.level);
                statement.bindLong(6, value.stage);
                if (value.name == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.name);
                }
                // The id is overwritten along with every other column, so an update can give an
                // existing row a new id.
                statement.bindLong(8, value.id);
                final int _tmp_2;
                _tmp_2 = value.isEncode ? 1 : 0;
                statement.bindLong(9, _tmp_2);
                if (value.gameContent == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.gameContent);
                }
                statement.bindLong(11, value.progressSize);
                statement.bindLong(12, value.filledBlockCount);
                statement.bindLong(13, value.allBlockCount);
                statement.bindLong(14, value.mode);
                statement.bindLong(15, value.difficulty);
                // The WHERE values come from the same entity that supplies the new values, so this
                // update never moves a row to another level or stage. For example, an entity with
                // level 4 and stage 2 changes only the row at (4, 2) and sets its level back to 4;
                // an entity with no matching row changes nothing.
                statement.bindLong(16, value.level);
                statement.bindLong(17, value.stage);
            }
        };
        this.resetCompletedByLevelStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE stage SET is_completed=0 WHERE level=?";
            }
        };
        this.deleteAllStagesStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM stage";
            }
        };
        this.updateCompletedByLevelAndStageStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE stage SET is_completed=? , is_ever_completed = ? where level=? and stage=?";
            }
        };
        this.updateCompletedByLevelStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Both placeholders get the same boolean in setCompletedByLevel, so this statement
                // can set the two flags only to equal values.
                return "UPDATE stage SET is_completed=? , is_ever_completed = ?  where level=?";
            }
        };
        this.updateCompletedUpToStageStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE stage SET is_completed=? , is_ever_completed = ?  where level=? and stage <= ?";
            }
        };
        // Built but not kept in a field.
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE stage SET level=1000 , stage=1000 where level=? and stage=?";
            }
        };
    }

    /**
     * count(*) always gives exactly one row, even on an empty table, so the 0 fallback below is
     * only a guard and the normal result comes from column 0.
     */
    @Override
    public int getStageCount() {
        final String _sql = "select count(*) from stage";
        // Takes a pooled query object sized for zero arguments; it must be handed back with
        // release once the cursor is done with it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room's check that this blocking call is not made from inside a suspending transaction,
        // where it could stall on the connection.
        database.assertNotSuspendingTransaction();
        // Runs the query directly, with no copy of the cursor into memory and no cancellation
        // signal, so the cursor stays tied to the database until closed.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, and both happen in finally, so a
            // failed read never leaks the cursor or the pooled query.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every row of one level in the order SQLite yields them, since the query has no ORDER
     * BY; the list is empty, not null, when the level has no rows.
     */
    @Override
    public List<StageEntity> getStagesByLevel(int level) {
        final String _sql = "SELECT * FROM stage WHERE level=?";
        // The second argument is the number of placeholders; it must match the one question mark
        // in the SQL, or binding index 1 would not fit.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, level);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up once before the loop rather than per row; a column
            // missing from the table throws here, before any entity is built.
            final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_completed");
            final int _cursorIndexOfIsEverCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_ever_completed");
            final int _cursorIndexOfLastEditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_edit_time");
            final int _cursorIndexOfCompleteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_count");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIsEncode = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encode");
            final int _cursorIndexOfGameContent = CursorUtil.getColumnIndexOrThrow(_cursor, "game_content");
            final int _cursorIndexOfProgressSize = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_size");
            final int _cursorIndexOfFilledBlockCount = CursorUtil.getColumnIndexOrThrow(_cursor, "filled_block_count");
            final int _cursorIndexOfAllBlockCount = CursorUtil.getColumnIndexOrThrow(_cursor, "all_block_count");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
            final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
            // The list is sized to the row count up front so adding rows in the loop does not make
            // it grow.
            final List<StageEntity> _result = new ArrayList<StageEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final StageEntity _item;
                final boolean _tmpIsCompleted;
                // Any nonzero stored value reads as true, not only 1.
                _tmpIsCompleted = _cursor.getInt(_cursorIndexOfIsCompleted) != 0;
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                final int _tmpStage;
                _tmpStage = _cursor.getInt(_cursorIndexOfStage);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpGameContent;
                _tmpGameContent = _cursor.getString(_cursorIndexOfGameContent);
                // The constructor takes only level, stage, completion, game content, name and id;
                // the remaining columns are copied into the new object's fields after it is built.
                _item = new StageEntity(_tmpLevel,_tmpStage,_tmpIsCompleted,_tmpGameContent,_tmpName,_tmpId);
                final boolean _tmpIsEverCompleted;
                _tmpIsEverCompleted = _cursor.getInt(_cursorIndexOfIsEverCompleted) != 0;
                _item.isEverCompleted = _tmpIsEverCompleted;
                // Read with getLong to match the long written by the insert and update binds.
                _item.lastEditTime = _cursor.getLong(_cursorIndexOfLastEditTime);
                _item.completeCount = _cursor.getInt(_cursorIndexOfCompleteCount);
                final boolean _tmpIsEncode;
                _tmpIsEncode = _cursor.getInt(_cursorIndexOfIsEncode) != 0;
                _item.isEncode = _tmpIsEncode;
                _item.progressSize = _cursor.getInt(_cursorIndexOfProgressSize);
                _item.filledBlockCount = _cursor.getInt(_cursorIndexOfFilledBlockCount);
                _item.allBlockCount = _cursor.getInt(_cursorIndexOfAllBlockCount);
                _item.mode = _cursor.getInt(_cursorIndexOfMode);
                _item.difficulty = _cursor.getInt(_cursorIndexOfDifficulty);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Pages through stages whose level lies in the closed range from minLevel to maxLevel, newest
     * rowid first. For example, minLevel 1, maxLevel 3, offset 20 and limit 10 skip the 20 highest
     * rowids in that range and return the next 10. SQLite treats a negative limit as no limit.
     */
    @Override
    public List<StageEntity> getStagesInLevelRange(int minLevel, int maxLevel, int offset, int limit) {
        // Ordering by rowid keeps pages stable between calls only while no rows in the range are
        // added or removed.
        final String _sql = "SELECT * FROM stage WHERE level>=? and level<=? ORDER BY rowid DESC limit ? offset ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, minLevel);
        _argIndex = 2;
        _statement.bindLong(_argIndex, maxLevel);
        _argIndex = 3;
        // The SQL has LIMIT before OFFSET, so the limit is bound to placeholder 3 and the offset
        // to 4, the reverse of the parameter order of this method.
        _statement.bindLong(_argIndex, limit);
        _argIndex = 4;
        _statement.bindLong(_argIndex, offset);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_completed");
            final int _cursorIndexOfIsEverCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_ever_completed");
            final int _cursorIndexOfLastEditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_edit_time");
            final int _cursorIndexOfCompleteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_count");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIsEncode = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encode");
            final int _cursorIndexOfGameContent = CursorUtil.getColumnIndexOrThrow(_cursor, "game_content");
            final int _cursorIndexOfProgressSize = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_size");
            final int _cursorIndexOfFilledBlockCount = CursorUtil.getColumnIndexOrThrow(_cursor, "filled_block_count");
            final int _cursorIndexOfAllBlockCount = CursorUtil.getColumnIndexOrThrow(_cursor, "all_block_count");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
            final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
            // Sized from getCount, which for a LIMIT query is at most the limit.
            final List<StageEntity> _result = new ArrayList<StageEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final StageEntity _item;
                final boolean _tmpIsCompleted;
                _tmpIsCompleted = _cursor.getInt(_cursorIndexOfIsCompleted) != 0;
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                final int _tmpStage;
                _tmpStage = _cursor.getInt(_cursorIndexOfStage);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpGameContent;
                _tmpGameContent = _cursor.getString(_cursorIndexOfGameContent);
                _item = new StageEntity(_tmpLevel,_tmpStage,_tmpIsCompleted,_tmpGameContent,_tmpName,_tmpId);
                final boolean _tmpIsEverCompleted;
                _tmpIsEverCompleted = _cursor.getInt(_cursorIndexOfIsEverCompleted) != 0;
                _item.isEverCompleted = _tmpIsEverCompleted;
                _item.lastEditTime = _cursor.getLong(_cursorIndexOfLastEditTime);
                _item.completeCount = _cursor.getInt(_cursorIndexOfCompleteCount);
                final boolean _tmpIsEncode;
                _tmpIsEncode = _cursor.getInt(_cursorIndexOfIsEncode) != 0;
                _item.isEncode = _tmpIsEncode;
                _item.progressSize = _cursor.getInt(_cursorIndexOfProgressSize);
                _item.filledBlockCount = _cursor.getInt(_cursorIndexOfFilledBlockCount);
                _item.allBlockCount = _cursor.getInt(_cursorIndexOfAllBlockCount);
                _item.mode = _cursor.getInt(_cursorIndexOfMode);
                _item.difficulty = _cursor.getInt(_cursorIndexOfDifficulty);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up one stage by level and stage and maps only part of its columns into the lighter
     * StageBasicEntity; complete count, encode flag, game content, progress size and mode are not
     * read. Returns null when no row matches.
     */
    @Override
    public StageBasicEntity getStageBasicByLevelAndStage(int level, int stage) {
        final String _sql = "SELECT * FROM stage WHERE level=? and stage=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, level);
        _argIndex = 2;
        _statement.bindLong(_argIndex, stage);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Only the ten columns copied below are resolved, though SELECT * returns them all.
            final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_completed");
            final int _cursorIndexOfIsEverCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_ever_completed");
            final int _cursorIndexOfLastEditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_edit_time");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFilledBlockCount = CursorUtil.getColumnIndexOrThrow(_cursor, "filled_block_count");
            final int _cursorIndexOfAllBlockCount = CursorUtil.getColumnIndexOrThrow(_cursor, "all_block_count");
            final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
            final StageBasicEntity _result;
            // Only the first row is used; if several rows shared a level and stage, which one is
            // first is not fixed by the query.
            if(_cursor.moveToFirst()) {
                _result = new StageBasicEntity();
                final boolean _tmpIsCompleted;
                _tmpIsCompleted = _cursor.getInt(_cursorIndexOfIsCompleted) != 0;
                _result.isCompleted = _tmpIsCompleted;
                final boolean _tmpIsEverCompleted;
                _tmpIsEverCompleted = _cursor.getInt(_cursorIndexOfIsEverCompleted) != 0;
                _result.isEverCompleted = _tmpIsEverCompleted;
                _result.lastEditTime = _cursor.getLong(_cursorIndexOfLastEditTime);
                _result.level = _cursor.getInt(_cursorIndexOfLevel);
                _result.stage = _cursor.getInt(_cursorIndexOfStage);
                _result.name = _cursor.getString(_cursorIndexOfName);
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.filledBlockCount = _cursor.getInt(_cursorIndexOfFilledBlockCount);
                _result.allBlockCount = _cursor.getInt(_cursorIndexOfAllBlockCount);
                _result.difficulty = _cursor.getInt(_cursorIndexOfDifficulty);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up a stage stored 1000 levels above the level passed in: for level 5 and stage 3 it
     * reads the row with level 1005 and stage 3. Returns null when there is none.
     */
    @Override
    public StageEntity getFixedStageByLevelAndStage(int level, int stage) {
        // The offset is added inside SQL, so callers pass the unshifted level and never add 1000
        // themselves.
        final String _sql = "SELECT * FROM stage WHERE level=(1000+?) and stage=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, level);
        _argIndex = 2;
        _statement.bindLong(_argIndex, stage);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_completed");
            final int _cursorIndexOfIsEverCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_ever_completed");
            final int _cursorIndexOfLastEditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_edit_time");
            final int _cursorIndexOfCompleteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_count");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIsEncode = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encode");
            final int _cursorIndexOfGameContent = CursorUtil.getColumnIndexOrThrow(_cursor, "game_content");
            final int _cursorIndexOfProgressSize = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_size");
            final int _cursorIndexOfFilledBlockCount = CursorUtil.getColumnIndexOrThrow(_cursor, "filled_block_count");
            final int _cursorIndexOfAllBlockCount = CursorUtil.getColumnIndexOrThrow(_cursor, "all_block_count");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
            final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
            final StageEntity _result;
            // Builds a full StageEntity just as getStageByLevelAndStage does; only the level in
            // the WHERE clause differs.
            if(_cursor.moveToFirst()) {
                final boolean _tmpIsCompleted;
                _tmpIsCompleted = _cursor.getInt(_cursorIndexOfIsCompleted) != 0;
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                final int _tmpStage;
                _tmpStage = _cursor.getInt(_cursorIndexOfStage);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpGameContent;
                _tmpGameContent = _cursor.getString(_cursorIndexOfGameContent);
                // The entity keeps the stored level, so a caller that passed 5 gets an entity
                // whose level is 1005.
                _result = new StageEntity(_tmpLevel,_tmpStage,_tmpIsCompleted,_tmpGameContent,_tmpName,_tmpId);
                final boolean _tmpIsEverCompleted;
                _tmpIsEverCompleted = _cursor.getInt(_cursorIndexOfIsEverCompleted) != 0;
                _result.isEverCompleted = _tmpIsEverCompleted;
                _result.lastEditTime = _cursor.getLong(_cursorIndexOfLastEditTime);
                _result.completeCount = _cursor.getInt(_cursorIndexOfCompleteCount);
                final boolean _tmpIsEncode;
                _tmpIsEncode = _cursor.getInt(_cursorIndexOfIsEncode) != 0;
                _result.isEncode = _tmpIsEncode;
                _result.progressSize = _cursor.getInt(_cursorIndexOfProgressSize);
                _result.filledBlockCount = _cursor.getInt(_cursorIndexOfFilledBlockCount);
                _result.allBlockCount = _cursor.getInt(_cursorIndexOfAllBlockCount);
                _result.mode = _cursor.getInt(_cursorIndexOfMode);
                _result.difficulty = _cursor.getInt(_cursorIndexOfDifficulty);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts rows marked as ever completed whose level is 900, 901, 902 or at least 1000000; all
     * other levels are ignored, whatever their flags.
     */
    @Override
    public int countSpecialEverCompletedStages() {
        // The OR group is in parentheses so the is_ever_completed test applies to every level in
        // it, not just the last.
        final String _sql = "SELECT count(*) FROM stage where (level=900 or level=901 or level=902 or level>=1000000 ) and is_ever_completed=1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Adds up complete_count over ever-completed rows, leaving out levels -1 and 9.
     */
    @Override
    public int sumCompleteCountEverCompleted() {
        // SUM gives NULL rather than 0 when no row matches, so in that case the result comes from
        // getInt reading a NULL column, not from the 0 fallback, which is reached only if no row
        // is returned.
        final String _sql = "select sum(complete_count) from stage where is_ever_completed=1 and level!=-1 and level!=9";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts the ever-completed rows of one level; a level with no rows gives 0 because count(*)
     * still returns one row.
     */
    @Override
    public int countEverCompletedByLevel(int level) {
        final String _sql = "select count(*) from stage where is_ever_completed=1 and level=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, level);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Finds the not-completed stage that has the lowest sequence in `fixedLevelsMapping`. Returns
     * null when every mapped stage is completed, or when no mapping row matches a stored stage.
     */
    @Override
    public StageEntity getNextUncompletedFixedStage() {
        // The inner join drops stages with no mapping row and mappings with no stage row, so only
        // pairs present in both tables can be returned. Only the is_completed flag is tested, so a
        // stage that was completed before and then reset with setCompletedByLevel can be offered
        // again.
        final String _sql = "select * From stage INNER JOIN fixedLevelsMapping ON stage.level = fixedLevelsMapping.level and stage.stage = fixedLevelsMapping.stage where is_completed=0  ORDER BY fixedLevelsMapping.sequence ASC limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The join result carries the stage columns plus the mapping's sequence, level and
            // stage; only stage fields go into the entity.
            final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_completed");
            final int _cursorIndexOfIsEverCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_ever_completed");
            final int _cursorIndexOfLastEditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_edit_time");
            final int _cursorIndexOfCompleteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_count");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIsEncode = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encode");
            final int _cursorIndexOfGameContent = CursorUtil.getColumnIndexOrThrow(_cursor, "game_content");
            final int _cursorIndexOfProgressSize = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_size");
            final int _cursorIndexOfFilledBlockCount = CursorUtil.getColumnIndexOrThrow(_cursor, "filled_block_count");
            final int _cursorIndexOfAllBlockCount = CursorUtil.getColumnIndexOrThrow(_cursor, "all_block_count");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
            final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
            final int _cursorIndexOfLevel_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfStage_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final StageEntity _result;
            if(_cursor.moveToFirst()) {
                final boolean _tmpIsCompleted;
                _tmpIsCompleted = _cursor.getInt(_cursorIndexOfIsCompleted) != 0;
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                final int _tmpStage;
                _tmpStage = _cursor.getInt(_cursorIndexOfStage);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpGameContent;
                _tmpGameContent = _cursor.getString(_cursorIndexOfGameContent);
                // The joined mapping's level and stage are read but not used.
                final int _tmp=_cursor.getInt(_cursorIndexOfLevel_1);
                final int _tmp_1=_cursor.getInt(_cursorIndexOfStage_1);
                _result = new StageEntity(_tmpLevel,_tmpStage,_tmpIsCompleted,_tmpGameContent,_tmpName,_tmpId);
                final boolean _tmpIsEverCompleted;
                _tmpIsEverCompleted = _cursor.getInt(_cursorIndexOfIsEverCompleted) != 0;
                _result.isEverCompleted = _tmpIsEverCompleted;
                _result.lastEditTime = _cursor.getLong(_cursorIndexOfLastEditTime);
                _result.completeCount = _cursor.getInt(_cursorIndexOfCompleteCount);
                final boolean _tmpIsEncode;
                _tmpIsEncode = _cursor.getInt(_cursorIndexOfIsEncode) != 0;
                _result.isEncode = _tmpIsEncode;
                _result.progressSize = _cursor.getInt(_cursorIndexOfProgressSize);
                _result.filledBlockCount = _cursor.getInt(_cursorIndexOfFilledBlockCount);
                _result.allBlockCount = _cursor.getInt(_cursorIndexOfAllBlockCount);
                _result.mode = _cursor.getInt(_cursorIndexOfMode);
                _result.difficulty = _cursor.getInt(_cursorIndexOfDifficulty);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the most recently edited stage that has progress, is not completed, and has a level
     * below 8 or above 15. For example, a stage at level 10 is never returned, while ones at
     * levels 7 or 16 are. Returns null when nothing qualifies.
     */
    @Override
    public StageEntity getLatestInProgressStage() {
        // When several rows share the newest edit time, the query does not fix which of them LIMIT
        // 1 keeps.
        final String _sql = "SELECT * FROM stage where progress_size > 0 and (level<8 or level> 15) and is_completed = 0 ORDER BY last_edit_time DESC limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_completed");
            final int _cursorIndexOfIsEverCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_ever_completed");
            final int _cursorIndexOfLastEditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_edit_time");
            final int _cursorIndexOfCompleteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_count");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIsEncode = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encode");
            final int _cursorIndexOfGameContent = CursorUtil.getColumnIndexOrThrow(_cursor, "game_content");
            final int _cursorIndexOfProgressSize = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_size");
            final int _cursorIndexOfFilledBlockCount = CursorUtil.getColumnIndexOrThrow(_cursor, "filled_block_count");
            final int _cursorIndexOfAllBlockCount = CursorUtil.getColumnIndexOrThrow(_cursor, "all_block_count");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
            final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
            final StageEntity _result;
            if(_cursor.moveToFirst()) {
                final boolean _tmpIsCompleted;
                _tmpIsCompleted = _cursor.getInt(_cursorIndexOfIsCompleted) != 0;
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                final int _tmpStage;
                _tmpStage = _cursor.getInt(_cursorIndexOfStage);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpGameContent;
                _tmpGameContent = _cursor.getString(_cursorIndexOfGameContent);
                _result = new StageEntity(_tmpLevel,_tmpStage,_tmpIsCompleted,_tmpGameContent,_tmpName,_tmpId);
                final boolean _tmpIsEverCompleted;
                _tmpIsEverCompleted = _cursor.getInt(_cursorIndexOfIsEverCompleted) != 0;
                _result.isEverCompleted = _tmpIsEverCompleted;
                _result.lastEditTime = _cursor.getLong(_cursorIndexOfLastEditTime);
                _result.completeCount = _cursor.getInt(_cursorIndexOfCompleteCount);
                final boolean _tmpIsEncode;
                _tmpIsEncode = _cursor.getInt(_cursorIndexOfIsEncode) != 0;
                _result.isEncode = _tmpIsEncode;
                _result.progressSize = _cursor.getInt(_cursorIndexOfProgressSize);
                _result.filledBlockCount = _cursor.getInt(_cursorIndexOfFilledBlockCount);
                _result.allBlockCount = _cursor.getInt(_cursorIndexOfAllBlockCount);
                _result.mode = _cursor.getInt(_cursorIndexOfMode);
                _result.difficulty = _cursor.getInt(_cursorIndexOfDifficulty);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the most recently edited stage with progress among levels 0 to 8, since the integer
     * tests level > -1 and level < 9 admit exactly those. Unlike getLatestInProgressStage, it does
     * not test is_completed, so a completed stage with progress can be returned. Returns null when
     * no row fits.
     */
    @Override
    public StageEntity getLatestInProgressNormalStage() {
        final String _sql = "SELECT * FROM stage where progress_size > 0 and level>-1 and level<9 ORDER BY last_edit_time DESC limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_completed");
            final int _cursorIndexOfIsEverCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_ever_completed");
            final int _cursorIndexOfLastEditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_edit_time");
            final int _cursorIndexOfCompleteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_count");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIsEncode = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encode");
            final int _cursorIndexOfGameContent = CursorUtil.getColumnIndexOrThrow(_cursor, "game_content");
            final int _cursorIndexOfProgressSize = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_size");
            final int _cursorIndexOfFilledBlockCount = CursorUtil.getColumnIndexOrThrow(_cursor, "filled_block_count");
            final int _cursorIndexOfAllBlockCount = CursorUtil.getColumnIndexOrThrow(_cursor, "all_block_count");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
            final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
            final StageEntity _result;
            if(_cursor.moveToFirst()) {
                final boolean _tmpIsCompleted;
                _tmpIsCompleted = _cursor.getInt(_cursorIndexOfIsCompleted) != 0;
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                final int _tmpStage;
                _tmpStage = _cursor.getInt(_cursorIndexOfStage);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpGameContent;
                _tmpGameContent = _cursor.getString(_cursorIndexOfGameContent);
                _result = new StageEntity(_tmpLevel,_tmpStage,_tmpIsCompleted,_tmpGameContent,_tmpName,_tmpId);
                final boolean _tmpIsEverCompleted;
                _tmpIsEverCompleted = _cursor.getInt(_cursorIndexOfIsEverCompleted) != 0;
                _result.isEverCompleted = _tmpIsEverCompleted;
                _result.lastEditTime = _cursor.getLong(_cursorIndexOfLastEditTime);
                _result.completeCount = _cursor.getInt(_cursorIndexOfCompleteCount);
                final boolean _tmpIsEncode;
                _tmpIsEncode = _cursor.getInt(_cursorIndexOfIsEncode) != 0;
                _result.isEncode = _tmpIsEncode;
                _result.progressSize = _cursor.getInt(_cursorIndexOfProgressSize);
                _result.filledBlockCount = _cursor.getInt(_cursorIndexOfFilledBlockCount);
                _result.allBlockCount = _cursor.getInt(_cursorIndexOfAllBlockCount);
                _result.mode = _cursor.getInt(_cursorIndexOfMode);
                _result.difficulty = _cursor.getInt(_cursorIndexOfDifficulty);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the most recently edited stage with progress among levels below 900, other than -1
     * and 9. Negative levels other than -1, such as -2, still pass; completion is not tested.
     * Returns null when no row fits.
     */
    @Override
    public StageEntity getLatestInProgressStageBelowSpecial () {
        // The tests are all joined by AND, so each one must hold for a row to be a candidate.
        final String _sql = "SELECT * FROM stage where progress_size > 0 and level<900 and level!=-1 and level!=9 ORDER BY last_edit_time DESC limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_completed");
            final int _cursorIndexOfIsEverCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_ever_completed");
            final int _cursorIndexOfLastEditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_edit_time");
            final int _cursorIndexOfCompleteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_count");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIsEncode = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encode");
            final int _cursorIndexOfGameContent = CursorUtil.getColumnIndexOrThrow(_cursor, "game_content");
            final int _cursorIndexOfProgressSize = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_size");
            final int _cursorIndexOfFilledBlockCount = CursorUtil.getColumnIndexOrThrow(_cursor, "filled_block_count");
            final int _cursorIndexOfAllBlockCount = CursorUtil.getColumnIndexOrThrow(_cursor, "all_block_count");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
            final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
            final StageEntity _result;
            if(_cursor.moveToFirst()) {
                final boolean _tmpIsCompleted;
                _tmpIsCompleted = _cursor.getInt(_cursorIndexOfIsCompleted) != 0;
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                final int _tmpStage;
                _tmpStage = _cursor.getInt(_cursorIndexOfStage);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpGameContent;
                _tmpGameContent = _cursor.getString(_cursorIndexOfGameContent);
                _result = new StageEntity(_tmpLevel,_tmpStage,_tmpIsCompleted,_tmpGameContent,_tmpName,_tmpId);
                final boolean _tmpIsEverCompleted;
                _tmpIsEverCompleted = _cursor.getInt(_cursorIndexOfIsEverCompleted) != 0;
                _result.isEverCompleted = _tmpIsEverCompleted;
                _result.lastEditTime = _cursor.getLong(_cursorIndexOfLastEditTime);
                _result.completeCount = _cursor.getInt(_cursorIndexOfCompleteCount);
                final boolean _tmpIsEncode;
                _tmpIsEncode = _cursor.getInt(_cursorIndexOfIsEncode) != 0;
                _result.isEncode = _tmpIsEncode;
                _result.progressSize = _cursor.getInt(_cursorIndexOfProgressSize);
                _result.filledBlockCount = _cursor.getInt(_cursorIndexOfFilledBlockCount);
                _result.allBlockCount = _cursor.getInt(_cursorIndexOfAllBlockCount);
                _result.mode = _cursor.getInt(_cursorIndexOfMode);
                _result.difficulty = _cursor.getInt(_cursorIndexOfDifficulty);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Adds up complete_count for ever-completed rows at levels -1, 0, 1, 2 and 3. As with the
     * other sum, no matching rows makes SUM return NULL, which is then read with getInt.
     */
    @Override
    public int sumCompleteCountLowLevels() {
        // The OR group is parenthesised so the is_ever_completed test covers all five levels.
        final String _sql = "select sum(complete_count) from stage where (level = -1 or level = 0 or level =1 or level = 2 or level =3) and is_ever_completed=1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same lookup as getStageBasicByLevelAndStage but maps every column into a full StageEntity;
     * returns null when no row has this level and stage.
     */
    @Override
    public StageEntity getStageByLevelAndStage(int level, int stage) {
        final String _sql = "SELECT * FROM stage WHERE level=? and stage=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, level);
        _argIndex = 2;
        _statement.bindLong(_argIndex, stage);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_completed");
            final int _cursorIndexOfIsEverCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_ever_completed");
            final int _cursorIndexOfLastEditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_edit_time");
            final int _cursorIndexOfCompleteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_count");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIsEncode = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encode");
            final int _cursorIndexOfGameContent = CursorUtil.getColumnIndexOrThrow(_cursor, "game_content");
            final int _cursorIndexOfProgressSize = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_size");
            final int _cursorIndexOfFilledBlockCount = CursorUtil.getColumnIndexOrThrow(_cursor, "filled_block_count");
            final int _cursorIndexOfAllBlockCount = CursorUtil.getColumnIndexOrThrow(_cursor, "all_block_count");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
            final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
            final StageEntity _result;
            if(_cursor.moveToFirst()) {
                final boolean _tmpIsCompleted;
                _tmpIsCompleted = _cursor.getInt(_cursorIndexOfIsCompleted) != 0;
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                final int _tmpStage;
                _tmpStage = _cursor.getInt(_cursorIndexOfStage);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpGameContent;
                _tmpGameContent = _cursor.getString(_cursorIndexOfGameContent);
                _result = new StageEntity(_tmpLevel,_tmpStage,_tmpIsCompleted,_tmpGameContent,_tmpName,_tmpId);
                final boolean _tmpIsEverCompleted;
                _tmpIsEverCompleted = _cursor.getInt(_cursorIndexOfIsEverCompleted) != 0;
                _result.isEverCompleted = _tmpIsEverCompleted;
                _result.lastEditTime = _cursor.getLong(_cursorIndexOfLastEditTime);
                _result.completeCount = _cursor.getInt(_cursorIndexOfCompleteCount);
                final boolean _tmpIsEncode;
                _tmpIsEncode = _cursor.getInt(_cursorIndexOfIsEncode) != 0;
                _result.isEncode = _tmpIsEncode;
                _result.progressSize = _cursor.getInt(_cursorIndexOfProgressSize);
                _result.filledBlockCount = _cursor.getInt(_cursorIndexOfFilledBlockCount);
                _result.allBlockCount = _cursor.getInt(_cursorIndexOfAllBlockCount);
                _result.mode = _cursor.getInt(_cursorIndexOfMode);
                _result.difficulty = _cursor.getInt(_cursorIndexOfDifficulty);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Writes one stage inside its own transaction and returns the new row's rowid, or -1 if the
     * insert fails. Because of REPLACE, an insert that clashes with an existing row overwrites it
     * rather than failing.
     */
    @Override
    public long insertStage(StageEntity stage) {
        database.assertNotSuspendingTransaction();
        // If the caller is already in a transaction, this one nests inside it, and nothing is
        // committed until the outermost transaction ends successfully.
        database.beginTransaction();
        try {
            long _result = stageInsertionAdapter.insertAndReturnId(stage);
            // Marks the transaction for commit; if insertAndReturnId throws, this line is skipped
            // and endTransaction rolls the insert back.
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes one mapping row inside its own transaction; an exception from insert skips
     * setTransactionSuccessful, so endTransaction rolls it back.
     */
    @Override
    public void insertFixedLevelsMapping(FixedLevelsMappingEntity mapping) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            fixedLevelsMappingInsertionAdapter.insert(mapping);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Sets both is_completed and is_ever_completed to the same value for every stage of one level.
     * For example, passing level 3 and false clears both flags on all level-3 rows, so sums and
     * counts that test is_ever_completed stop seeing them. A level with no rows is not an error.
     */
    @Override
    public void setCompletedByLevel(int level, boolean isCompleted) {
        database.assertNotSuspendingTransaction();
        // Acquire gives the shared compiled statement when it is free and a new one when another
        // call is using it, so arguments must be bound only to this acquired instance.
        final SupportSQLiteStatement _stmt = updateCompletedByLevelStatement.acquire();
        int _argIndex = 1;
        final int _tmp;
        // The same value goes to both placeholders because the SQL sets the two flags in one
        // statement.
        _tmp = isCompleted ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        final int _tmp_1;
        _tmp_1 = isCompleted ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_1);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, level);
        // Binding happens before the transaction starts, since binding only fills placeholders and
        // does not touch the database.
        database.beginTransaction();
        try {
            // The count of changed rows is not returned, so callers cannot tell whether the level
            // had any rows.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement goes back to the shared holder only after the transaction has ended,
            // and it is released even if the update threw.
            updateCompletedByLevelStatement.release(_stmt);
        }
    }

    /**
     * Rewrites the stored row that has this entity's level and stage and returns how many rows
     * changed: 1 on a match, 0 when no such row exists, so a missing stage is not created here.
     */
    @Override
    public int updateStage(StageEntity stage) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            int _total = 0;
            // handle binds the entity and runs the update, returning the count of changed rows;
            // the running total follows the same pattern as updating several entities at once.
            _total +=stageUpdateAdapter.handle(stage);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }
}
