package analyze.event.builtin;

import android.os.Bundle;

import analyze.event.TimedEvent;

/**
 * Sends how long the app has been in front since the last report: on each heartbeat, when the
 * app goes to the background and when it crashes.
 */
public class ActivityEvent extends TimedEvent {

    /**
     * Time in ms between two heartbeats while the app is in front.
     */
    public static final long HEARTBEAT_INTERVAL = 60 * 1000L;

    public long activeSince;

    public ActivityEvent(long now) {
        super(now, "learnings_activity", new Bundle());
        activeSince = now;
    }

    //启动App
    @Override
    public void onAppStart() {
        activeSince = System.currentTimeMillis();
    }

    //切前台
    @Override
    public void onBackground() {
        activeSince = System.currentTimeMillis();
    }

    //切后台
    @Override
    public void onForeground() {
        sendDuration("background");
    }

    @Override
    public void onHeartbeat() {
        sendDuration("heartbeat");
    }

    @Override
    public void onCrash() {
        sendDuration("crash");
    }

    private void sendDuration(String type) {
        long now = System.currentTimeMillis();
        this.bundle.putString("type", type);
        this.bundle.putLong("duration", now - activeSince);
        activeSince = now;
        send();
    }
}
