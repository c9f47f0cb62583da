/*
 * Not annotated as @Entity, so Room creates no table for it. Its column names match part of the
 * stage table's columns, which lets a query on that table fill it. It supports shallow copies
 * through clone.
 */
package com.minovex.game.mobile.data.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;

public class StageBasicEntity implements Cloneable {

    @ColumnInfo(name = "id")
    public long id;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "level")
    public int level;

    @ColumnInfo(name = "stage")
    public int stage;

    @ColumnInfo(name = "is_completed")
    public boolean isCompleted = false;

    @ColumnInfo(name = "is_ever_completed")
    public boolean isEverCompleted;

    @ColumnInfo(name = "last_edit_time")
    public long lastEditTime;

    @ColumnInfo(name = "difficulty")
    public int difficulty = 0;

    @ColumnInfo(name = "all_block_count")
    public int allBlockCount;

    @ColumnInfo(name = "filled_block_count")
    public int filledBlockCount = 0;

    /**
     * Makes a shallow copy. name is the only reference field, and Strings are immutable.
     */
    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
