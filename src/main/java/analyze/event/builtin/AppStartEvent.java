/*
 * Built-in start event, sent on app launch with type normal and on onBackground with type
 * background. Each send also carries a start source that is reported only once.
 */
package analyze.event.builtin;

import android.os.Bundle;

import analyze.core.AnalyticsManager;
import analyze.event.TimedEvent;

public class AppStartEvent extends TimedEvent {
    public AppStartEvent(long now) {
        super(now, "learnings_app_start", new Bundle());
    }

    //切前台
    @Override
    public void onBackground() {
        this.bundle.putString("type", "background");
        // Reading the source resets a push or unknown value to 0, so only the first event after
        // the intent was read reports it.
        String startSource = AnalyticsManager.getInstance().getStartSource();
        this.bundle.putString("source", startSource);
        send();
    }

    //启动App
    @Override
    public void onAppStart() {
        this.bundle.putString("type", "normal");
        String startSource = AnalyticsManager.getInstance().getStartSource();
        this.bundle.putString("source", startSource);
        send();
    }
}
