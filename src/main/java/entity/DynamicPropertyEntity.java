/*
 * Registers the dynamic_property table with Room as an entity.
 */
package entity;

import androidx.room.Entity;

@Entity(
        tableName = "dynamic_property"
)
public class DynamicPropertyEntity {
}
