package app.stage.dao;

import androidx.room.Dao;

/**
 * Room DAO of the level_version table; LevelVersionDaoImpl writes its rows through the insertion
 * adapter.
 */
@Dao
public interface EventDao {
}
