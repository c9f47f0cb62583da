/*
 * Adapts AppLovin MAX ad objects to the Adapter contract, holding one ad object per ad unit id
 * together with that unit's placement and its latest load and show listeners. Subclasses supply
 * SDK startup and the creation, showing, pausing and resuming of MAX objects; this class decides
 * when each runs and routes results back through the dispatch helpers. Load requests made before
 * initializeSdk reports are queued and replayed by flushPendingCallbacks, and later loads create
 * ads directly. An ad unit already held is not recreated: interstitial and rewarded ads are
 * reloaded, and banners are left alone. Show calls need the ad to be present already.
 */
package com.minovex.adsdk.mediation.applovinmax;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.minovex.adsdk.common.Adapter;

import ads.core.ActivityTracker;
import ads.core.AdRequest;
import ads.core.AdSize;
import ads.core.LoadCallback;
import ads.core.ResultCallback;
import ads.model.error.AdError2;

import app.util.AnimationUtils2;

import app.ads.helper.AdUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public abstract class MaxMediationAdapter extends Adapter {
    /**
     * The value is a MaxAdView, MaxInterstitialAd or MaxRewardedAd, depending on which load
     * created it. The show and reload paths cast by format, so each ad unit id must be used for a
     * single format.
     */
    public final Map<String, Object> ads = new HashMap<>();
    /**
     * Holds the session id from the last interstitial or rewarded request. Banner loads never
     * write here.
     */
    public final Map<String, String> placements = new HashMap<>();
    /**
     * Only the latest listener per ad unit is kept, because each load or show call replaces it.
     */
    public final Map<String, Adapter.AdLoadListener> loadListeners = new HashMap<>();
    public final Map<String, Adapter.AdEventListener> showListeners = new HashMap<>();
    /**
     * Set only by flushPendingCallbacks, whether initialization succeeded or failed.
     */
    public boolean initialized;
    /**
     * Created on the first queued request and null until then.
     */
    public List<ResultCallback> pendingCallbacks;

    public abstract HashSet<String> getRequiredModules();

    public String getPlacement(String adUnitId) {
        // Falls back to "1" when no request recorded a placement. For example, a banner unit that
        // never had an interstitial or rewarded load reports "1".
        return this.placements.containsKey(adUnitId) ? this.placements.get(adUnitId) : "1";
    }

    public abstract void initializeSdk(Application application, String key, Map<String, Object> params, LoadCallback callback);

    public abstract boolean checkAdReady(Object ad);

    public abstract MaxAdView createMaxAdView(String adUnitId, Map<String, Object> extras);

    public abstract void resumeBanner(MaxAdView adView);

    public abstract void pauseBanner(MaxAdView adView);

    public abstract void attachBanner(String adUnitId, MaxAdView adView, ViewGroup container);

    public abstract MaxInterstitialAd createMaxInterstitialAd(String adUnitId, Map<String, Object> extras);

    public abstract MaxRewardedAd createMaxRewardedAd(String adUnitId, Map<String, Object> extras);

    public abstract void showMaxInterstitial(String adUnitId, MaxInterstitialAd ad);

    public abstract void showMaxRewarded(String adUnitId, MaxRewardedAd ad);

    public Activity getCurrentActivity() {
        // Returns the first entry of the tracker's activity list, or null when the list is empty.
        ActivityTracker tracker = ActivityTracker.Holder.INSTANCE;
        return tracker.activities.size() > 0 ? tracker.activities.get(0) : null;
    }

    /**
     * This and the dispatch helpers below do nothing when no listener is registered for the ad
     * unit, so events that arrive before a load or show call are dropped.
     */
    public void dispatchBannerErrorCode(int error, String adUnitId, String msg, Bundle extras) {
        if (this.showListeners.containsKey(adUnitId)) {
            this.showListeners.get(adUnitId).onAdErrorCode(error, adUnitId, msg, extras);
        }

    }

    /**
     * Banner events are forwarded as impressions.
     */
    public void dispatchBannerEvent(String adUnitId, String placement, Bundle bundle) {
        if (this.showListeners.containsKey(adUnitId)) {
            this.showListeners.get(adUnitId).onAdImpression(adUnitId, placement, bundle);
        }

    }

    public void dispatchBannerDisplay(String adUnitId, String placement, boolean isShow, Bundle extras) {
        if (this.showListeners.containsKey(adUnitId)) {
            this.showListeners.get(adUnitId).onAdDisplayChanged(adUnitId, placement, isShow, extras);
        }

    }

    public void dispatchBannerVisibility(String adUnitId, String placement, boolean isShow) {
        if (this.showListeners.containsKey(adUnitId)) {
            this.showListeners.get(adUnitId).onAdVisibilityChanged(adUnitId, placement, isShow);
        }

    }

    public void dispatchLoadFailure(String adUnitId, String placement, AdError2 error) {
        if (this.loadListeners.containsKey(adUnitId)) {
            this.loadListeners.get(adUnitId).onLoadFailed(adUnitId, placement, error);
        }

    }

    /**
     * Rewards go to the load listener, not the show listener.
     */
    public void dispatchRewarded(String adUnitId, String placement, Bundle bundle) {
        if (this.loadListeners.containsKey(adUnitId)) {
            this.loadListeners.get(adUnitId).onRewarded(adUnitId, placement, bundle);
        }

    }

    public void dispatchLoaded(String adUnitId, String placement) {
        if (this.loadListeners.containsKey(adUnitId)) {
            this.loadListeners.get(adUnitId).onLoaded(adUnitId, placement);
        }

    }

    public void dispatchShowFailure(String adUnitId, String placement, AdError2 error, Bundle bundle) {
        if (this.showListeners.containsKey(adUnitId)) {
            this.showListeners.get(adUnitId).onAdFailed(adUnitId, placement, error, bundle);
        }

    }

    @Override
    public boolean shouldLoad(String adUnitId) {
        // Allows a load only while no ad object is stored, so each ad unit is created once and
        // then reused.
        return !this.ads.containsKey(adUnitId);
    }

    @Override
    public void initialize(Application application, String key, Map<String, Object> params, final LoadCallback callback) {
        ActivityTracker tracker = ActivityTracker.Holder.INSTANCE;
        // A null application does not clear a value the tracker already holds.
        if (application != null) {
            tracker.application = application;
        }

        tracker.addListener(this);
        HashSet<String> requiredModules = this.getRequiredModules();
        if (requiredModules != null && !requiredModules.isEmpty()) {
            // The modules this adapter requires are added to the tracker's ignored activities.
            tracker.ignoredActivities.addAll(requiredModules);
        }

        // The caller's callback runs first, and queued loads run after it. A failure is passed on
        // to every queued request.
        this.initializeSdk(application, key, params, new LoadCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
                MaxMediationAdapter.flushPendingCallbacks(MaxMediationAdapter.this, true, null);
            }

            @Override
            public void onFailed(AdError2 error) {
                callback.onFailed(error);
                MaxMediationAdapter.flushPendingCallbacks(MaxMediationAdapter.this, false, error);
            }
        });
    }

    @Override
    public boolean isAdReady(String adUnitId) {
        return this.ads.containsKey(adUnitId) ? this.checkAdReady(this.ads.get(adUnitId)) : false;
    }

    @Override
    public void loadBannerAd(final AdRequest request, AdSize size, Adapter.AdLoadListener listener) {
        final String adUnitId = request.adUnitId;
        // The listener is stored before branching, so later results, including a queued failure,
        // reach it.
        this.loadListeners.put(adUnitId, listener);
        if (this.ads.containsKey(adUnitId)) {
            // An existing banner gets no new load and no loaded event.
            AdUtils.logInfo("ADSDK_MaxMediationAdapter", "mMaxBannerAd is not null, not need to load");
        } else if (this.initialized) {
            this.createBannerAd(adUnitId, request.extras);
        } else {
            // The closure keeps request.extras so the banner can be created with them once
            // initialization finishes.
            this.queueUntilInitialized(adUnitId, new ResultCallback() {
                @Override
                public void onResult(boolean success, AdError2 error) {
                    if (success) {
                        MaxMediationAdapter.this.createBannerAd(adUnitId, request.extras);
                    } else {
                        MaxMediationAdapter.this.dispatchLoadFailure(adUnitId, getPlacement(adUnitId), error);
                    }

                }
            });
        }

    }

    @Override
    public void showBanner(String adUnitId, ViewGroup container, Adapter.AdEventListener listener) {
        // The listener is registered first, so the "ad is null" failure below is delivered to it.
        this.showListeners.put(adUnitId, listener);
        if (!this.ads.containsKey(adUnitId)) {
            this.dispatchShowFailure(adUnitId, null, AdError2.SHOW_ERROR.withMessage("ad is null"), null);
        } else {
            this.attachBanner(adUnitId, (MaxAdView) this.ads.get(adUnitId), container);
        }

    }

    @Override
    public void loadInterstitialAd(final AdRequest request, Adapter.AdLoadListener listener) {
        final String adUnitId = request.adUnitId;
        String sessionId = request.sessionId;
        // The placement is recorded before branching, so all three branches report this session
        // id.
        this.placements.put(adUnitId, sessionId);
        this.loadListeners.put(adUnitId, listener);
        if (this.ads.containsKey(adUnitId)) {
            AdUtils.logInfo("ADSDK_MaxMediationAdapter", "mMaxInterstitialAd is not null, only need to load");
            ((MaxInterstitialAd) this.ads.get(adUnitId)).loadAd();
            this.dispatchLoaded(adUnitId, this.getPlacement(adUnitId));
        } else if (this.initialized) {
            this.createInterstitialAd(adUnitId, request.extras);
        } else {
            this.queueUntilInitialized(adUnitId, new ResultCallback() {
                @Override
                public void onResult(boolean success, AdError2 error) {
                    if (success) {
                        MaxMediationAdapter.this.createInterstitialAd(adUnitId, request.extras);
                    } else {
                        MaxMediationAdapter.this.dispatchLoadFailure(adUnitId, getPlacement(adUnitId), error);
                    }

                }
            });
        }

    }

    // Requests made before the SDK finished initializing wait here.
    public final void queueUntilInitialized(String adUnitId, ResultCallback callback) {
        // Initialized lazily, so adapters that never queue allocate no list.
        if (this.pendingCallbacks == null) {
            this.pendingCallbacks = new ArrayList<>();
        }

        AnimationUtils2.logWithTag("sdk not init,add to cache，adUnitId = ", adUnitId, "ADSDK_MaxMediationAdapter");
        this.pendingCallbacks.add(callback);
    }

    // Marks the SDK as initialized and hands the result to every queued request.
    public static void flushPendingCallbacks(MaxMediationAdapter adapter, boolean valid, AdError2 error) {
        // The flag is set before the callbacks run, so a callback that starts another load takes
        // the create path instead of queueing again.
        adapter.initialized = true;

        // Drains the queue in first-in, first-out order and checks for null on every pass.
        while (adapter.pendingCallbacks != null && !adapter.pendingCallbacks.isEmpty()) {
            ResultCallback callback = adapter.pendingCallbacks.remove(0);
            callback.onResult(valid, error);
        }

    }

    public final void createInterstitialAd(String adUnitId, Map<String, Object> extras) {
        MaxInterstitialAd ad = this.createMaxInterstitialAd(adUnitId, extras);
        if (ad != null) {
            // Success is not reported here; only a null creation result is reported below as a
            // load failure.
            this.ads.put(adUnitId, ad);
        } else {
            this.dispatchLoadFailure(adUnitId, this.getPlacement(adUnitId), AdError2.LOAD_ERROR.withMessage("maxInterstitialAd is null"));
        }

    }

    @Override
    public void showInterstitial(String adUnitId, Adapter.AdEventListener listener) {
        this.showListeners.put(adUnitId, listener);
        // Showing needs an ad created by an earlier load, and otherwise fails with a null
        // placement.
        if (!this.ads.containsKey(adUnitId)) {
            this.dispatchShowFailure(adUnitId, null, AdError2.SHOW_ERROR.withMessage("ad is null"), null);
        } else {
            this.showMaxInterstitial(adUnitId, (MaxInterstitialAd) this.ads.get(adUnitId));
        }

    }

    @Override
    public void loadRewardedAd(final AdRequest request, Adapter.AdLoadListener listener) {
        final String adUnitId = request.adUnitId;
        String sessionId = request.sessionId;
        this.placements.put(adUnitId, sessionId);
        this.loadListeners.put(adUnitId, listener);
        if (this.ads.containsKey(adUnitId)) {
            AdUtils.logInfo("ADSDK_MaxMediationAdapter", "mMaxInterstitialAd is not null, only need to load");
            ((MaxRewardedAd) this.ads.get(adUnitId)).loadAd();
            this.dispatchLoaded(adUnitId, this.getPlacement(adUnitId));
        } else if (this.initialized) {
            this.createRewardedAd(adUnitId, request.extras);
        } else {
            this.queueUntilInitialized(adUnitId, new ResultCallback() {
                @Override
                public void onResult(boolean success, AdError2 error) {
                    if (success) {
                        MaxMediationAdapter.this.createRewardedAd(adUnitId, request.extras);
                    } else {
                        MaxMediationAdapter.this.dispatchLoadFailure(adUnitId, getPlacement(adUnitId), error);
                    }

                }
            });
        }

    }

    @Override
    public void resumeBanners() {
        // Only banner views are touched, because interstitial and rewarded entries fail the
        // instanceof check.
        for (String adUnitId : this.ads.keySet()) {
            Object ad = this.ads.get(adUnitId);
            if (ad instanceof MaxAdView) {
                this.resumeBanner((MaxAdView) ad);
            }
        }
    }

    @Override
    public void pauseBanners() {
        for (String adUnitId : this.ads.keySet()) {
            Object ad = this.ads.get(adUnitId);
            if (ad instanceof MaxAdView) {
                this.pauseBanner((MaxAdView) ad);
            }
        }
    }

    public final void createBannerAd(String adUnitId, Map<String, Object> extras) {
        MaxAdView adView = this.createMaxAdView(adUnitId, extras);
        if (adView != null) {
            // Storing the view makes shouldLoad return false and lets showBanner find it.
            this.ads.put(adUnitId, adView);
        } else {
            this.dispatchLoadFailure(adUnitId, this.getPlacement(adUnitId), AdError2.LOAD_ERROR.withMessage("MaxAdView is null"));
        }

    }

    public final void createRewardedAd(String adUnitId, Map<String, Object> extras) {
        MaxRewardedAd ad = this.createMaxRewardedAd(adUnitId, extras);
        if (ad != null) {
            this.ads.put(adUnitId, ad);
        } else {
            this.dispatchLoadFailure(adUnitId, this.getPlacement(adUnitId), AdError2.LOAD_ERROR.withMessage("MaxRewardedAd is null"));
        }

    }

    @Override
    public void showRewardedAd(String adUnitId, Adapter.AdEventListener listener) {
        // Registered before the check, so a missing ad reports its failure to this listener.
        this.showListeners.put(adUnitId, listener);
        if (!this.ads.containsKey(adUnitId)) {
            this.dispatchShowFailure(adUnitId, null, AdError2.SHOW_ERROR.withMessage("ad is null"), null);
        } else {
            this.showMaxRewarded(adUnitId, (MaxRewardedAd) this.ads.get(adUnitId));
        }

    }
}
