/*
 * Accepts analytics events and keeps each accepted one in a shared in-memory queue. It rejects any
 * outside event that reuses a built-in event name. Once a DAO has been set, it also turns each
 * event into a JSON row and writes it on the database executor. The queue is created lazily under
 * the class lock. The row is built on the calling thread before the write is handed off.
 */
package analyze;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

import analyze.core.AnalyticsManager;
import analyze.event.Event;
import analyze.event.TimedEvent;
import analyze.lifecycle.SessionTracker;

import com.drarania.learningsanalyze.repository.database.Database;

import dao.EventDao;
import entity.EventEntity2;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManager2 {

    /**
     * Created on the first addEvent call, so it is null before any event arrives.
     */
    public static CopyOnWriteArrayList<Event> eventQueue;
    public static ConcurrentHashMap<String, String> stringCache;

    /**
     * Set by AnalyticsManager.init; until then events are only queued.
     */
    public static volatile EventDao eventDao;

    public static void addEvent(@NonNull Event event) {
        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        // Built-in timed events skip the name check and keep their own sessionAttached value; any
        // other event is stamped with whether the first activity has been created yet.
        if (!(event instanceof TimedEvent)) {
            event.sessionAttached = SessionTracker.getInstance().firstActivityCreated;
            // built-in event names are reserved and must not be sent from outside
            for(TimedEvent timedEvent: analyticsManager.modules) {
                if(TextUtils.equals(timedEvent.eventName,event.eventName)) {
                    String log = "this is event is innerEvent，you must delete it，the name of event :" + event.eventName;
                    Log.v("AnalyzeLog", log);
                    throw new RuntimeException(log);
                }
            }
        }
        // The lock only guards creation of the queue; the add below runs outside it, which
        // CopyOnWriteArrayList allows from any thread.
        synchronized (EventManager2.class) {
            if(eventQueue == null) {
                eventQueue = new CopyOnWriteArrayList<>();
            }
        }
        eventQueue.add(event);
        // The row is built here, so later changes to a built-in event's bundle do not reach it.
        final EventDao dao = eventDao;
        if (dao != null) {
            final EventEntity2 entity = toEntity(event);
            Database.ioExecutor.execute(() -> {
                // A failed write is only logged; it must not end the database thread.
                try {
                    dao.insertEvent(entity);
                } catch (Exception e) {
                    Log.w("AnalyzeLog", "event not stored: " + entity.data, e);
                }
            });
        }
    }

    /**
     * data is {"name":..., "session":..., "params":{bundle keys}}; commitId stays 0.
     */
    public static EventEntity2 toEntity(@NonNull Event event) {
        // For example, an event named click with no bundle and sessionAttached true gives
        // {"name":"click","session":true,"params":{}}.
        JSONObject data = new JSONObject();
        try {
            data.put("name", event.eventName);
            data.put("session", event.sessionAttached);
            JSONObject params = new JSONObject();
            if (event.bundle != null) {
                for (String key : event.bundle.keySet()) {
                    params.put(key, JSONObject.wrap(event.bundle.get(key)));
                }
            }
            data.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventEntity2 entity = new EventEntity2();
        // A random id per call means the same event added twice yields two separate rows.
        entity.eventId = UUID.randomUUID().toString();
        entity.data = data.toString();
        // The timestamp is taken when the row is built, not when the event object was created.
        entity.timestamp = System.currentTimeMillis();
        return entity;
    }
}
