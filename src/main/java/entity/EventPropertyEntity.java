/*
 * Registers the event_property table with Room as an entity.
 */
package entity;

import androidx.room.Entity;

@Entity(
        tableName = "event_property"
)
public class EventPropertyEntity {
}
