/*
 * Persists the user record's id, check count and hint-extra count. getUser reads the first row
 * into a UserInfo, insertUser writes one through an insert adapter, and the two update methods
 * overwrite a single count column through reusable shared statements. Each write runs in its own
 * transaction and first asserts that it is not inside a suspending transaction.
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

import com.minovex.game.mobile.data.entity.UserInfo;

public final class UserDaoImpl implements UserDao {

    public final RoomDatabase __db;
    public final EntityInsertionAdapter<UserInfo> insertionAdapter;

    public final SharedSQLiteStatement setCheckNumStatement;
    public final SharedSQLiteStatement setHintExtraNumStatement;

    public UserDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.insertionAdapter = new EntityInsertionAdapter<UserInfo>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfo value) {
                stmt.bindLong(1, (long)value.id);
                stmt.bindLong(2, (long)value.checkNum);
                stmt.bindLong(3, (long)value.hintExtraNum);
            }

            public String createQuery() {
                // With OR REPLACE, inserting a user whose non-zero id already exists overwrites
                // that row's counts instead of failing.
                return "INSERT OR REPLACE INTO `user` (`id`,`check_num`,`hint_extra_num`) VALUES (nullif(?, 0),?,?)";
            }
        };

        this.setCheckNumStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                // There is no WHERE clause, so the new check_num is written to every row of the
                // user table; hint_extra_num below works the same way.
                return "UPDATE  user  set check_num = ?";
            }
        };

        this.setHintExtraNumStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "UPDATE  user  set hint_extra_num = ?";
            }
        };
    }

    public UserInfo getUser() {
        // Only the first row is read; the query takes no arguments, hence 0 bind slots in acquire.
        String sql = "select * from user limit 1";
        RoomSQLiteQuery sqLiteQuery = RoomSQLiteQuery.acquire(sql, 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, sqLiteQuery, false, null);

        try {
            // Column indexes are resolved by name, so a missing column throws instead of reading
            // the wrong one.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int checkNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "check_num");
            int hintExtraNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hint_extra_num");
            UserInfo entity = null;
            // An empty table leaves entity null, so callers get null rather than a default user.
            if (cursor.moveToFirst()) {
                entity = new UserInfo();
                entity.id = cursor.getInt(idIndex);
                entity.checkNum = cursor.getInt(checkNumIndex);
                entity.hintExtraNum = cursor.getInt(hintExtraNumIndex);
            }

            return entity;
        } finally {
            // The cursor is closed and the pooled query released even if mapping a column throws.
            cursor.close();
            sqLiteQuery.release();
        }
    }

    /**
     * Insert-or-replace inside its own transaction; an id of 0 lets the database pick the key.
     */
    public long insertUser(UserInfo userInfo) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        long rowId;
        try {
            rowId = this.insertionAdapter.insertAndReturnId(userInfo);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return rowId;
    }

    public void updateCheckNum(int num) {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is reused across calls; it is bound before the transaction opens
        // and handed back in the finally block once the transaction has ended.
        SupportSQLiteStatement _stmtx = this.setCheckNumStatement.acquire();
        _stmtx.bindLong(1, (long)num);
        this.__db.beginTransaction();

        try {
            _stmtx.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.setCheckNumStatement.release(_stmtx);
        }
    }

    public void updateHintExtraNum(int num) {
        this.__db.assertNotSuspendingTransaction();
        // Follows the same acquire, bind, execute and release order as updateCheckNum, against the
        // hint_extra_num statement.
        SupportSQLiteStatement _stmtx = this.setHintExtraNumStatement.acquire();
        _stmtx.bindLong(1, (long)num);
        this.__db.beginTransaction();

        try {
            _stmtx.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.setHintExtraNumStatement.release(_stmtx);
        }
    }
}
