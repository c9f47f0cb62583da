/*
 * Room table user, which stores the extra hint count and the check count under an id.
 */
package com.minovex.game.mobile.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "user")
public class UserInfo {
    /**
     * With autoGenerate, inserting a row whose id is 0 lets SQLite assign the next id.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    @ColumnInfo(name = "hint_extra_num")
    public int hintExtraNum;
    @ColumnInfo(name = "check_num")
    public int checkNum;
}
