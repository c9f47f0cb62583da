/*
 * Loads every row of the event_achieve table once, at construction, and publishes the rows as a
 * list of EventAchieveEntity. The query runs synchronously on the DAO's Room database through a
 * pooled RoomSQLiteQuery, and each cursor row is copied field by field into a new entity. Because
 * the result is posted with setValue, the ViewModel must be created on the main thread, so the
 * query also runs there.
 */
package app.ui.event.viewmodel;

import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.minovex.game.mobile.data.entity.EventAchieveEntity;

import app.database.DatabaseManager;
import app.stage.dao.EventAchieveDaoImpl;

import java.util.ArrayList;
import java.util.List;

public class EventAchieveListViewModel extends ViewModel {
    public final MutableLiveData<List<EventAchieveEntity>> achieveListLiveData = new MutableLiveData<>();

    public EventAchieveListViewModel() {
        EventAchieveDaoImpl achieveDao = (EventAchieveDaoImpl) DatabaseManager.instance.getEventAchieveDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from event_achieve", 0);
        // Room's guard throws if this runs inside a suspending transaction; it is checked before
        // the blocking query.
        achieveDao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(achieveDao.database, query, false, null);
        List<EventAchieveEntity> list;
        try {
            // Each column lookup throws if the table lacks that column; the finally block below
            // still closes the cursor and releases the query.
            int eventIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_id");
            int finishTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "finish_time");
            int eventNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_name");
            int cardIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "card_index");
            int postcardImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postcard_img");
            // The list is sized to the row count, so an empty table yields an empty list rather
            // than null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                EventAchieveEntity entity = new EventAchieveEntity();
                entity.eventId = cursor.getLong(eventIdIndex);
                entity.finishTime = cursor.getLong(finishTimeIndex);
                entity.eventName = cursor.getString(eventNameIndex);
                entity.cardIndex = cursor.getInt(cardIndexIndex);
                entity.postcardImg = cursor.getString(postcardImgIndex);
                list.add(entity);
            }
        } finally {
            // Closing the cursor and releasing the query returns the pooled statement; this
            // happens whether the loop finished or threw.
            cursor.close();
            query.release();
        }
        // setValue is only allowed on the main thread, which fixes where this constructor may run.
        achieveListLiveData.setValue(list);
    }
}
