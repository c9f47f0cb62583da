/*
 * Room table fixedLevelsMapping, which maps a sequence number to a level and stage pair.
 */
package com.minovex.game.mobile.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * The key is sequence, so each sequence position maps to exactly one level and stage. Two
 * sequences may still point to the same pair.
 */
@Entity(tableName = "fixedLevelsMapping", primaryKeys = "sequence")
public class FixedLevelsMappingEntity {
    @ColumnInfo(name = "level")
    public int level;
    @ColumnInfo(name = "stage")
    public int stage;
    @ColumnInfo(name = "sequence")
    public int sequence;

    /**
     * This is the only constructor, so Room uses it to build rows read from the table.
     */
    public FixedLevelsMappingEntity(int sequence, int level, int stage) {
        this.sequence = sequence;
        this.level = level;
        this.stage = stage;
    }
}
