package entity;

import androidx.room.Entity;

/**
 * Room entity mapped to the "events" table; no columns declared here.
 */
@Entity(tableName = "events")
public class EventEntity2 {
}
