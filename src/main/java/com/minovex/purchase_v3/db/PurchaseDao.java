/*
 * Maps EventEntity objects to rows of the purchase_event table, using the helper's writable and
 * readable databases. save inserts a row and writes the new row id back into the entity.
 * queryUnUploadData reads the rows with upload_state 0 into new entities. delete removes a row by
 * its id, so an entity needs an id from save or from a query first.
 */
package com.minovex.purchase_v3.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores, lists and removes the purchase events of PurchaseDataBase.
 */
public class PurchaseDao {
    public final PurchaseDataBase dataBase;

    public PurchaseDao(PurchaseDataBase dataBase) {
        this.dataBase = dataBase;
    }

    public void save(EventEntity eventEntity) {
        ContentValues values = new ContentValues();
        values.put("event_id", eventEntity.getEventId());
        values.put("content_json", eventEntity.getContentJson());
        values.put("upload_state", eventEntity.getUploadState());
        values.put("event_time", eventEntity.getEventTime());
        // insert returns the new row id, or -1 if the insert fails, and that value is stored on
        // the entity either way.
        eventEntity.setId(dataBase.getWritableDatabase().insert("purchase_event", null, values));
    }

    /**
     * Events not uploaded yet, oldest first.
     */
    public List<EventEntity> queryUnUploadData() {
        List<EventEntity> list = new ArrayList<>();
        SQLiteDatabase db = dataBase.getReadableDatabase();
        // Only rows whose upload_state equals 0 match; rows with any other state are left out.
        Cursor cursor = db.query("purchase_event", null, "upload_state = ?", new String[]{"0"}, null, null, "event_time ASC");
        try {
            while (cursor.moveToNext()) {
                EventEntity eventEntity = new EventEntity();
                eventEntity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                eventEntity.setEventId(cursor.getString(cursor.getColumnIndexOrThrow("event_id")));
                eventEntity.setContentJson(cursor.getString(cursor.getColumnIndexOrThrow("content_json")));
                eventEntity.setUploadState(cursor.getInt(cursor.getColumnIndexOrThrow("upload_state")));
                eventEntity.setEventTime(cursor.getLong(cursor.getColumnIndexOrThrow("event_time")));
                list.add(eventEntity);
            }
        } finally {
            // The close sits in finally so the cursor is released even when a column lookup
            // throws.
            cursor.close();
        }
        return list;
    }

    public void delete(EventEntity eventEntity) {
        dataBase.getWritableDatabase().delete("purchase_event", "id = ?", new String[]{String.valueOf(eventEntity.getId())});
    }
}
