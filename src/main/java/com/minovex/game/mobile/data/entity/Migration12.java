/*
 * Room table migrate12, with only an entity_id key column.
 */
package com.minovex.game.mobile.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "migrate12", primaryKeys = "entity_id")
public class Migration12 {
    @ColumnInfo(name = "entity_id")
    public int entity_id;
}
