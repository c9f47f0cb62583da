package app.ad.config;

import android.app.Activity;

import ads.core.ActivityTracker;
import ads.core.CallbackQueue;

public class ForegroundActivityCallback extends AdConfigManager.ActivityLifecycleAdapter {
    public final AdConfigManager cm;

    public ForegroundActivityCallback(AdConfigManager adConfigManager) {
        cm = adConfigManager;
    }

    @Override
    public void onActivityCreated(Activity activity) {
        if (!cm.appEnteredFront) {
            CallbackQueue.getInstance().runOnce("task_key_app_enter_front");
            cm.appEnteredFront = true;
            // Only the first activity matters, so stop listening afterwards
            ActivityTracker tracker = ActivityTracker.Holder.INSTANCE;
            synchronized (tracker.listeners) {
                tracker.listeners.remove(this);
            }
        }
    }
}
