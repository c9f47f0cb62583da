/*
 * Room-style DAO for the content_version table. findContentVersion reads the row with id 1 into a
 * new ContentVersionInfoEntity, or returns null when no such row exists. insert writes an entity
 * inside a transaction through the adapter built in the constructor and returns the new row id.
 */
package app.stage.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.game.mobile.data.entity.ContentVersionInfoEntity;

public final class ContentVersionDaoImpl implements ContentVersionDao {
   public final RoomDatabase database;
   public final EntityInsertionAdapter<ContentVersionInfoEntity> insertAdapter;

   public ContentVersionInfoEntity findContentVersion() {
      RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from content_version where id=1", 0);
      this.database.assertNotSuspendingTransaction();
      ContentVersionInfoEntity infoEntity = null;
      Cursor cursor = DBUtil.query(this.database, acquire, false, null);

      try {
         // Columns are found by name, so a missing column throws instead of reading the wrong
         // index.
         int column = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int column2 = CursorUtil.getColumnIndexOrThrow(cursor, "version");
         int column3 = CursorUtil.getColumnIndexOrThrow(cursor, "dcversion");
         int column4 = CursorUtil.getColumnIndexOrThrow(cursor, "last_edit_time");
         // Only the first row is read; an empty result leaves infoEntity null.
         if (cursor.moveToFirst()) {
            infoEntity = new ContentVersionInfoEntity();
            infoEntity.id = cursor.getInt(column);
            infoEntity.version = cursor.getLong(column2);
            infoEntity.dcversion = cursor.getLong(column3);
            infoEntity.lastEditTime = cursor.getLong(column4);
         }
      } finally {
         // The cursor is closed and the pooled query released even when a read throws.
         cursor.close();
         acquire.release();
      }

      return infoEntity;
   }

   public long insert(ContentVersionInfoEntity contentVersionInfoEntity) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      long insertAndReturnId;
      try {
         insertAndReturnId = this.insertAdapter.insertAndReturnId(contentVersionInfoEntity);
         // Only reached when the insert did not throw; endTransaction then commits, and otherwise
         // rolls the insert back.
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return insertAndReturnId;
   }

   public ContentVersionDaoImpl(RoomDatabase database) {
      this.database = database;
      this.insertAdapter = new EntityInsertionAdapter<ContentVersionInfoEntity>(database) {
         @Override
         public String createQuery() {
            // OR REPLACE makes a row that clashes on a unique key replace the stored row instead
            // of failing the insert.
            return "INSERT OR REPLACE INTO `content_version` (`id`,`version`,`dcversion`,`last_edit_time`) VALUES (?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, ContentVersionInfoEntity update) {
            // Bind positions are 1-based and follow the column order in the query above.
            statement.bindLong(1, (long)update.id);
            statement.bindLong(2, update.version);
            statement.bindLong(3, update.dcversion);
            statement.bindLong(4, update.lastEditTime);
         }
      };
   }
}
