// Stand-in for the xCrash library's lifecycle callbacks that fill its activity monitor.
package crash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Appends each created activity to the watcher's list and removes it when destroyed; other
 * lifecycle events do nothing.
 */
public class ActivityWatcherCallbacks implements Application.ActivityLifecycleCallbacks {
    public final ActivityWatcher watcher;

    public ActivityWatcherCallbacks(ActivityWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        watcher.activities.addLast(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        watcher.activities.remove(activity);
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
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
