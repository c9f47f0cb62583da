/*
 * Process-wide store of named caches. getInstance lazily builds one shared service under the class
 * lock. getCache returns the string-keyed map for a type, and creates and registers an empty one
 * on the first request, so later calls with the same type get that same map.
 */
package e.u.a.a.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;

import java.util.Map;

import app.util.AnimationUtils2;

public class AdCacheService {

    @Nullable
    public static AdCacheService instance;
    @NonNull
    public final Map<String, Map<String, ?>> cacheMap = AnimationUtils2.createMap();

    @NonNull
    public static synchronized AdCacheService getInstance() {
        if (AdCacheService.instance == null) {
            AdCacheService.instance = new AdCacheService();
        }
        return AdCacheService.instance;
    }


    @SuppressWarnings("unchecked")
    @NonNull
    public <T> Map<String, T> getCache(@NonNull String type) {
        Map<String, T> cache = null;
        try {
            cache = (Map<String, T>) this.cacheMap.get(type);
        } catch (Exception e) {
            POBLog.error("POBCacheService", "Couldn't find cache for - %s", type);
        }


        // Reached on the first request for a type or after a failed lookup. Storing the new map
        // means callers filling it share one instance.
        if (cache == null) {
            cache = AnimationUtils2.createMap();
            this.cacheMap.put(type, cache);
        }
        return cache;
    }
}
