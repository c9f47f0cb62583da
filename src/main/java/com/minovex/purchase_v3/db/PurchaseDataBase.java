/*
 * Keeps one SQLite helper per process for a single purchase_event table, with the PurchaseDao
 * built over it in the constructor. SQLiteOpenHelper runs onCreate only when the database file is
 * first created.
 */
package com.minovex.purchase_v3.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The purchase library's own database: one table of purchase events kept until they are
 * uploaded.
 */
public class PurchaseDataBase extends SQLiteOpenHelper {
    public static final String DB_NAME = "purchase_event.db";
    public static final int DB_VERSION = 1;

    public static PurchaseDataBase instance;

    public PurchaseDao dao;

    public PurchaseDataBase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        dao = new PurchaseDao(this);
    }

    /**
     * Synchronized so that two threads calling it first cannot build two helpers. The application
     * context stops the static instance from holding on to an activity.
     */
    public static synchronized PurchaseDataBase init(Context context) {
        if (instance == null) {
            instance = new PurchaseDataBase(context.getApplicationContext());
        }
        return instance;
    }

    public PurchaseDao getDao() {
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // upload_state and event_time default to 0, so a row inserted without them still satisfies
        // NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS purchase_event (id INTEGER PRIMARY KEY AUTOINCREMENT, event_id TEXT, content_json TEXT, upload_state INTEGER NOT NULL DEFAULT 0, event_time INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
