package app.stage.dao;

import androidx.room.Dao;

/**
 * Marked as a Room DAO but declares no queries or methods.
 */
@Dao
public interface EmptyDao {

}
