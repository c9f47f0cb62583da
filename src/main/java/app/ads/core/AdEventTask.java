package app.ads.core;

import app.ads.helper.AdUtils;

import android.os.Bundle;

import ads.core.EventTracker;

public final class AdEventTask implements Runnable {

    public final String eventName;
    public final Bundle params;

    public AdEventTask(String eventName, Bundle params) {
        this.eventName = eventName;
        this.params = params;
    }

    @Override
    public final void run() {
        // The tracker may be cleared after the event was queued; the event is then dropped.
        EventTracker tracker = AdUtils.eventTracker;
        if (tracker != null) {
            tracker.onEvent(eventName, params);
        }
    }
}
