/*
 * Gates ad loading and display for banner, interstitial and rewarded placements. Placement configs
 * come from AdConfigRepository, and providers are reached through AdManager's per-placement
 * wrappers. loadAds, showBanner and showAd first ask isRecentCrash. For ten minutes after the
 * stored LAST_ADS_CRASH_TIME it refuses the work and posts a delayed loadAds(true) for when that
 * window ends. loadAds clears MyApplication.instance.enabled once its checks pass, so it acts only
 * once per enable.
 */
package app.color;

import app.ads.helper.AdUtils;

import com.minovex.game.mobile.MyApplication;

import ads.AdManager;
import ads.AdUnitInfo;
import ads.core.AdFormat;
import ads.core.AdNetwork;

import app.ads.core.PlacementAdUnit;
import app.ads.core.AdConfigRepository;
import app.ads.core.AdProvider;
import app.ads.core.AdSessionStore;
import app.ads.core.AdUnit;
import app.ads.maxload.MaxLoadStrategy;
import app.common.Prefs;
import app.progress.GamePrefs;

import app.log.Logger;
import app.util.AnimationUtils2;

import android.view.ViewGroup;

import java.util.UUID;

public class AdsUtil {
    /**
     * Mirrors the latest isRecentCrash result: true inside the crash window, false outside it.
     */
    public static boolean crashHappened = false;

    /**
     * Set true by loadAds right after it requests the banner; nothing in this class clears it.
     */
    public static boolean adsRequested = false;

    // 若 10 分钟内发生过广告崩溃，则暂不加载，并在到期后重新加载
    public static boolean isRecentCrash() {
        // last is the age of the crash record. With the default 0 it equals the full epoch time,
        // far outside the window. A record at or after now gives last <= 0, which also counts as
        // no recent crash.
        long last = System.currentTimeMillis() - Prefs.getLong("LAST_ADS_CRASH_TIME", 0L);
        if (last <= 10 * 60 * 1000 && last > 0) {
            Logger.e(2, "AdsUtil", "recent crashHappen true");
            if (!crashHappened) {
                crashHappened = true;
            }
            // Every call inside the window posts another retry. Example: a crash 4 minutes ago
            // gives last = 240000, so the retry runs after 600000 - 240000 + 1000 = 361000 ms.
            // That is one second after the window closes, when isRecentCrash returns false.
            MyApplication.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdsUtil.loadAds(true);
                }
            }, 10 * 60 * 1000 - last + 1000);
            return true;
        }
        crashHappened = false;
        Logger.e(2, "AdsUtil", "recent crashHappen false");
        return false;
    }

    /**
     * Asks MaxLoadStrategy.checkReady(false) on the provider for config types with ordinals 0, 1
     * and 4. A missing config, a null delegate, ordinal 3 or any other type leave unit null, so
     * the result is false. The source is stored in AdSessionStore whenever a config exists, ready
     * or not.
     */
    public static boolean isPlacementReady(String placementId, String source) {
        AdManager adManager = AdManager.SingletonHolder.INSTANCE;

        PlacementAdUnit config = AdConfigRepository.InstanceHolder.INSTANCE.placements.get(placementId);

        boolean result = true;
        AdUnit unit = null;

        if (config == null) {
            AnimationUtils2.logWithTag("isReady error not find config for placementId  : ", placementId, "ADSDK.Mixer");
        } else {
            AdSessionStore.InstanceHolder.INSTANCE.valuesByKey.put(placementId, source);
            switch (config.type.ordinal()) {
                case 0: {
                    AdProvider provider = adManager.getBannerWrapper(placementId).delegate;
                    if (provider != null) {
                        unit = ((MaxLoadStrategy) provider).checkReady(false);
                    }
                    break;
                }
                case 1: {
                    AdProvider provider = adManager.getInterstitialWrapper(placementId).delegate;
                    if (provider != null) {
                        unit = ((MaxLoadStrategy) provider).checkReady(false);
                    }
                    break;
                }
                case 3:
                    adManager.getPlaceholderAdapter(placementId);
                    break;
                case 4: {
                    AdProvider provider = adManager.getRewardedWrapper(placementId).delegate;
                    if (provider != null) {
                        unit = ((MaxLoadStrategy) provider).checkReady(false);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        if (unit == null) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Requests ads only when all of these hold: isDelay is true, GamePrefs.isFeatureEnabled() is
     * false, MyApplication.instance is both enabled and initialized, and no crash is recent.
     * isRecentCrash has already scheduled a retry, so returning is enough.
     */
    public static void loadAds(boolean isDelay) {
        if (GamePrefs.isFeatureEnabled()) {
            return;
        }
        if (!isDelay) {
            return;
        }

        if (isDelay) {
            if (!MyApplication.instance.enabled) {
                return;
            }
            if (!MyApplication.instance.initialized) {
                return;
            }
            if (isRecentCrash()) {
                return;
            }
        }
        Logger.e(2, "AdsUtil", "loadAds");
        // Clearing enabled stops every later call at the enabled check until something sets it
        // true again.
        MyApplication.instance.enabled = false;

        Logger.e(2, "AdsUtil", "load banner");
        AdUtils.runWhenReady("HappyPixeld_Android_Banner");

        adsRequested = true;
        //非首次会话时加载插屏广告
        boolean firstLaunch = Prefs.getBoolean("SP_KEY_NEW_USER_FIRST_TIME_OPEN_SESSION", true);
        // The key defaults to true, so with no stored value the interstitial request is skipped,
        // as on a first session.
        if (!firstLaunch) {
            AdUtils.runWhenReady("HappyPixeld_Android_Inter");
        }
        //激励视频广告
        AdUtils.runWhenReady("HappyPixeld_Android_Reward");
    }

    /**
     * Puts the placement's banner into container (the puzzle screen's banner frame) and returns the
     * unit shown. Returns null for a missing or non-banner placement, within the crash window, or
     * when the same container already shows it (it is then only made visible).
     */
    public static AdUnit showBanner(String placementId, ViewGroup container) {
        if (isRecentCrash()) {
            return null;
        }
        PlacementAdUnit config = AdConfigRepository.InstanceHolder.INSTANCE.placements.get(placementId);
        if (config == null || config.type != AdFormat.BANNER) {
            AnimationUtils2.logWithTag("showBanner error not find banner config for placementId  : ", placementId, "ADSDK.Mixer");
            return null;
        }
        // A null delegate also yields null, besides the cases listed above.
        AdProvider provider = AdManager.SingletonHolder.INSTANCE.getBannerWrapper(placementId).delegate;
        return provider != null ? provider.renderInto(container) : null;
    }

    /**
     * Shows only ordinal 1 (interstitial) or 4 (rewarded) placements through the provider's
     * show(). Each call gets a fresh random UUID, which is stored as the scene through
     * AdSessionStore.putValue.
     */
    public static void showAd(String placementId, String source) {
        String scene = UUID.randomUUID().toString();
        if (isRecentCrash()) {
            return;
        }

        AdManager adManager = AdManager.SingletonHolder.INSTANCE;

        PlacementAdUnit config = AdConfigRepository.InstanceHolder.INSTANCE.placements.get(placementId);
        if (config == null) {
            AnimationUtils2.logWithTag("show error not find config for placementId  : ", placementId, "ADSDK.Mixer");
            AdNetwork network = AdNetwork.UNKNOWN;
            AdFormat format = AdFormat.UNKNOWN;
        } else {
            // Calls for the same placement within 1000 ms of the last accepted one are dropped. A
            // call at 5000 ms followed by one at 5800 ms gives interval 800 and returns. One at
            // 6100 ms gives 1100 and goes on.
            if (adManager.lastLoadTimes.containsKey(placementId)) {
                long interval = System.currentTimeMillis() - adManager.lastLoadTimes.get(placementId);
                if (interval <= 1000) {
                    AdUtils.logInfo("ADSDK.Mixer", "placementId : " + placementId + " show interval setting is  1000 ms, and now interval :" + interval);
                    AdNetwork network = AdNetwork.UNKNOWN;
                    AdFormat format = AdFormat.UNKNOWN;
                    return;
                }
            }
            // The time is recorded before show(), so even an attempt with a null provider starts a
            // new 1000 ms window.
            adManager.lastLoadTimes.put(placementId, System.currentTimeMillis());
            AdSessionStore.InstanceHolder.INSTANCE.putValue(placementId, source, scene);
            AdUnit unit = null;
            switch (config.type.ordinal()) {
                case 1: {
                    AdProvider adProvider = adManager.getInterstitialWrapper(placementId).delegate;
                    if (adProvider != null) {
                        unit = adProvider.show();
                    }
                    break;
                }
                case 4: {
                    AdProvider adProvider = adManager.getRewardedWrapper(placementId).delegate;
                    if (adProvider != null) {
                        unit = adProvider.show();
                    }
                    break;
                }
                default:
                    break;
            }
            AdUnitInfo.fromAdUnit(unit);
        }
    }
}
