/*
 * Wraps one private preferences file that holds string sets. Each getDefaultSharedProxy call
 * builds a new wrapper, but every wrapper opens the same named file, so they all see the same
 * data.
 */
package com.drarania.purchase;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The purchase library's own preferences file.
 */
public class SharedProxy {
    private static final String PREFS_NAME = "drarania_purchase";

    private final SharedPreferences prefs;

    private SharedProxy(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedProxy getDefaultSharedProxy(Context context) {
        // The application context outlives any activity, so a kept proxy does not hold on to the
        // caller's screen.
        return new SharedProxy(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * Never null; a missing key gives an empty set.
     */
    public Set<String> getStringSet(String key) {
        return prefs.getStringSet(key, new HashSet<>());
    }

    public void setStringSet(String key, Set<String> values) {
        // apply() writes in the background, so readers see the new set at once, but it may not be
        // saved yet if the process dies right after.
        prefs.edit().putStringSet(key, values).apply();
    }
}
