/*
 * Keeps one banner, interstitial, rewarded or placeholder wrapper per placement id, each created
 * the first time it is asked for, and starts loading a placement according to the ad format in its
 * repository config. InitTask sets initialized and then runs pendingTasks in order once core init
 * is done. loadAd needs the placement id to be present in AdConfigRepository's placements map;
 * otherwise it logs an error and returns.
 */
package ads;

import android.util.Log;

import app.ads.core.AdConfigRepository;
import app.ads.core.AdProvider;
import app.ads.core.BannerWrapper;
import app.ads.core.InterstitialWrapper;
import app.ads.core.PlaceholderAdapter;
import app.ads.core.PlacementAdUnit;
import app.ads.core.RewardedWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManager {
    public static class SingletonHolder {
        public static final AdManager INSTANCE = new AdManager();
    }

    public final Map<String, Long> lastLoadTimes = new HashMap<>();

    public final Map<String, RewardedWrapper> rewardedWrappers = new HashMap<>(2);
    public final Map<String, InterstitialWrapper> interstitialWrappers = new HashMap<>(2);
    public final Map<String, BannerWrapper> bannerWrappers = new HashMap<>(2);
    public final Map<String, PlaceholderAdapter> placeholderAdapters = new HashMap<>(2);
    /**
     * Set to true by InitTask just before it runs the queued tasks; volatile, so a thread that
     * reads it sees the latest write.
     */
    public volatile boolean initialized;
    /** 保存待办列表 */
    public List<Runnable> pendingTasks;

    /**
     * Returns the cached wrapper for this id, or creates, stores and returns a new one, so a
     * second call with the same id gets the same object. A null id is a valid HashMap key and is
     * cached like any other id.
     */
    public final BannerWrapper getBannerWrapper(final String placementId) {
        BannerWrapper cache;
        if (bannerWrappers.containsKey(placementId)) {
            cache = bannerWrappers.get(placementId);
        } else {
            cache = new BannerWrapper(placementId);
            bannerWrappers.put(placementId, cache);
        }
        return cache;
    }

    public final InterstitialWrapper getInterstitialWrapper(final String placementId) {
        InterstitialWrapper cache;
        if (interstitialWrappers.containsKey(placementId)) {
            cache = interstitialWrappers.get(placementId);
        } else {
            cache = new InterstitialWrapper(placementId);
            interstitialWrappers.put(placementId, cache);
        }
        return cache;
    }

    public final PlaceholderAdapter getPlaceholderAdapter(final String placementId) {
        PlaceholderAdapter cache;
        if (placeholderAdapters.containsKey(placementId)) {
            cache = placeholderAdapters.get(placementId);
        } else {
            cache = new PlaceholderAdapter(placementId);
            placeholderAdapters.put(placementId, cache);
        }
        return cache;
    }

    public final RewardedWrapper getRewardedWrapper(final String placementId) {
        RewardedWrapper cache;
        if (rewardedWrappers.containsKey(placementId)) {
            cache = rewardedWrappers.get(placementId);
        } else {
            cache = new RewardedWrapper(placementId);
            rewardedWrappers.put(placementId, cache);
        }
        return cache;
    }

    public final void loadAd(final String placementId) {
        final AdConfigRepository source = AdConfigRepository.InstanceHolder.INSTANCE;
        PlacementAdUnit placement = source.placements.get(placementId);
        // Unknown ids stop here, so no wrapper is created for them.
        if (placement == null) {
            Log.e("ADSDK.Mixer", "load error not find config for placementId  : " + placementId);
            return;
        }
        // The enum ordinal picks the branch: 0 is banner, 1 interstitial, 3 placeholder and 4
        // rewarded. Ordinal 2 and any other value go to default, and nothing happens for them.
        switch (placement.type.ordinal()) {
            case 0: {
                // The wrapper is fetched or created first. load runs only when its delegate has
                // been set; otherwise the step is skipped with no log.
                final AdProvider loader = getBannerWrapper(placementId).delegate;
                if (loader != null) {
                    loader.load();
                }
                break;
            }
            case 1: {
                final AdProvider loader = getInterstitialWrapper(placementId).delegate;
                if (loader != null) {
                    loader.load();
                }
                break;
            }
            case 3:
                // 仅创建并缓存，不加载
                getPlaceholderAdapter(placementId);
                break;
            case 4: {
                final AdProvider loader = getRewardedWrapper(placementId).delegate;
                if (loader != null) {
                    loader.load();
                }
                break;
            }
            default:
                break;
        }
    }

}
