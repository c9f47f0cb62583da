/*
 * Room table trophy, with one row per year and month that records current and past completion.
 */
package com.minovex.game.mobile.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * The key is year and month, so there is at most one trophy row for each month.
 */
@Entity(tableName = "trophy", primaryKeys = {"year", "month"})
public class TrophyEntity {
    @ColumnInfo(name = "year")
    public int year;

    @ColumnInfo(name = "month")
    public int month;

    @ColumnInfo(name = "is_completed")
    public boolean isCompleted = false;

    @ColumnInfo(name = "is_ever_completed")
    public boolean isEverCompleted;

    // Marked @Ignore, so Room reads rows through the four-argument constructor.
    @Ignore
    public TrophyEntity() {
    }

    public TrophyEntity(int year, int month, boolean isCompleted, boolean isEverCompleted) {
        this.year = year;
        this.month = month;
        this.isCompleted = isCompleted;
        this.isEverCompleted = isEverCompleted;
    }
}
