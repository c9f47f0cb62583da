/*
 * Process-wide singleton of per-type values for an ad session: random UUIDs, a session id, and a
 * two-level mapping where putValue records a type per key and stores data under key plus type.
 * Lookups of missing entries return the string "void" instead of null.
 */
package app.ads.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AdSessionStore {

    public String sessionId;
    public final Map<String, String> uuidsByKey;
    public final Map<String, String> valuesByKey;
    public final Map<String, String> pairsByKey;
    public final Map<String, Long> timestamps;

    public static class InstanceHolder {
        public static final AdSessionStore INSTANCE = new AdSessionStore();
    }

    private AdSessionStore() {
        uuidsByKey = new HashMap<>();
        valuesByKey = new HashMap<>();
        pairsByKey = new HashMap<>();
        timestamps = new HashMap<>();
    }

    public String getValue(String type) {
        if (valuesByKey.containsKey(type)) {
            return valuesByKey.get(type);
        }
        return "void";
    }

    /**
     * The first call per type creates the UUID; later calls return the same one.
     */
    public String getOrCreateUuid(String type) {
        if (!uuidsByKey.containsKey(type)) {
            uuidsByKey.put(type, UUID.randomUUID().toString());
        }
        return uuidsByKey.get(type);
    }

    public String getPairValue(String key, String type) {
        String mapKey = key + type;
        if (pairsByKey.containsKey(mapKey)) {
            return pairsByKey.get(mapKey);
        }
        return "void";
    }

    public String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    /**
     * putValue("x","y","z") makes getValue("x") return "y" and getPairValue("x","y") return "z";
     * keys are plain concatenations, so "ab"+"c" and "a"+"bc" collide.
     */
    public void putValue(String adf, String type, String data) {
        valuesByKey.put(adf, type);
        String mapKey = adf + valuesByKey.get(adf);
        pairsByKey.put(mapKey, data);
    }
}
