package app.stage.dao;

import androidx.room.Dao;

/**
 * Room DAO marker with no declared queries.
 */
@Dao
public interface ResultDao {
}
