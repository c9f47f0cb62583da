/*
 * Keeps ActivityTracker in step with the platform's lifecycle callbacks: it orders the activities
 * list most recent first, counts started activities to flip isBackground and send foreground and
 * background events, and relays per-activity events to the listeners from snapshotListeners.
 * Created and resumed move an activity to the front and destroyed removes it, each under a lock on
 * the list. Started and stopped change only the count, so ignored activities still decide the
 * foreground state.
 */
package ads.sdk.internal.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ads.core.ActivityTracker;

/**
 * Feeds the app's activity lifecycle into ActivityTracker: the current activity first in
 * activities, the started count and background flag, and the listener calls. Screens of the ad
 * networks (ignoredActivities) count for the foreground only.
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    public final ActivityTracker tracker;

    public ActivityLifecycleHandler(ActivityTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Removing before inserting at index 0 keeps each activity in the list at most once, with the
     * latest created or resumed one first.
     */
    public final void moveToFront(Activity activity) {
        synchronized (tracker.activities) {
            tracker.activities.remove(activity);
            tracker.activities.add(0, activity);
        }
    }

    /**
     * Null for an ignored activity so the per-activity callbacks skip it; snapshotListeners may
     * also give null, so callers check either way.
     */
    public final Object[] listeners(Activity activity) {
        if (ActivityTracker.isIgnored(tracker, activity)) {
            return null;
        }
        return tracker.snapshotListeners();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!ActivityTracker.isIgnored(tracker, activity)) {
            moveToFront(activity);
        }
        Object[] listeners = listeners(activity);
        if (listeners != null) {
            for (Object listener : listeners) {
                ((ActivityTracker.ActivityListener) listener).onActivityCreated(activity);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the step from 0 to 1 counts as coming to the foreground. Example: A starts (count
        // 1, onForeground sent), B starts (2, nothing), A stops (1, nothing), B stops (0,
        // onBackground sent).
        tracker.activityCount++;
        if (tracker.activityCount == 1) {
            tracker.isBackground = false;
            Object[] listeners = tracker.snapshotListeners();
            if (listeners != null) {
                for (Object listener : listeners) {
                    ((ActivityTracker.ActivityListener) listener).onForeground();
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!ActivityTracker.isIgnored(tracker, activity)) {
            moveToFront(activity);
        }
        Object[] listeners = listeners(activity);
        if (listeners != null) {
            for (Object listener : listeners) {
                ((ActivityTracker.ActivityListener) listener).onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Object[] listeners = listeners(activity);
        if (listeners != null) {
            for (Object listener : listeners) {
                ((ActivityTracker.ActivityListener) listener).onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at 0, so a stop without a matching start cannot push the count below zero and
        // delay the next onForeground.
        tracker.activityCount = Math.max(0, tracker.activityCount - 1);
        if (tracker.activityCount == 0) {
            tracker.isBackground = true;
            Object[] listeners = tracker.snapshotListeners();
            if (listeners != null) {
                for (Object listener : listeners) {
                    ((ActivityTracker.ActivityListener) listener).onBackground();
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // No ignore check is needed here: an ignored activity was never added, so remove finds
        // nothing to take out.
        synchronized (tracker.activities) {
            tracker.activities.remove(activity);
        }
        Object[] listeners = listeners(activity);
        if (listeners != null) {
            for (Object listener : listeners) {
                ((ActivityTracker.ActivityListener) listener).onActivityDestroyed(activity);
            }
        }
    }
}
