/*
 * Room table level_version: one eTag string per level, kept through the two-argument constructor.
 */
package com.minovex.game.mobile.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "level_version", primaryKeys = "level")
public class LevelVersionEntity {
    @ColumnInfo(name = "level")
    public int level;

    @ColumnInfo(name = "eTag")
    public String eTag;


    public LevelVersionEntity(int level, String eTag) {
        this.level = level;
        this.eTag = eTag;
    }
}
