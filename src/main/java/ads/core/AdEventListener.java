package ads.core;

import ads.model.error.AdError2;

/**
 * 广告事件监听器
 * <p>
 * Every callback in this class throws NullPointerException by default. A subclass must override
 * each callback that can be invoked. The names do not tell the events; each says when
 * MaxLoadStrategy calls it. The argument is the ad network's name.
 */
public class AdEventListener {
    /** The user clicked the ad (event adsdk_ad_click). */
    public void onAdShown(String mediationAdUnitId) {
        throw null;
    }

    /** The full-screen ad was closed, or could not be shown (events adsdk_ad_close, adsdk_ad_show_error). */
    public void onAdClicked(String mediationAdUnitId) {
        throw null;
    }

    /** An ad of the placement was loaded, once per load round (event adsdk_ad_fill). */
    public void onAdClosed(String mediationAdUnitId) {
        throw null;
    }

    /** The ad is being shown (event adsdk_ad_show). */
    public void onAdHidden(String mediationAdUnitId) {
        throw null;
    }

    /** Loading failed (event adsdk_ad_fill_error). */
    public void onAdFailed(String mediationAdUnitId, AdError2 error) {
        throw null;
    }

    /** A rewarded ad earned its reward; comes before the close. */
    public void onAdImpression(String mediationAdUnitId) {
        throw null;
    }
}
