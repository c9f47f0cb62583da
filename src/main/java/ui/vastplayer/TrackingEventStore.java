package ui.vastplayer;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import sdk.ads.core.video.vast.VastTracking;

/** Class to store events for tracking. */
public class TrackingEventStore {

    /**
     * List of tracking events ordered by the progress percentage.
     *
     * <p>{@code SortedMap<Progress, Map<Event, URLs>>}
     */
    @NonNull
    public SortedMap<Integer, Map<VastTracking.EventType, List<String>>> trackingEvents = new TreeMap<>();

    /** Handler for the stored events. */
    @NonNull
    public EventHandler eventSink;

    public TrackingEventStore(@NonNull EventHandler eventSink) {
        this.eventSink = eventSink;
    }

    /**
     * Add new event in the store.
     *
     * @param key Percentage value at which the event is triggered.
     * @param event Type of the tracking event.
     * @param values List of event urls corresponding to the key.
     */
    public void addEvents(@NonNull Integer key, VastTracking.EventType event, @NonNull List<String> values) {
        // Events are grouped by progress key, then by event type. The TreeMap keeps the progress
        // keys in ascending order.
        Map<VastTracking.EventType, List<String>> hostedEvents = trackingEvents.get(key);
        if (hostedEvents == null) {
            hostedEvents = new HashMap<>();
            hostedEvents.put(event, values);
            trackingEvents.put(key, hostedEvents);
        } else {
            List<String> listItems = hostedEvents.get(event);
            if (listItems == null) {
                hostedEvents.put(event, values);
            } else {
                // A repeated key and event appends to the list already stored, so that list must
                // be mutable. A first list is stored as given, without copying, and later calls
                // extend it.
                listItems.addAll(values);
            }
        }
    }
}
