package dao;

import androidx.room.Dao;

/**
 * Room DAO that declares no queries in this body.
 */
@Dao
public abstract class EventDao {
}
