package app.stage.dao;

import androidx.room.Dao;

/**
 * Room annotation marking this interface as a data access object.
 */
@Dao
public interface EventDao {
}
