/*
 * Saves event rows and loads them all back, sorted by timestamp.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import entity.EventEntity2;

import java.util.List;

/**
 * Room DAO of the analyze events table.
 */
@Dao
public abstract class EventDao {

    /**
     * With REPLACE, an insert whose eventId already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertEvent(EventEntity2 event);

    @Query("SELECT * FROM events ORDER BY timestamp")
    public abstract List<EventEntity2> loadEvents();
}
