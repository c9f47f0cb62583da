/*
 * Follows the activity lifecycle to drive a listener: it adds a button to each resumed activity,
 * drops the previous view on pause, and removes the button on destroy. The listener may be null,
 * in which case only the activity reference and the resumed flag change.
 */
package pubmatic.monitor.console;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

	public Application application;
	public boolean resumed = false;

	@Nullable
	public WeakReference<Activity> activityRef;
	@Nullable
	public Listener listener;

	public ActivityCallbacks(Application application) { this.application = application; }

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	@Override
	public void onActivityResumed(Activity activity) {
		// Held weakly so the last resumed activity can still be garbage-collected.
		activityRef = new WeakReference<>(activity);
		if (listener != null) {
			listener.addButton(activity);
		}
		resumed = true;
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (listener != null) {
			listener.removePreviousView();
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// removeButton runs only when no activity has resumed since the previous destroy; the flag
		// is cleared below, so two destroys in a row remove the button on the second one.
		if (!resumed) {
			if (listener != null) {
				listener.removeButton();
			}
		}
		if (activityRef != null) {
			activityRef.clear();
		}
		activityRef = null;
		resumed = false;
	}
	public interface Listener {

		/**
		 * Called when an activity is resumed.
		 *
		 * @param activity the resumed {@link Activity}.
		 */
		void addButton(Activity activity);

		/**
		 * Called when an activity is destroyed without having been resumed since the last destroy.
		 */
		void removeButton();

		/**
		 * Called when an activity is paused.
		 */
		void removePreviousView();
	}
}
