package app.stage.dao;

import androidx.room.Dao;

/**
 * Room DAO marker; the queries live in EventAchieveDaoImpl.
 */
@Dao
public interface EventAchieveDao {
}
