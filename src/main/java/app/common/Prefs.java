/*
 * Reads and writes typed settings in the application's default SharedPreferences, which every
 * accessor gets through getPreferences. The two static fields cache the preferences together with
 * the context they came from. A new MyApplication.appContext object therefore causes a fresh
 * lookup instead of reuse of the old instance. Each put commits with apply(), which updates the
 * in-memory values at once and writes them to disk in the background.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.minovex.game.mobile.MyApplication;

/**
 * The game's key-value settings, kept in the application's default SharedPreferences.
 */
public class Prefs {
    /**
     * Cached preferences; null until the first accessor call.
     */
    public static SharedPreferences preferences;
    /**
     * Context the cached preferences came from, compared by identity with
     * MyApplication.appContext.
     */
    public static Context context;

    /**
     * The preferences of the running application, fetched again when the application changes.
     */
    public static SharedPreferences getPreferences() {
        // Identity comparison: any different appContext object triggers a fresh lookup, even if it
        // would yield the same preferences.
        if (preferences == null || context != MyApplication.appContext) {
            context = MyApplication.appContext;
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return preferences;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // Each put opens its own editor, so a sequence of puts is applied as separate commits
        // rather than one batch.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * The get and put overloads below choose the value type from the default or value argument and
     * behave the same as the named getX and putX methods above.
     */
    public static boolean get(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static int get(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static long get(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static String get(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void put(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static void put(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static void put(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
