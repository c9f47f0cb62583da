/*
 * Holds the shared foreground and background state: the started-activity count, the background
 * flag and time, whether the first activity was created, the listener to notify and a main-thread
 * handler. ActivityLifecycleTracker updates these fields and calls the listener. handlePushIntent
 * records on the manager whether a launch came from a push notification. The nested adapter gives
 * empty lifecycle callbacks, so trackers override only what they need.
 */
package analyze.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import analyze.core.AnalyticsManager;

public class SessionTracker {

    public static volatile SessionTracker INSTANCE;

    /**
     * Incremented on each activity start and decremented on each stop; zero or below means no
     * activity is visible.
     */
    public int activityCount;

    public volatile boolean inBackground;

    public volatile boolean firstActivityCreated;

    public SessionListener listener;

    /**
     * Milliseconds at the last switch to the background, compared with the session timeout when an
     * activity starts again.
     */
    public long backgroundTime;

    /**
     * Bound to the main looper, so heartbeat runnables run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static SessionTracker getInstance() {
        if (INSTANCE == null) {
            synchronized (SessionTracker.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SessionTracker();
                }
            }
        }
        return INSTANCE;
    }

    // records whether the app was opened from a push notification
    public static void handlePushIntent(SessionTracker tracker, Intent intent) {
        try {
            // A missing intent or extra gives 1, reported as "unknown". A true extra gives 2,
            // reported as "push", and the extra is removed so it is seen once. Any exception also
            // gives 1.
            boolean fromPush = intent != null &&
                    intent.getBooleanExtra("hms_push_click_intent", false);
            if (fromPush) {
                AnalyticsManager.getInstance().startSource = 2;
                intent.removeExtra("hms_push_click_intent");
            } else {
                AnalyticsManager.getInstance().startSource = 1;
            }
        } catch (Exception e) {
            AnalyticsManager.getInstance().startSource = 1;
            e.printStackTrace();
        }
    }

    public static class LifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
