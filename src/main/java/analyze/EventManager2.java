package analyze;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import analyze.core.AnalyticsManager;
import analyze.event.Event;
import analyze.event.TimedEvent;
import analyze.lifecycle.SessionTracker;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Collects events for later sending. Events whose names match built-in module names are rejected
 * so that built-in events can only come from the modules.
 */
public class EventManager2 {

    public static CopyOnWriteArrayList<Event> eventQueue;
    public static ConcurrentHashMap<String, String> stringCache;

    public static void addEvent(@NonNull Event event) {
        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        // TimedEvent instances are the built-in modules, so they skip the name check and the
        // session flag.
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
        // The queue is created on first use, so it stays null until an event is added.
        if(eventQueue == null) {
            eventQueue = new CopyOnWriteArrayList<>();
        }
        eventQueue.add(event);
    }
}
