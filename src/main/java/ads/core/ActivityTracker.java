/*
 * Shared record of Activity lifecycle state for the ad code, reached through Holder.INSTANCE.
 * Listeners are added and copied while holding the listeners list's lock, so a caller can iterate
 * a snapshot while others register; order is registration order and duplicates by equals are
 * skipped. isIgnored matches an activity by its local class name.
 */
package ads.core;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ActivityTracker
 * <p>
 * 监听Activity生命周期回调
 */
public class ActivityTracker {
    public final List<ActivityListener> listeners;
    public final List<Activity> activities;

    public Application application;

    public int activityCount;

    public final Set<Integer> ids = new HashSet<>();

    public boolean enabled;

    /**
     * True while no activity of the app is started. Set by ActivityLifecycleHandler; loads are
     * refused while it is true.
     */
    public volatile boolean isBackground;

    /**
     * Entries are compared against Activity.getLocalClassName(), the class name relative to the
     * app package.
     */
    public final Set<String> ignoredActivities = new HashSet<>();

    private ActivityTracker() {
        activityCount = 0;
        listeners = new ArrayList<>();
        activities = new ArrayList<>(2);
    }

    public void addListener(ActivityListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener))
                listeners.add(listener);
        }
    }

    /**
     * Returns a copy of the listeners, or null rather than an empty array when none are
     * registered, so callers must check for null.
     */
    public final @Nullable
    Object[] snapshotListeners() {
        synchronized (listeners) {
            if (!listeners.isEmpty())
                return listeners.toArray();
        }
        return null;
    }

    public interface ActivityListener {
        void onForeground();

        void onBackground();

        void onActivityCreated(@NotNull final Activity activity);

        void onActivityDestroyed(@NotNull final Activity activity);

        void onActivityPaused(@NotNull final Activity activity);

        void onActivityResumed(@NotNull final Activity activity);
    }

    public static class Holder {
        public static final ActivityTracker INSTANCE = new ActivityTracker();
    }

    public static boolean isIgnored(ActivityTracker tracker, Activity activity) {
        return tracker.ignoredActivities.contains(activity.getLocalClassName());
    }
}
