package com.minovex.game.mobile.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * One row per calendar date, so saving the same year, month and day again targets the same row.
 */
@Entity(tableName = "daily_challenge", primaryKeys = {"year", "month", "day"})
public class DailyChallengeEntity {
    @ColumnInfo(name = "year")
    public int year;

    @ColumnInfo(name = "month")
    public int month;

    @ColumnInfo(name = "day")
    public int day;

    @ColumnInfo(name = "is_completed")
    public boolean isCompleted;

    @ColumnInfo(name = "mode")
    public int mode; // 游戏模式

    @ColumnInfo(name = "chosen_level")
    public int chosen_level;


    // Marked @Ignore, so Room builds rows with the five-argument constructor instead. It then
    // assigns chosen_level straight from the stored column.
    @Ignore
    public DailyChallengeEntity() {
    }

    public DailyChallengeEntity(int year, int month, int day, boolean isCompleted, int mode) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.isCompleted = isCompleted;
        this.mode = mode;
    }
}
