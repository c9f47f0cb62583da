package entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity mapped to the "events" table: one stored analyze event, its name and params as
 * JSON in data. commitId stays 0 until the event is part of an upload.
 */
@Entity(tableName = "events")
public class EventEntity2 {
    public long commitId;

    @PrimaryKey
    @NonNull
    public String eventId = "";

    public String data;

    public long timestamp;
}
