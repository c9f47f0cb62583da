/*
 * Content provider whose onCreate sets up the shared ActivityTracker when the app process starts.
 * Android creates providers before Application.onCreate, so this runs early. It registers a
 * foreground listener bound to AdConfigManager, stores the application on the tracker, and
 * registers activity lifecycle callbacks that feed the tracker. The query, insert, update, delete
 * and type methods expose no data and only return null or 0.
 */
package com.minovex.adsdk.provider;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.sdk.internal.common.ActivityLifecycleHandler;
import ads.core.ActivityTracker;
import app.ad.config.AdConfigManager;
import app.ad.config.ForegroundActivityCallback;

import java.util.Objects;

public class InnerProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        Log.i("ADSDK_InnerProvider", "onCreate....");
        Application app;
        try {
            AdConfigManager configManager = AdConfigManager.getInstance();
            // Fails into the catch block when the config manager is missing, so no tracker wiring
            // happens.
            Objects.requireNonNull(configManager);
            ActivityTracker tracker = ActivityTracker.Holder.INSTANCE;
            tracker.addListener(new ForegroundActivityCallback(configManager));
            // A context that is not an Application throws here and is caught below.
            app = (Application)this.getContext();
            tracker.application = app;
            // Lifecycle callbacks are registered only once per application instance.
            if (app != null && !tracker.ids.contains(app.hashCode())) {
                tracker.ids.add(app.hashCode());
                app.registerActivityLifecycleCallbacks(new ActivityLifecycleHandler(tracker));
            }
        } catch (Throwable error) {
            // Any failure is printed and swallowed, so app startup continues and the provider
            // still reports success.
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
