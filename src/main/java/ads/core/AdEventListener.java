package ads.core;

import ads.model.error.AdError2;

/**
 * 广告事件监听器
 */
public class AdEventListener {
    /**
     * Every callback in this class throws NullPointerException by default. A subclass must
     * override each callback that can be invoked.
     */
    public void onAdShown(String mediationAdUnitId) {
        throw null;
    }

    public void onAdClicked(String mediationAdUnitId) {
        throw null;
    }

    public void onAdClosed(String mediationAdUnitId) {
        throw null;
    }

    public void onAdHidden(String mediationAdUnitId) {
        throw null;
    }

    public void onAdFailed(String mediationAdUnitId, AdError2 error) {
        throw null;
    }

    public void onAdImpression(String mediationAdUnitId) {
        throw null;
    }
}
