/*
 * Declares the base contract each ad-network adapter fills in, for loading, showing and reporting
 * banner, interstitial and rewarded ads by ad unit id. Every hook has an empty default except the
 * name and the readiness check, so a subclass overrides only the formats it supports. The adapter
 * also receives activity and foreground changes from ActivityTracker through the listener methods
 * it implements. Results go back to callers through two listener interfaces: AdLoadListener
 * carries load outcomes and rewards, and AdEventListener carries display events.
 */
package com.minovex.adsdk.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import ads.core.ActivityTracker;
import ads.core.AdRequest;
import ads.core.AdSize;
import ads.core.LoadCallback;
import ads.model.error.AdError2;

import java.util.Map;

/**
 * An adapter registers itself with ActivityTracker to receive the lifecycle callbacks below, and
 * they do nothing unless a subclass overrides them.
 */
public abstract class Adapter implements ActivityTracker.ActivityListener {
    public abstract String getAdapterName();

    public void resumeBanners() {}

    public void pauseBanners() {}

    /**
     * The default does nothing and never invokes the callback, so a subclass that needs startup
     * work must override this and report through the callback.
     */
    public void initialize(Application application, String key, Map<String, Object> params, LoadCallback callback) {}

    public abstract boolean isAdReady(String adUnitId);

    public void loadBannerAd(AdRequest request, AdSize size, Adapter.AdLoadListener listener) {}

    public void showBanner(String adUnitId, ViewGroup container, Adapter.AdEventListener listener) {}

    public void loadInterstitialAd(AdRequest request, Adapter.AdLoadListener listener) {}

    public void showInterstitial(String adUnitId, Adapter.AdEventListener listener) {}

    public void loadRewardedAd(AdRequest request, Adapter.AdLoadListener listener) {}

    public void showRewardedAd(String adUnitId, Adapter.AdEventListener listener) {}

    @Override
    public void onActivityCreated(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

    @Override
    public void onForeground() {}

    @Override
    public void onBackground() {}

    /**
     * The default always allows a load. Subclasses override this to skip ad units they already
     * hold.
     */
    public boolean shouldLoad(String adUnitId) {
        return true;
    }

    /**
     * Results of a load request, keyed by ad unit id and placement. A reward is reported here
     * rather than through the event listener.
     */
    public interface AdLoadListener {
        void onLoaded(String adUnitId, String placement);

        void onLoadFailed(String adUnitId, String placement, AdError2 error);

        void onRewarded(String adUnitId, String placement, Bundle extras);
    }

    /**
     * Display-time events for an ad that was shown. Error codes arrive separately from AdError2
     * failures through onAdErrorCode.
     */
    public interface AdEventListener {
        void onAdImpression(String adUnitId, String placement, Bundle extras);

        void onAdClicked(String adUnitId, String placement, Bundle extras);

        void onAdFailed(String adUnitId, String placement, AdError2 error, Bundle extras);

        void onAdExpanded(String adUnitId, String placement, Bundle extras);

        void onAdDisplayChanged(String adUnitId, String placement, boolean isShow, Bundle extras);

        void onAdVisibilityChanged(String adUnitId, String placement, boolean isShow);

        void onAdErrorCode(int code, String adUnitId, String message, Bundle extras);
    }
}
