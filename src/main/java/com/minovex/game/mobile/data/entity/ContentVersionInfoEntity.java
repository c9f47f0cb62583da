/*
 * Room table content_version, keyed on id. Each row stores version numbers and a last edit time.
 */
package com.minovex.game.mobile.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * entity for local database to store content version
 */

@Entity(tableName = "content_version", primaryKeys = "id")
public class ContentVersionInfoEntity {
    @ColumnInfo(name = "id")
    public int id;

    @ColumnInfo(name = "dcversion")
    public long dcversion;
    @ColumnInfo(name = "last_edit_time")
    public long lastEditTime;
    @ColumnInfo(name = "version")
    public long version;

}
