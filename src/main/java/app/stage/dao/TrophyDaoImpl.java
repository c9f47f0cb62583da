/*
 * Stores monthly trophy rows of year, month and two completion flags; each insert runs in its own
 * transaction and returns the row id, and the update statement matches a row by its year and
 * month.
 */
package app.stage.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.game.mobile.data.entity.TrophyEntity;

public final class TrophyDaoImpl implements TrophyDao {

    public final RoomDatabase __db;
    public final EntityInsertionAdapter<TrophyEntity> insertionAdapter;

    public TrophyDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.insertionAdapter = new EntityInsertionAdapter<TrophyEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, TrophyEntity value) {
                // Bind positions follow the column list in createQuery: year, month, is_completed,
                // is_ever_completed.
                stmt.bindLong(1, (long)value.year);
                stmt.bindLong(2, (long)value.month);
                // Booleans are stored as integers, so isCompleted true binds 1 and false binds 0.
                stmt.bindLong(3, (long)(value.isCompleted ? 1:0));
                stmt.bindLong(4, (long)(value.isEverCompleted ? 1:0));
            }

            public String createQuery() {
                return "INSERT OR REPLACE INTO `trophy` (`year`,`month`,`is_completed`,`is_ever_completed`) VALUES (?,?,?,?)";
            }
        };
        // the update adapter is built but not kept
        new EntityDeletionOrUpdateAdapter<TrophyEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, TrophyEntity value) {
                stmt.bindLong(1, (long)value.year);
                stmt.bindLong(2, (long)value.month);
                stmt.bindLong(3, (long)(value.isCompleted ? 1:0));
                stmt.bindLong(4, (long)(value.isEverCompleted ? 1:0));
                // Positions 5 and 6 bind year and month a second time for the WHERE clause, so the
                // row updated is the one whose year and month equal the entity's.
                stmt.bindLong(5, (long)value.year);
                stmt.bindLong(6, (long)value.month);
            }

            public String createQuery() {
                return "UPDATE OR REPLACE `trophy` SET `year` = ?,`month` = ?,`is_completed` = ?,`is_ever_completed` = ? WHERE `year` = ? AND `month` = ?";
            }
        };
    }


    public long insertTrophy(TrophyEntity trophy) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        long rowId;
        try {
            rowId = this.insertionAdapter.insertAndReturnId(trophy);
            this.__db.setTransactionSuccessful();
        } finally {
            // Ending the transaction in finally rolls the insert back if it threw before
            // setTransactionSuccessful.
            this.__db.endTransaction();
        }

        return rowId;
    }
}
