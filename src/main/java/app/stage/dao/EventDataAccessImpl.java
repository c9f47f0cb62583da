/*
 * Reads and writes rows of the SQLite event table through Room, and also counts rows in the stage
 * table. The constructor builds the insertion adapter and the shared update statements once.
 * insertEvent and updateDownloadStates run those statements inside a transaction. The three event
 * readers acquire a pooled RoomSQLiteQuery, copy each cursor row column by column into an
 * EventEntity, and then close the cursor and release the query in a finally block. Every public
 * method asserts that it is not inside a suspending transaction before it queries or writes, and
 * every column name used here must match the event table exactly.
 */
package app.stage.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.game.mobile.data.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation holding one RoomDatabase and statement objects that are built once and
 * reused for every call, so instances are meant to live as long as the database.
 */
public final class EventDataAccessImpl implements ResultDao {
    /**
     * Database that every method queries, and whose transaction calls wrap both write methods.
     */
    public final RoomDatabase database;
    /**
     * Writes whole EventEntity rows. It is used only by insertEvent, which supplies the
     * surrounding transaction.
     */
    public final EntityInsertionAdapter<EventEntity> insertionAdapter;
    /**
     * Shared UPDATE that moves every other event from status 1 to status 2; its single parameter
     * is the event_id to leave untouched.
     */
    public final SharedSQLiteStatement endOtherActiveEventsStatement;
    /**
     * Shared UPDATE of the isExpandDownloaded column for one event_id. Parameter 1 is the flag and
     * parameter 2 is the id.
     */
    public final SharedSQLiteStatement updateExpandDownloadedStatement;
    /**
     * Shared UPDATE of the downloadStates column for one event_id. updateDownloadStates binds the
     * new value first and the id second.
     */
    public final SharedSQLiteStatement updateDownloadStatesStatement;

    /**
     * Builds all statement objects up front from the given database. Their SQL is only compiled
     * when a statement is first acquired.
     */
    public EventDataAccessImpl(RoomDatabase database) {
        this.database = database;
        // Adapter whose bind method fills the 26 placeholders of the INSERT OR REPLACE below, in
        // the same order as the column list.
        this.insertionAdapter = new EntityInsertionAdapter<EventEntity>(database) {
            public String createQuery() {
                // OR REPLACE makes SQLite delete any existing row that conflicts on a unique or
                // primary key and insert the new one, so saving an event that is already stored
                // overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `event` (`event_id`,`start_time`,`end_time`,`event_name`,`notice_img`,`theme_img`,`bg_img`,`small_bg_img`,`first_postcard`,`second_postcard`,`third_postcard`,`first_stage_count`,`second_stage_count`,`third_stage_count`,`first_hint_count`,`second_hint_count`,`third_hint_count`,`is_completed`,`current_status`,`downloadUrl`,`firstZipUrl`,`secondZipUrl`,`expandZipUrl`,`isExpandDownloaded`,`downloadStates`,`eventState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Placeholder numbers run from 1 to 26 and follow the column list exactly, so adding
            // or moving a column means renumbering every bind after it. Nullable String fields
            // become SQL NULL, while primitive fields are always bound.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, EventEntity eventEntity) {
                supportSQLiteStatement.bindLong(1, eventEntity.eventId);
                supportSQLiteStatement.bindLong(2, eventEntity.startTime);
                supportSQLiteStatement.bindLong(3, eventEntity.endTime);
                // Each String field is tested for null because bindString rejects a null value, so
                // a missing name or image is stored as NULL.
                if (eventEntity.eventName == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, eventEntity.eventName);
                }
                if (eventEntity.noticeImage == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, eventEntity.noticeImage);
                }
                if (eventEntity.themeImage == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, eventEntity.themeImage);
                }
                if (eventEntity.backgroundImage == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, eventEntity.backgroundImage);
                }
                if (eventEntity.smallBackgroundImage == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, eventEntity.smallBackgroundImage);
                }
                if (eventEntity.firstPostcard == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, eventEntity.firstPostcard);
                }
                if (eventEntity.secondPostcard == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, eventEntity.secondPostcard);
                }
                if (eventEntity.thirdPostCard == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, eventEntity.thirdPostCard);
                }
                // The int stage counts go into columns 12 to 14, and the award-hint fields go into
                // the *_hint_count columns 15 to 17. The readers below map them back the same way.
                supportSQLiteStatement.bindLong(12, (long)eventEntity.firstStageCount);
                supportSQLiteStatement.bindLong(13, (long)eventEntity.secondStageCount);
                supportSQLiteStatement.bindLong(14, (long)eventEntity.thirdStageCount);
                supportSQLiteStatement.bindLong(15, (long)eventEntity.firstAwardHints);
                supportSQLiteStatement.bindLong(16, (long)eventEntity.secondAwardHints);
                supportSQLiteStatement.bindLong(17, (long)eventEntity.thirdAwardHints);
                // Booleans are stored as 1 or 0 because SQLite has no boolean type, and the
                // readers treat any non-zero value as true.
                supportSQLiteStatement.bindLong(18, eventEntity.isCompleted ? 1L : 0L);
                supportSQLiteStatement.bindLong(19, (long)eventEntity.currentStatus);
                if (eventEntity.downloadUrl == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindString(20, eventEntity.downloadUrl);
                }
                if (eventEntity.firstZipUrl == null) {
                    supportSQLiteStatement.bindNull(21);
                } else {
                    supportSQLiteStatement.bindString(21, eventEntity.firstZipUrl);
                }
                if (eventEntity.secondZipUrl == null) {
                    supportSQLiteStatement.bindNull(22);
                } else {
                    supportSQLiteStatement.bindString(22, eventEntity.secondZipUrl);
                }
                if (eventEntity.expandZipUrl == null) {
                    supportSQLiteStatement.bindNull(23);
                } else {
                    supportSQLiteStatement.bindString(23, eventEntity.expandZipUrl);
                }
                // Column 24 uses the same 1/0 encoding as column 18, so
                // updateExpandDownloadedStatement must also bind 1 or 0 for this column.
                supportSQLiteStatement.bindLong(24, eventEntity.isExpandDownloaded ? 1L : 0L);
                supportSQLiteStatement.bindLong(25, (long)eventEntity.downloadStates);
                supportSQLiteStatement.bindLong(26, (long)eventEntity.eventState);
            }
        };
        // Created but never stored or used
        new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM event";
            }
        };
        // Example: with ? bound to 7, rows 3 (status 1) and 9 (status 1) become status 2, row 7
        // keeps status 1, and rows with any other status are untouched.
        this.endOtherActiveEventsStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "UPDATE event set current_status=2 where event_id != ? and current_status=1";
            }
        };
        // The two spaces around the table name are harmless to SQLite.
        this.updateExpandDownloadedStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "UPDATE  event  set isExpandDownloaded = ? where event_id = ?";
            }
        };
        this.updateDownloadStatesStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "UPDATE  event  set downloadStates = ? where event_id = ?";
            }
        };
    }

    /**
     * Sets downloadStates to i on the row whose event_id is j. If no row has that id, nothing is
     * changed and no error is raised, because the affected-row count from executeUpdateDelete is
     * not checked.
     */
    public void updateDownloadStates(int i, long j) {
        this.database.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement, and the finally block must give it back
        // with release so later calls can reuse it.
        SupportSQLiteStatement acquire = this.updateDownloadStatesStatement.acquire();
        // Parameter order matches the SQL: the new value goes into parameter 1 and the id into
        // parameter 2. Swapping them would update the wrong row or none at all.
        acquire.bindLong(1, (long)i);
        acquire.bindLong(2, j);
        // Binding happens before the transaction starts, and the statement is released only after
        // endTransaction.
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            // Without this call, endTransaction would roll the update back.
            this.database.setTransactionSuccessful();
        } finally {
            // Runs even when the update throws, so the transaction is always closed and the
            // statement always returned.
            this.database.endTransaction();
            this.updateDownloadStatesStatement.release(acquire);
        }
    }

    /**
     * Returns the first row whose current_status is 1, or null if there is none. The query has no
     * ORDER BY, so when several rows have status 1 the SQL does not decide which one comes back.
     */
    public EventEntity getCurrentEvent() {
        // The second argument is the number of bound parameters, which is zero here because the
        // SQL has no placeholders.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("select * from event where current_status=1 limit 1", 0);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        // Runs the query on the calling thread with no cancellation signal. The cursor must be
        // closed in the finally block below.
        Cursor cursor = DBUtil.query(roomDatabase, roomQuery, false, null);
        try {
            // Columns are looked up by name rather than position, so the table's column order does
            // not matter. A missing column throws before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "event_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "end_time");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "event_name");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "notice_img");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "theme_img");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "bg_img");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "small_bg_img");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "first_postcard");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "second_postcard");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "third_postcard");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "first_stage_count");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "second_stage_count");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "third_stage_count");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "first_hint_count");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "second_hint_count");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "third_hint_count");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "is_completed");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "current_status");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "downloadUrl");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "firstZipUrl");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "secondZipUrl");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "expandZipUrl");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "isExpandDownloaded");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "downloadStates");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "eventState");
            EventEntity result;
            // moveToFirst returns false on an empty result, which leads to the null return. Only
            // the first row is read, which matches the LIMIT 1.
            if (cursor.moveToFirst()) {
                EventEntity eventEntity = new EventEntity();
                eventEntity.eventId = cursor.getLong(columnIndexOrThrow);
                eventEntity.startTime = cursor.getLong(columnIndexOrThrow2);
                eventEntity.endTime = cursor.getLong(columnIndexOrThrow3);
                eventEntity.eventName = cursor.getString(columnIndexOrThrow4);
                eventEntity.noticeImage = cursor.getString(columnIndexOrThrow5);
                eventEntity.themeImage = cursor.getString(columnIndexOrThrow6);
                eventEntity.backgroundImage = cursor.getString(columnIndexOrThrow7);
                eventEntity.smallBackgroundImage = cursor.getString(columnIndexOrThrow8);
                eventEntity.firstPostcard = cursor.getString(columnIndexOrThrow9);
                eventEntity.secondPostcard = cursor.getString(columnIndexOrThrow10);
                eventEntity.thirdPostCard = cursor.getString(columnIndexOrThrow11);
                eventEntity.firstStageCount = cursor.getInt(columnIndexOrThrow12);
                eventEntity.secondStageCount = cursor.getInt(columnIndexOrThrow13);
                eventEntity.thirdStageCount = cursor.getInt(columnIndexOrThrow14);
                // The *_hint_count columns fill the award-hint fields, mirroring bind positions 15
                // to 17.
                eventEntity.firstAwardHints = cursor.getInt(columnIndexOrThrow15);
                eventEntity.secondAwardHints = cursor.getInt(columnIndexOrThrow16);
                eventEntity.thirdAwardHints = cursor.getInt(columnIndexOrThrow17);
                // One local serves both boolean columns. Any non-zero stored value, for example 2,
                // becomes true.
                boolean flag;
                if (cursor.getInt(columnIndexOrThrow18) != 0) {
                    flag = true;
                } else {
                    flag = false;
                }

                eventEntity.isCompleted = flag;
                eventEntity.currentStatus = cursor.getInt(columnIndexOrThrow19);
                eventEntity.downloadUrl = cursor.getString(columnIndexOrThrow20);
                eventEntity.firstZipUrl = cursor.getString(columnIndexOrThrow21);
                eventEntity.secondZipUrl = cursor.getString(columnIndexOrThrow22);
                eventEntity.expandZipUrl = cursor.getString(columnIndexOrThrow23);
                // The flag is reassigned from column 24 before it is stored, so the is_completed
                // value from column 18 does not carry over.
                if (cursor.getInt(columnIndexOrThrow24) != 0) {
                    flag = true;
                } else {
                    flag = false;
                }

                eventEntity.isExpandDownloaded = flag;
                eventEntity.downloadStates = cursor.getInt(columnIndexOrThrow25);
                eventEntity.eventState = cursor.getInt(columnIndexOrThrow26);
                result = eventEntity;
            } else {
                result = null;
            }

            return result;
        } finally {
            // Closing the cursor and then releasing the query returns the pooled RoomSQLiteQuery
            // for reuse, even when mapping throws.
            cursor.close();
            roomQuery.release();
        }
    }

    /**
     * Looks up one event by its event_id and returns it, or null when no row matches. Only the
     * first row of the result is read.
     */
    public EventEntity getEventById(long j) {
        // One placeholder, so the query is acquired with an argument count of 1, and bindLong
        // fills index 1 with the id.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("select * from event Where event_id = ?", 1);
        roomQuery.bindLong(1, j);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, roomQuery, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "event_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "start_time");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "end_time");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "event_name");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "notice_img");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "theme_img");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "bg_img");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "small_bg_img");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "first_postcard");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "second_postcard");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "third_postcard");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "first_stage_count");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "second_stage_count");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "third_stage_count");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "first_hint_count");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "second_hint_count");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "third_hint_count");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "is_completed");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "current_status");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "downloadUrl");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "firstZipUrl");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "secondZipUrl");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "expandZipUrl");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "isExpandDownloaded");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query, "downloadStates");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query, "eventState");
            if (query.moveToFirst()) {
                EventEntity eventEntity = new EventEntity();
                eventEntity.eventId = query.getLong(columnIndexOrThrow);
                eventEntity.startTime = query.getLong(columnIndexOrThrow2);
                eventEntity.endTime = query.getLong(columnIndexOrThrow3);
                eventEntity.eventName = query.getString(columnIndexOrThrow4);
                eventEntity.noticeImage = query.getString(columnIndexOrThrow5);
                eventEntity.themeImage = query.getString(columnIndexOrThrow6);
                eventEntity.backgroundImage = query.getString(columnIndexOrThrow7);
                eventEntity.smallBackgroundImage = query.getString(columnIndexOrThrow8);
                eventEntity.firstPostcard = query.getString(columnIndexOrThrow9);
                eventEntity.secondPostcard = query.getString(columnIndexOrThrow10);
                eventEntity.thirdPostCard = query.getString(columnIndexOrThrow11);
                eventEntity.firstStageCount = query.getInt(columnIndexOrThrow12);
                eventEntity.secondStageCount = query.getInt(columnIndexOrThrow13);
                eventEntity.thirdStageCount = query.getInt(columnIndexOrThrow14);
                eventEntity.firstAwardHints = query.getInt(columnIndexOrThrow15);
                eventEntity.secondAwardHints = query.getInt(columnIndexOrThrow16);
                eventEntity.thirdAwardHints = query.getInt(columnIndexOrThrow17);
                // z starts as true and is cleared only when isExpandDownloaded is 0, which gives
                // the same non-zero-means-true rule as is_completed on the line below.
                boolean z = true;
                eventEntity.isCompleted = query.getInt(columnIndexOrThrow18) != 0;
                eventEntity.currentStatus = query.getInt(columnIndexOrThrow19);
                eventEntity.downloadUrl = query.getString(columnIndexOrThrow20);
                eventEntity.firstZipUrl = query.getString(columnIndexOrThrow21);
                eventEntity.secondZipUrl = query.getString(columnIndexOrThrow22);
                eventEntity.expandZipUrl = query.getString(columnIndexOrThrow23);
                if (query.getInt(columnIndexOrThrow24) == 0) {
                    z = false;
                }
                eventEntity.isExpandDownloaded = z;
                eventEntity.downloadStates = query.getInt(columnIndexOrThrow25);
                eventEntity.eventState = query.getInt(columnIndexOrThrow26);
                // The method returns inside try, and the finally block still closes the cursor and
                // releases the query after the entity is built.
                return eventEntity;
            }
            return null;
        } finally {
            query.close();
            roomQuery.release();
        }
    }

    /**
     * Returns every event whose start_time is strictly less than j, ordered by end_time from
     * latest to earliest. Example: with j = 100, rows starting at 50 and 99 are returned but a row
     * starting at 100 is not.
     */
    public List<EventEntity> getEventsStartedBefore(long j) {
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("select * from event where start_time<? order by end_time desc", 1);
        roomQuery.bindLong(1, j);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, roomQuery, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "event_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "end_time");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "event_name");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "notice_img");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "theme_img");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "bg_img");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "small_bg_img");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "first_postcard");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "second_postcard");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "third_postcard");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "first_stage_count");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "second_stage_count");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "third_stage_count");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "first_hint_count");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "second_hint_count");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "third_hint_count");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "is_completed");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "current_status");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "downloadUrl");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "firstZipUrl");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "secondZipUrl");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "expandZipUrl");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "isExpandDownloaded");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "downloadStates");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "eventState");
            // The list is pre-sized to the row count. An empty result gives an empty list, never
            // null.
            ArrayList<EventEntity> events = new ArrayList<>(cursor.getCount());
            // moveToNext starts before the first row, so this loop visits each row exactly once,
            // including the first.
            while (cursor.moveToNext()) {
                EventEntity eventEntity = new EventEntity();
                eventEntity.eventId = cursor.getLong(columnIndexOrThrow);
                eventEntity.startTime = cursor.getLong(columnIndexOrThrow2);
                eventEntity.endTime = cursor.getLong(columnIndexOrThrow3);
                eventEntity.eventName = cursor.getString(columnIndexOrThrow4);
                eventEntity.noticeImage = cursor.getString(columnIndexOrThrow5);
                eventEntity.themeImage = cursor.getString(columnIndexOrThrow6);
                eventEntity.backgroundImage = cursor.getString(columnIndexOrThrow7);
                eventEntity.smallBackgroundImage = cursor.getString(columnIndexOrThrow8);
                eventEntity.firstPostcard = cursor.getString(columnIndexOrThrow9);
                eventEntity.secondPostcard = cursor.getString(columnIndexOrThrow10);
                eventEntity.thirdPostCard = cursor.getString(columnIndexOrThrow11);
                eventEntity.firstStageCount = cursor.getInt(columnIndexOrThrow12);
                eventEntity.secondStageCount = cursor.getInt(columnIndexOrThrow13);
                eventEntity.thirdStageCount = cursor.getInt(columnIndexOrThrow14);
                eventEntity.firstAwardHints = cursor.getInt(columnIndexOrThrow15);
                eventEntity.secondAwardHints = cursor.getInt(columnIndexOrThrow16);
                eventEntity.thirdAwardHints = cursor.getInt(columnIndexOrThrow17);
                // As in getCurrentEvent, the shared flag is set from is_completed and then from
                // isExpandDownloaded, with non-zero meaning true.
                boolean flag;
                if (cursor.getInt(columnIndexOrThrow18) != 0) {
                    flag = true;
                } else {
                    flag = false;
                }

                eventEntity.isCompleted = flag;
                eventEntity.currentStatus = cursor.getInt(columnIndexOrThrow19);
                eventEntity.downloadUrl = cursor.getString(columnIndexOrThrow20);
                eventEntity.firstZipUrl = cursor.getString(columnIndexOrThrow21);
                eventEntity.secondZipUrl = cursor.getString(columnIndexOrThrow22);
                eventEntity.expandZipUrl = cursor.getString(columnIndexOrThrow23);
                if (cursor.getInt(columnIndexOrThrow24) != 0) {
                    flag = true;
                } else {
                    flag = false;
                }

                eventEntity.isExpandDownloaded = flag;
                eventEntity.downloadStates = cursor.getInt(columnIndexOrThrow25);
                eventEntity.eventState = cursor.getInt(columnIndexOrThrow26);
                // Rows are appended in cursor order, so the list keeps the descending end_time
                // order from the SQL.
                events.add(eventEntity);
            }
            return events;
        } finally {
            cursor.close();
            roomQuery.release();
        }
    }

    /**
     * Counts rows in the stage table whose is_ever_completed is 1 and whose level equals i, and
     * returns 0 when none match.
     */
    public int countEverCompletedStages(int i) {
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("select count(*) from stage where is_ever_completed=1 and level = ?", 1);
        roomQuery.bindLong(1, (long) i);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, roomQuery, false, null);
        try {
            // count(*) always yields exactly one row, so moveToFirst is true and column 0 holds
            // the count. The 0 fallback only applies if no row is present.
            return query.moveToFirst() ? query.getInt(0) : 0;
        } finally {
            query.close();
            roomQuery.release();
        }
    }

    /**
     * Saves the entity with INSERT OR REPLACE inside its own transaction and returns the row id
     * that SQLite reports for the inserted row.
     */
    public long insertEvent(EventEntity eventEntity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // insertAndReturnId binds the entity through the adapter's bind method, runs the
            // insert, and returns the new row id.
            long insertAndReturnId = this.insertionAdapter.insertAndReturnId(eventEntity);
            // Marks the transaction successful only after the insert returns. If the insert
            // throws, endTransaction rolls it back and the exception reaches the caller.
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            // Always closes the transaction. The adapter manages its own statement, so there is
            // nothing else to release here.
            this.database.endTransaction();
        }
    }
}
