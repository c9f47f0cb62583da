/*
 * Room table translation, keyed on country code and key. Each row holds one translated value.
 */
package com.minovex.game.mobile.data.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * entity for local database to store translate
 */

@Entity(primaryKeys = {"country_code", "key"}, tableName = "translation")
public class TranslationEntity {

    // Room builds rows through this constructor, since it is the only one.
    public TranslationEntity(@NonNull String countryCode, @NonNull String key, String value) {
        this.countryCode = countryCode;
        this.key = key;
        this.value = value;
    }

    // The key columns are Strings, and Room requires @NonNull on String primary key fields. The
    // value column may be null.
    @NonNull
    @ColumnInfo(name = "country_code")
    public String countryCode;

    @NonNull
    @ColumnInfo(name = "key")
    public String key;

    @ColumnInfo(name = "value")
    public String value;

}
