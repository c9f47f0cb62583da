/*
 * Stores and reads EventEntity2 rows in the events table over a shared RoomDatabase. The
 * constructor builds one insertion adapter; insertEvent writes through it inside a transaction,
 * and loadEvents reads every row back, mapping each column by name into a new entity.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import entity.EventEntity2;

import java.util.ArrayList;
import java.util.List;

public final class EventDao_Impl extends EventDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<EventEntity2> insertAdapter;

    public EventDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<EventEntity2>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that clashes on a unique or primary key replaces the
                // stored one instead of failing, so storing the same key twice leaves one row.
                return "INSERT OR REPLACE INTO `events` (`commitId`,`eventId`,`data`,`timestamp`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EventEntity2 value) {
                // Bind positions 1-4 follow the column order in createQuery.
                statement.bindLong(1, value.commitId);
                statement.bindString(2, value.eventId);
                // The data column may be null; binding null keeps it null instead of writing a
                // string.
                if (value.data == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.data);
                }
                statement.bindLong(4, value.timestamp);
            }
        };
    }

    @Override
    public void insertEvent(EventEntity2 event) {
        this.database.assertNotSuspendingTransaction();
        // endTransaction in finally commits only if setTransactionSuccessful was reached, so an
        // insert that throws is rolled back.
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(event);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<EventEntity2> loadEvents() {
        // The query takes zero bind arguments and returns rows with the oldest timestamp first. It
        // comes from a pool and is released in the finally block together with the cursor.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM events ORDER BY timestamp", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Columns are found by name, so the result does not depend on the table's column
            // order; a missing column throws.
            int commitIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "commitId");
            int eventIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "eventId");
            int dataColumn = CursorUtil.getColumnIndexOrThrow(cursor, "data");
            int timestampColumn = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            List<EventEntity2> events = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                EventEntity2 event = new EventEntity2();
                event.commitId = cursor.getLong(commitIdColumn);
                event.eventId = cursor.getString(eventIdColumn);
                event.data = cursor.isNull(dataColumn) ? null : cursor.getString(dataColumn);
                event.timestamp = cursor.getLong(timestampColumn);
                events.add(event);
            }
            return events;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
