package app.core.settings;

import android.content.Context;

/**
 * State of the settings library: the application context its screens read their resources
 * from, set once by init.
 */
public class SettingsManager {
    public boolean initialized;
    public Context context;

    public static SettingsManager getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.initialized = true;
    }

    public static class Holder {
        public static final SettingsManager INSTANCE = new SettingsManager();
    }
}
