/*
 * Turns activity lifecycle callbacks into session events. The first created activity triggers app
 * start and starts the heartbeat. When an activity starts after the app went to the background,
 * the heartbeat restarts, a new session may begin and onBackground is reported. When the last
 * visible activity stops, the background time is recorded, the heartbeat is cancelled and
 * onForeground is reported. Visible activities are counted in the shared tracker.
 */
package analyze.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import analyze.core.AnalyticsManager;
import analyze.event.builtin.ActivityEvent;
import analyze.event.builtin.SessionEvent;

public class ActivityLifecycleTracker extends SessionTracker.LifecycleCallbacksAdapter {

    public ActivityLifecycleTracker(SessionTracker sessionTracker) {
        this.tracker = sessionTracker;
    }

    public final SessionTracker tracker;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // makes sure the manager singleton exists
        AnalyticsManager.getInstance();
        if (!tracker.firstActivityCreated) {
            SessionTracker.handlePushIntent(tracker, activity.getIntent());
            if (tracker.listener != null) {
                tracker.listener.onAppStart();
                // The heartbeat is scheduled only when a listener exists; the flag below is set
                // either way, so this path never reports app start again.
                tracker.handler.postDelayed(new HeartbeatRunnable(tracker), ActivityEvent.HEARTBEAT_INTERVAL);
            }
            tracker.firstActivityCreated = true;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AnalyticsManager.getInstance();

        // The post-increment test holds whenever the count was not negative, so the branch depends
        // on inBackground. On the very first start inBackground is still false, so nothing is
        // reported here.
        if (tracker.activityCount++ >= 0 && tracker.inBackground) {
            tracker.inBackground = false;
            if (tracker.listener != null) {
                SessionTracker sessionTracker = tracker;
                sessionTracker.handler.postDelayed(new HeartbeatRunnable(sessionTracker), ActivityEvent.HEARTBEAT_INTERVAL);
                // With the default 30-minute timeout, a return after 31 minutes starts a new
                // session before the return event is sent; abs also counts a large backward clock
                // change as elapsed time.
                if (Math.abs(System.currentTimeMillis() - tracker.backgroundTime) > SessionEvent.SESSION_TIMEOUT) {
                    tracker.listener.onNewSession();
                }
                // The intent is read again so the start source reflects how this return happened.
                SessionTracker.handlePushIntent(tracker, activity.getIntent());
                tracker.listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AnalyticsManager.getInstance();

        // A count of zero or below marks the app as in the background.
        tracker.inBackground = --tracker.activityCount <= 0;
        if (tracker.inBackground && tracker.listener != null) {
            tracker.backgroundTime = System.currentTimeMillis();
            // Removing every pending message also ends the heartbeat chain, since each heartbeat
            // reposts itself.
            tracker.handler.removeCallbacksAndMessages(null);
            //移除push打开的intent
            Intent intent = activity.getIntent();
            if (intent != null) {
                try {
                    // Dropping the push extra keeps a later return through the same activity from
                    // being reported as a push again.
                    intent.removeExtra("hms_push_click_intent");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            tracker.listener.onForeground();
        }

    }

}
