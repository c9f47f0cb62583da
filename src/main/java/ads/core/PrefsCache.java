/*
 * Keeps one SharedPreferences wrapper per file name in a static map shared across the process. The
 * name android_default selects the app's default preferences; any other name opens that file in
 * private mode (0), and getDefault uses a fixed file name.
 */
package ads.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrefsCache {
    public static final Map<String, PrefsCache> instances = new ConcurrentHashMap<>();
    public final SharedPreferences prefs;

    public PrefsCache(Context context, String name) {
        if (TextUtils.equals("android_default", name)) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        } else
            this.prefs = context.getSharedPreferences(name, 0);
    }

    public static PrefsCache getDefault(Context context) {
        return getOrCreate(context, "minovex_adconfig");
    }

    /**
     * The first call for a name builds the wrapper with that call's context; later calls return
     * the same wrapper whatever context they pass.
     */
    public static PrefsCache getOrCreate(Context context, String name) {
        if (!instances.containsKey(name)) {
            instances.put(name, new PrefsCache(context, name));
        }
        return instances.get(name);
    }

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }
}
