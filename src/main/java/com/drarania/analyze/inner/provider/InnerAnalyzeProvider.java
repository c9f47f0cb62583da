/*
 * Content provider used as a startup hook rather than a data source. Its onCreate runs when
 * Android creates the provider, applies the debug timing flag and starts analytics. When the
 * stored key_analyze_debug_time value is "1", CounterHolder.count becomes 60 * 1000 = 60000 before
 * AnalyticsManager.init receives the Application; otherwise count keeps its current value. Every
 * data method returns null or 0 and touches nothing.
 */
package com.drarania.analyze.inner.provider;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.helper.AdUtils;

import counter.CounterHolder;
import analyze.core.AnalyticsManager;

public class InnerAnalyzeProvider extends ContentProvider {

    @Override
    public boolean onCreate() {

        // Any exception from the read, the cast or init is printed and swallowed, so init is
        // skipped if an earlier step throws.
        try {
            boolean equals = TextUtils.equals(AdUtils.getAnalyzeString(getContext(), "key_analyze_debug_time", ""), "1");
            if (equals) {
                // Debug mode shortens the interval to one minute
                CounterHolder.count = 60 * 1000;
            }
            AnalyticsManager.getInstance().init((Application) getContext().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // true is returned even when the try block failed.
        return true;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
