package analyze.event;

import android.os.Bundle;

import analyze.EventManager2;

/**
 * A built-in event: it reacts to the session callbacks and sends itself, carrying the session id
 * (the session's start time) in its bundle.
 */
public class TimedEvent extends Event {

    public TimedEvent(long now, String eventName, Bundle bundle) {
        super(eventName, bundle);
        bundle.putString("ses_id", String.valueOf(now));
    }

    public void onBackground() {
    }

    public void onForeground() {
    }

    public void onAppStart() {
    }

    public void onNewSession() {
    }

    public void onCrash() {
    }

    public void onHeartbeat() {
    }

    public void send() {
        EventManager2.addEvent(this);
    }
}
