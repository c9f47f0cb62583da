/*
 * Room-style DAO for the daily_challenge table, whose rows are found by year, month and day.
 * findByDate returns the first row for a date or null, countChallenges counts every row, insert
 * writes with INSERT OR REPLACE, and update rewrites the row matching the entity's own date. Both
 * writes run in a transaction, and the constructor builds the two adapters they use.
 */
package app.stage.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.game.mobile.data.entity.DailyChallengeEntity;

public final class DailyChallengeDaoImpl implements DailyChallengeDao {
   public final RoomDatabase database;
   public final EntityDeletionOrUpdateAdapter<DailyChallengeEntity> updateAdapter;
   public final EntityInsertionAdapter<DailyChallengeEntity> insertAdapter;

   public DailyChallengeEntity findByDate(int year, int month, int day) {
      // The 3 is the count of placeholders, filled in order year, month, day.
      RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from daily_challenge where year=? and month=? and day=?", 3);
      acquire.bindLong(1, (long)year);
      acquire.bindLong(2, (long)month);
      acquire.bindLong(3, (long)day);
      this.database.assertNotSuspendingTransaction();
      DailyChallengeEntity dailyChallengeEntity = null;
      // The cursor reads the first matching row only; any further rows for the same date are
      // ignored.
      Cursor cursor = DBUtil.query(this.database, acquire, false, null);

      try {
         int column = CursorUtil.getColumnIndexOrThrow(cursor, "year");
         int column2 = CursorUtil.getColumnIndexOrThrow(cursor, "month");
         int column3 = CursorUtil.getColumnIndexOrThrow(cursor, "day");
         int column4 = CursorUtil.getColumnIndexOrThrow(cursor, "is_completed");
         int column5 = CursorUtil.getColumnIndexOrThrow(cursor, "mode");
         int column6 = CursorUtil.getColumnIndexOrThrow(cursor, "chosen_level");
         if (cursor.moveToFirst()) {
            int entityYear = cursor.getInt(column);
            int entityMonth = cursor.getInt(column2);
            int entityDay = cursor.getInt(column3);
            // is_completed is stored as an integer; any nonzero value reads as true.
            boolean completed = cursor.getInt(column4) != 0;
            int mode = cursor.getInt(column5);
            dailyChallengeEntity = new DailyChallengeEntity(entityYear, entityMonth, entityDay, completed, mode);
            // chosen_level is not a constructor argument, so it is set on the new entity
            // afterwards.
            dailyChallengeEntity.chosen_level = cursor.getInt(column6);
         }
      } finally {
         cursor.close();
         acquire.release();
      }

      return dailyChallengeEntity;
   }

   public long insert(DailyChallengeEntity dailyChallengeEntity) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      long insertAndReturnId;
      try {
         insertAndReturnId = this.insertAdapter.insertAndReturnId(dailyChallengeEntity);
         // Reached only when the insert did not throw; without it endTransaction rolls the insert
         // back.
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return insertAndReturnId;
   }

   public int countChallenges() {
      RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select count(*) from daily_challenge", 0);
      this.database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.database, acquire, false, null);

      try {
         // count(*) yields one row even for an empty table; the 0 branch covers a cursor with no
         // row.
         return cursor.moveToFirst() ? cursor.getInt(0) : 0;
      } finally {
         cursor.close();
         acquire.release();
      }
   }

   public int update(DailyChallengeEntity dailyChallengeEntity) {
      int handle;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      try {
         // handle returns how many rows the UPDATE changed, so 0 means no row had this entity's
         // date.
         handle = this.updateAdapter.handle(dailyChallengeEntity) + 0;
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return handle;
   }

   public DailyChallengeDaoImpl(RoomDatabase database) {
      this.database = database;
      this.insertAdapter = new EntityInsertionAdapter<DailyChallengeEntity>(database) {
         @Override
         public String createQuery() {
            // A row with the same unique key as an existing one replaces it instead of failing.
            return "INSERT OR REPLACE INTO `daily_challenge` (`year`,`month`,`day`,`is_completed`,`mode`,`chosen_level`) VALUES (?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, DailyChallengeEntity update) {
            statement.bindLong(1, (long)update.year);
            statement.bindLong(2, (long)update.month);
            statement.bindLong(3, (long)update.day);
            // Booleans are written as 1 or 0, matching how findByDate reads them back.
            statement.bindLong(4, (long)(update.isCompleted ? 1 : 0));
            statement.bindLong(5, (long)update.mode);
            statement.bindLong(6, (long)update.chosen_level);
         }
      };
      this.updateAdapter = new EntityDeletionOrUpdateAdapter<DailyChallengeEntity>(database) {
         @Override
         public String createQuery() {
            // The WHERE clause takes the entity's own date, so a row can only be rewritten under
            // the date it already has; SET writes the same year, month and day back.
            return "UPDATE OR REPLACE `daily_challenge` SET `year` = ?,`month` = ?,`day` = ?,`is_completed` = ?,`mode` = ?,`chosen_level` = ? WHERE `year` = ? AND `month` = ? AND `day` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, DailyChallengeEntity update) {
            statement.bindLong(1, (long)update.year);
            statement.bindLong(2, (long)update.month);
            statement.bindLong(3, (long)update.day);
            statement.bindLong(4, (long)(update.isCompleted ? 1 : 0));
            statement.bindLong(5, (long)update.mode);
            statement.bindLong(6, (long)update.chosen_level);
            // Positions 7 to 9 bind the same year, month and day again, for the WHERE clause.
            statement.bindLong(7, (long)update.year);
            statement.bindLong(8, (long)update.month);
            statement.bindLong(9, (long)update.day);
         }
      };
   }
}
