/*
 * Content provider whose onCreate calls AdUtils.startChromiumEngine with the application at
 * process startup. Any failure, including a context that cannot be cast to Application, is printed
 * and swallowed, so onCreate always returns true. The data methods expose nothing and only return
 * null or 0.
 */
package com.minovex.adsdk.provider;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.helper.AdUtils;

public class MinovexWebProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        try {
            AdUtils.startChromiumEngine((Application)this.getContext());
        } catch (Throwable error) {
            error.printStackTrace();
        }

        return true;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
