package app.ad.config;

import android.app.Activity;

import ads.AdConfig;
import ads.DeviceInfo;
import app.ad.config.source.AdConfigSource;
import app.ad.config.source.UacConfigSource;
import ads.core.ActivityTracker;

public class AdConfigManager {

    public volatile boolean initialized;
    public volatile boolean appEnteredFront;

    public static volatile AdConfigManager instance;
    public AdConfig config;
    /**
     * Device and install facts reported with init errors; set with config.
     */
    public DeviceInfo deviceInfo;

    public final AdConfigSource localAdConfigSource;
    public final UacConfigSource uacConfigSource;

    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    public AdConfigManager() {
        localAdConfigSource = new AdConfigSource();
        uacConfigSource = new UacConfigSource();
    }

    public interface AdConfigCallback {
    }

    public static class ActivityLifecycleAdapter implements ActivityTracker.ActivityListener {
        @Override
        public void onBackground() {}

        @Override
        public void onForeground() {}

        @Override
        public void onActivityCreated(Activity activity) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {}
    }
}
