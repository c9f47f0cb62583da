/*
 * Room table stage, keyed on level and stage. Each row stores the game content string and whether
 * it is encoded. It also stores completion flags and counts, filled and total block counts, mode,
 * difficulty and progress size. Room reads rows through the six-argument constructor, and callers
 * can copy a row with clone.
 */
package com.minovex.game.mobile.data.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * A level and stage pair names one row. Inserting the same pair again hits the same primary key.
 */
@Entity(tableName = "stage", primaryKeys = {"level", "stage"})
public class StageEntity implements Cloneable {

    @ColumnInfo(name = "level")
    public int level;

    @ColumnInfo(name = "stage")
    public int stage;

    @ColumnInfo(name = "id")
    public long id;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "game_content")
    public String gameContent;

    @ColumnInfo(name = "is_completed")
    public boolean isCompleted = false;

    @ColumnInfo(name = "is_ever_completed")
    public boolean isEverCompleted;

    @ColumnInfo(name = "last_edit_time")
    public long lastEditTime;

    // Defaults to 1, not 0, when an entity is built in code.
    @ColumnInfo(name = "complete_count")
    public int completeCount = 1;

    @ColumnInfo(name = "is_encode")
    public boolean isEncode = false;

    @ColumnInfo(name = "filled_block_count")
    public int filledBlockCount = 0;

    @ColumnInfo(name = "all_block_count")
    public int allBlockCount;

    @ColumnInfo(name = "mode") // stage 是哪种游戏模式
    public int mode = 0;

    @ColumnInfo(name = "difficulty") // 难度系数，默认0
    public int difficulty = 0;

    @ColumnInfo(name = "progress_size") // stage progress size
    public int progressSize;

    // Marked @Ignore, so Room uses the six-argument constructor when it reads rows.
    @Ignore
    public StageEntity() {
    }

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    // Sets isEncode to true for callers. When Room builds a row with this constructor, it then
    // assigns isEncode and the other non-parameter columns from their stored values.
    public StageEntity(int level, int stage, boolean isCompleted, String gameContent, String name, long id) {
        this.level = level;
        this.stage = stage;
        this.isCompleted = isCompleted;
        this.gameContent = gameContent;
        this.name = name;
        this.id = id;
        this.isEncode = true;
    }
}
