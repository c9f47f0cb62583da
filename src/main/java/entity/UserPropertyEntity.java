/*
 * Registers the user_property table with Room as an entity.
 */
package entity;

import androidx.room.Entity;

@Entity(
        tableName = "user_property"
)
public class UserPropertyEntity {
}
