/*
 * Room-style DAO for the event_achieve table. insert writes an entity with INSERT OR REPLACE
 * inside a transaction and returns its row id; findByEventAndCard reads at most one row for an
 * event id and card index, or returns null. The insertion adapter from the constructor supplies
 * the SQL and binds the five columns, writing SQL NULL for either string field left null.
 */
package app.stage.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.game.mobile.data.entity.EventAchieveEntity;

public final class EventAchieveDaoImpl implements EventAchieveDao {
   public final RoomDatabase database;
   public final EntityInsertionAdapter<EventAchieveEntity> insertAdapter;

   public long insert(EventAchieveEntity eventAchieveEntity) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      long insertAndReturnId;
      try {
         // Returns the inserted row id; the transaction commits only if this line and
         // setTransactionSuccessful both complete.
         insertAndReturnId = this.insertAdapter.insertAndReturnId(eventAchieveEntity);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return insertAndReturnId;
   }

   public EventAchieveDaoImpl(RoomDatabase database) {
      this.database = database;
      this.insertAdapter = new EntityInsertionAdapter<EventAchieveEntity>(database) {
         @Override
         public String createQuery() {
            // A row clashing on a unique key with an existing one replaces it rather than failing.
            return "INSERT OR REPLACE INTO `event_achieve` (`event_id`,`finish_time`,`event_name`,`card_index`,`postcard_img`) VALUES (?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, EventAchieveEntity update) {
            statement.bindLong(1, update.eventId);
            statement.bindLong(2, update.finishTime);
            // Null strings go through bindNull, so event_name and postcard_img can be stored as
            // NULL.
            if (update.eventName == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, update.eventName);
            }

            // cardIndex is widened to long; eventId and finishTime are bound as they are.
            statement.bindLong(4, (long)update.cardIndex);
            if (update.postcardImg == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, update.postcardImg);
            }
         }
      };
   }

   public EventAchieveEntity findByEventAndCard(long eventId, int cardIndex) {
      // limit 1 keeps one row even if several share the event id and card index.
      RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM event_achieve WHERE event_id=? and card_index=?  limit 1", 2);
      acquire.bindLong(1, eventId);
      acquire.bindLong(2, (long)cardIndex);
      this.database.assertNotSuspendingTransaction();
      EventAchieveEntity eventAchieveEntity = null;
      Cursor cursor = DBUtil.query(this.database, acquire, false, null);

      try {
         int column = CursorUtil.getColumnIndexOrThrow(cursor, "event_id");
         int column2 = CursorUtil.getColumnIndexOrThrow(cursor, "finish_time");
         int column3 = CursorUtil.getColumnIndexOrThrow(cursor, "event_name");
         int column4 = CursorUtil.getColumnIndexOrThrow(cursor, "card_index");
         int column5 = CursorUtil.getColumnIndexOrThrow(cursor, "postcard_img");
         // No match leaves the result null.
         if (cursor.moveToFirst()) {
            eventAchieveEntity = new EventAchieveEntity();
            eventAchieveEntity.eventId = cursor.getLong(column);
            eventAchieveEntity.finishTime = cursor.getLong(column2);
            // A NULL column comes back from getString as null, mirroring the bindNull case on
            // insert.
            eventAchieveEntity.eventName = cursor.getString(column3);
            eventAchieveEntity.cardIndex = cursor.getInt(column4);
            eventAchieveEntity.postcardImg = cursor.getString(column5);
         }
      } finally {
         cursor.close();
         // The cursor is closed and the query released even if reading a column throws.
         acquire.release();
      }

      return eventAchieveEntity;
   }
}
