package ads.core;

import android.app.Application;

/**
 * Values the ad rules look up by key (StateRule: whether a state is set), kept in the ad-config
 * prefs.
 */
public class Registry {
    public static final Registry INSTANCE = new Registry();

    public static Registry getInstance() {
        return INSTANCE;
    }

    /**
     * "" when the key is unset or no application is known yet.
     */
    public String getValue(String key) {
        Application application = ActivityTracker.Holder.INSTANCE.application;
        if (application == null || key == null) {
            return "";
        }
        return PrefsCache.getDefault(application).prefs.getString(key, "");
    }
}
