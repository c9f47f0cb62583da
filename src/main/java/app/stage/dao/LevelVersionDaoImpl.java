/*
 * Builds an insert adapter over the given Room database that writes one level_version row made of
 * a level number and an eTag string.
 */
package app.stage.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.game.mobile.data.entity.LevelVersionEntity;

public final class LevelVersionDaoImpl implements EventDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<LevelVersionEntity> __insertionAdapterOfLevelVersionEntity;

  public LevelVersionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLevelVersionEntity = new EntityInsertionAdapter<LevelVersionEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert that hits an existing key overwrite that row instead of
        // failing.
        return "INSERT OR REPLACE INTO `level_version` (`level`,`eTag`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LevelVersionEntity value) {
        stmt.bindLong(1, value.level);
        // A null eTag is stored as SQL NULL, since bindString does not accept null.
        if (value.eTag == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.eTag);
        }
      }
    };
  }
}
