package app.stage.dao;

import androidx.room.Dao;

/**
 * Room DAO marker; the queries live in ContentVersionDaoImpl.
 */
@Dao
public interface ContentVersionDao {
}
