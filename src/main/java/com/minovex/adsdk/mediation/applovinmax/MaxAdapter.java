/*
 * Wraps the AppLovin MAX mediation SDK for this ad framework. initializeSdk sets up the Amazon APS
 * and PubMatic bidders and then MAX. The create methods build a banner view, an interstitial or a
 * rewarded ad for one unit id. When an APS slot id is configured, each create method first
 * requests an APS bid, attaches its response or error to the MAX ad, and only then calls loadAd.
 * MAX callbacks are forwarded to the inherited dispatch methods and show listeners, keyed by unit
 * id and a placement string, and the attach, pause, resume and show methods act on the ads built
 * here.
 */
package com.minovex.adsdk.mediation.applovinmax;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.ads.helper.AdUtils;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.ads.AdSettings;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;

import ads.core.AdFormat;
import ads.core.AdOptions;
import ads.core.LoadCallback;
import ads.core.PrefsCache;
import ads.model.error.AdError2;
import ads.aps.ApsAdCallback;
import ads.aps.BannerApsCallback;
import ads.aps.InterstitialApsCallback;
import ads.aps.MaxAdHelper;
import ads.aps.MaxSdkInitializer;
import ads.aps.RewardApsCallback;

import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MaxAdapter extends MaxMediationAdapter {
    /**
     * Builds a new set on every call, so a caller may change it freely. It holds fully qualified
     * activity class names from the mediated network SDKs and from AppLovin, and returns them as
     * plain strings without loading or checking any class here.
     */
    @Override
    public HashSet<String> getRequiredModules() {
        HashSet<String> modules = new HashSet<>();
        modules.add("com.criteo.publisher.CriteoInterstitialActivity");
        modules.add("com.yahoo.ads.webview.MRAIDExpandedActivity");
        modules.add("com.yahoo.ads.interstitialvastadapter.VASTActivity");
        modules.add("com.yahoo.ads.interstitialwebadapter.WebViewActivity");
        modules.add("com.yandex.mobile.ads.common.AdActivity");
        modules.add("com.my.target.common.MyTargetActivity");
        modules.add("com.inmobi.ads.rendering.InMobiAdActivity");
        modules.add("com.ironsource.sdk.controller.ControllerActivity");
        modules.add("com.ironsource.sdk.controller.InterstitialActivity");
        modules.add("com.ironsource.sdk.controller.OpenUrlActivity");
        modules.add("com.tapjoy.TJAdUnitActivity");
        modules.add("com.tapjoy.mraid.view.ActionHandler");
        modules.add("com.tapjoy.mraid.view.Browser");
        modules.add("com.tapjoy.TJContentActivity");
        modules.add("com.vungle.warren.ui.VungleActivity");
        modules.add("com.chartboost.sdk.view.CBImpressionActivity");
        modules.add("com.google.android.gms.auth.api.signin.internal.SignInHubActivity");
        modules.add("com.applovin.adview.AppLovinFullscreenActivity");
        modules.add("com.applovin.sdk.AppLovinWebViewActivity");
        modules.add("com.applovin.mediation.hybridAds.MaxHybridMRecAdActivity");
        modules.add("com.applovin.mediation.hybridAds.MaxHybridNativeAdActivity");
        modules.add("com.applovin.mediation.MaxDebuggerActivity");
        modules.add("com.applovin.mediation.MaxDebuggerDetailActivity");
        modules.add("com.applovin.mediation.MaxDebuggerMultiAdActivity");
        modules.add("com.applovin.mediation.MaxDebuggerAdUnitsListActivity");
        modules.add("com.applovin.mediation.MaxDebuggerAdUnitDetailActivity");
        modules.add("com.applovin.mediation.MaxDebuggerTestLiveNetworkActivity");
        modules.add("com.applovin.mediation.MaxDebuggerTestModeNetworkActivity");
        modules.add("com.applovin.creative.MaxCreativeDebuggerActivity");
        modules.add("com.applovin.creative.MaxCreativeDebuggerDisplayedAdActivity");
        modules.add("com.google.android.gms.common.api.GoogleApiActivity");
        modules.add("com.google.android.gms.ads.AdActivity");
        modules.add("com.google.android.gms.ads.OutOfContextTestingActivity");
        modules.add("com.facebook.ads.AudienceNetworkActivity");
        modules.add("com.unity3d.services.ads.adunit.AdUnitActivity");
        modules.add("com.unity3d.services.ads.adunit.AdUnitTransparentActivity");
        modules.add("com.unity3d.services.ads.adunit.AdUnitTransparentSoftwareActivity");
        modules.add("com.unity3d.services.ads.adunit.AdUnitSoftwareActivity");
        modules.add("com.smaato.sdk.rewarded.view.RewardedInterstitialAdActivity");
        modules.add("com.smaato.sdk.interstitial.view.InterstitialAdActivity");
        modules.add("com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity");
        modules.add("com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity");
        modules.add("com.bytedance.sdk.openadsdk.activity.TTPlayableLandingPageActivity");
        modules.add("com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity");
        modules.add("com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageLink2Activity");
        modules.add("com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity");
        modules.add("com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity");
        modules.add("com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity");
        modules.add("com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity");
        modules.add("com.bytedance.sdk.openadsdk.activity.TTInterstitialActivity");
        modules.add("com.bytedance.sdk.openadsdk.activity.TTInterstitialExpressActivity");
        modules.add("com.bytedance.sdk.openadsdk.activity.TTDelegateActivity");
        modules.add("com.bytedance.sdk.openadsdk.activity.TTWebsiteActivity");
        modules.add("com.bytedance.sdk.openadsdk.activity.TTAppOpenAdActivity");
        modules.add("com.bytedance.sdk.openadsdk.adapter.PangleAdInterstitialActivity");
        modules.add("com.pubmatic.sdk.webrendering.mraid.POBVideoPlayerActivity");
        modules.add("com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity");
        modules.add("com.pubmatic.sdk.common.browser.POBInternalBrowserActivity");
        modules.add("com.amazon.device.ads.DTBInterstitialActivity");
        modules.add("com.amazon.device.ads.DTBAdActivity");
        modules.add("com.amazon.aps.ads.activity.ApsInterstitialActivity");
        modules.add("com.fyber.inneractive.sdk.activities.InneractiveInternalBrowserActivity");
        modules.add("com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity");
        modules.add("com.fyber.inneractive.sdk.activities.InneractiveRichMediaVideoPlayerActivityCore");
        modules.add("com.fyber.inneractive.sdk.activities.InternalStoreWebpageActivity");
        modules.add("com.fyber.inneractive.sdk.activities.FyberReportAdActivity");
        modules.add("com.mbridge.msdk.interstitial.view.MBInterstitialActivity");
        modules.add("com.mbridge.msdk.reward.player.MBRewardVideoActivity");
        modules.add("com.mbridge.msdk.activity.MBCommonActivity");
        modules.add("com.mbridge.msdk.out.LoadingActivity");
        modules.add("io.bidmachine.nativead.view.VideoPlayerActivity");
        modules.add("net.pubnative.lite.sdk.consent.UserConsentActivity");
        modules.add("net.pubnative.lite.sdk.interstitial.activity.MraidInterstitialActivity");
        modules.add("net.pubnative.lite.sdk.interstitial.activity.VastInterstitialActivity");
        modules.add("net.pubnative.lite.sdk.rewarded.activity.MraidRewardedActivity");
        modules.add("net.pubnative.lite.sdk.rewarded.activity.VastRewardedActivity");
        modules.add("com.explorestack.iab.mraid.MraidActivity");
        modules.add("com.explorestack.iab.mraid.MraidDialogActivity");
        modules.add("com.explorestack.iab.vast.activity.VastActivity");
        return modules;
    }

    /**
     * Runs three independent steps in order: APS, then PubMatic, then MAX. Each step has its own
     * catch, so an exception in the APS or PubMatic step is only logged and does not stop the
     * later steps. Only the MAX step reports to the callback. It passes the callback on to
     * MaxSdkInitializer.initialize, or calls onFailed if anything in that step throws.
     */
    @Override
    public void initializeSdk(Application application, String keyValue, Map<String, Object> extraMap, LoadCallback callback) {
        // 初始化amazon
        AdUtils.logInfo("ADSDK_ApplovinMax_MaxInitHelper", "init Aps");
        try {
            String amazonKey = null;
            // With a null extraMap the containsKey call throws NullPointerException, and a
            // non-String value makes the cast throw ClassCastException. Both are caught just
            // below, leaving amazonKey null so the empty-key branch runs.
            try {
                if (extraMap.containsKey("apsAppKey")) {
                    amazonKey = (String) extraMap.get("apsAppKey");
                }
            } catch (Throwable e) {
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("ADSDK_ApplovinMax_MaxInitHelper", "init Aps get attachNetWorkInfo failed：" + e);
                }
            }
            // An empty or missing key skips APS setup entirely but still lets PubMatic and MAX
            // initialize, so later APS requests depend on AdUtils.isAdIdEmpty to decide whether to
            // bid.
            if (TextUtils.isEmpty(amazonKey)) {
                AdUtils.logInfo("ADSDK_ApplovinMax_MaxInitHelper", "init Aps fail apsAppKey is null");
            } else {
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("ADSDK_ApplovinMax_MaxInitHelper", "init Aps：" + amazonKey);
                }
                // Testing mode follows AdUtils.initialized, and the same flag enables pm_test_mode
                // on every ad built below. Logging follows the debug flag.
                AdRegistration.enableTesting(AdUtils.initialized);
                AdRegistration.enableLogging(AdUtils.debugEnabled);
                AdRegistration.getInstance(amazonKey, application);
                // Registers MAX as the mediating network, so that APS bid responses are formatted
                // for the MAX extra parameters set in the create methods.
                AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
                AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
                AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AdUtils.logError("ADSDK_ApplovinMax_MaxInitHelper", "init Aps exception = " + e.getMessage());
        }
        // 初始化pubmatic
        AdUtils.logInfo("ADSDK_ApplovinMax_MaxInitHelper", "init PubMatic");
        try {
            POBApplicationInfo appInfo = new POBApplicationInfo();
            // A malformed URL only skips setting the store URL. The info is still passed on below
            // either way.
            try {
                String packageName = application.getPackageName();
                String storeUrl;
                // The store link depends only on the package suffix. For example,
                // "com.example.app.amz" ends with ".amz" and gets the Amazon store link, while
                // "com.example.app" gets the Play store link. A null package name fails the
                // isEmpty check and takes the Play branch, where string concatenation turns it
                // into the text "null".
                if (!TextUtils.isEmpty(packageName) && packageName.endsWith(".amz")) {
                    storeUrl = "http://www.amazon.com/gp/mas/dl/android?p=" + packageName;
                } else {
                    storeUrl = "https://play.google.com/store/apps/details?id=" + packageName;
                }
                URL url = new URL(storeUrl);
                appInfo.setStoreURL(url);
                AdUtils.logInfo("ADSDK_ApplovinMax_MaxInitHelper", "init PubMatic，add storeURL：" + storeUrl);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            OpenWrapSDK.setApplicationInfo(appInfo);
            // Fixed privacy and logging values for PubMatic. Location access is turned off
            // whatever the app's permissions are.
            OpenWrapSDK.setCCPA("1YNN");
            OpenWrapSDK.setLogLevel(AdUtils.debugEnabled ? OpenWrapSDK.LogLevel.All : OpenWrapSDK.LogLevel.Off);
            OpenWrapSDK.allowLocationAccess(false);
        } catch (Throwable e) {
            e.printStackTrace();
            AdUtils.logError("ADSDK_ApplovinMax_MaxInitHelper", "init PubMatic exception = " + e.getMessage());
        }
        // 初始化max
        try {
            // The initializer is given the application and extraMap first. Its settings and sdk
            // fields are then filled in here before initialize is called at the end of this block.
            MaxSdkInitializer instance = new MaxSdkInitializer(application, extraMap);

            com.facebook.ads.AdSettings.setDataProcessingOptions(new String[]{});

            // These privacy flags are fixed values written before the SDK instance is obtained
            // below, not values read from the user or extraMap.
            AppLovinPrivacySettings.setHasUserConsent(true, application);
            AppLovinPrivacySettings.setIsAgeRestrictedUser(false, application);
            AppLovinPrivacySettings.setDoNotSell(false, application);

            instance.settings = new AppLovinSdkSettings(application);
            instance.settings.setVerboseLogging(AdUtils.debugEnabled);
            instance.settings.setLocationCollectionEnabled(false);
            instance.settings.setMuted(false);
            // The cast only checks that the value is a List, because element types are erased at
            // run time. A null extraMap throws here and is caught, leaving unitIds null.
            List<String> unitIds = null;
            try {
                unitIds = (List<String>) extraMap.get("allAdUnitIds");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Initialization ad unit ids are set only for a non-empty list. A missing, null or
            // empty list leaves the SDK default.
            if (unitIds != null && !unitIds.isEmpty()) {
                instance.settings.setInitializationAdUnitIds(unitIds);
            }
            // The settings object is fully configured above before it is handed to
            // AppLovinSdk.getInstance together with the application.
            instance.sdk = AppLovinSdk.getInstance(instance.settings, instance.application);
            AdOptions adOptions = AdOptions.InstanceHolder.instance;
            // Picks the user id by priority. A non-empty AdOptions name wins, otherwise the
            // "adsdk_uuid" preference is used, defaulting to "". For example, with name "" and a
            // stored uuid "u1" the identifier becomes "u1". With both empty, no identifier is set.
            String userId;
            if (!TextUtils.isEmpty(adOptions.name)) {
                userId = adOptions.name;
            } else {
                userId = PrefsCache.getDefault(instance.application).prefs.getString("adsdk_uuid", "");
            }
            if (!TextUtils.isEmpty(userId)) {
                instance.sdk.setUserIdentifier(userId);
            }
            // The callback is handed over only on this path. The catch below calls onFailed
            // exactly when any step before or during this call throws.
            instance.initialize(callback);
        } catch (Throwable e) {
            e.printStackTrace();
            AdUtils.logError("ADSDK_ApplovinMax_MaxInitHelper", "init Max exception = " + e.getMessage());
            AdError2 error = AdError2.create(e.getMessage());
            callback.onFailed(error);
        }
    }

    /**
     * Interstitial and rewarded ads defer to MAX's isReady. Null or any other object gives false,
     * because instanceof is false for null.
     */
    @Override
    public boolean checkAdReady(Object mAd) {
        if (mAd instanceof MaxInterstitialAd) {
            return ((MaxInterstitialAd) mAd).isReady();
        } else if (mAd instanceof MaxRewardedAd) {
            return ((MaxRewardedAd) mAd).isReady();
        } else if (mAd instanceof MaxAdView) {
            // A banner view can be shown once created: it fills and refreshes itself.
            return true;
        }
        return false;
    }

    /**
     * A banner that is not attached to a parent is left untouched. Hiding it and stopping auto
     * refresh are paired with resumeBanner, which reverses both under the same parent check.
     */
    @Override
    public void pauseBanner(MaxAdView mAd) {
        if (mAd.getParent() == null) return;
        mAd.setVisibility(View.GONE);
        mAd.stopAutoRefresh();
        AdUtils.logInfo("ADSDK_ApplovinMax", "pauseBanner");
    }

    @Override
    public void resumeBanner(MaxAdView mAd) {
        if (mAd.getParent() == null) return;
        mAd.setVisibility(View.VISIBLE);
        mAd.startAutoRefresh();
        AdUtils.logInfo("ADSDK_ApplovinMax", "resumeBanner");
    }

    @Override
    public String getAdapterName() {
        return "max";
    }

    @Override
    public MaxAdView createMaxAdView(final String adUnitId, Map<String, Object> extraMap) {
        if (AdUtils.debugEnabled) {
            AdUtils.logInfo("ADSDK_ApplovinMax", "loadBannerAd：" + adUnitId);
        }
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return null;
        }
        if (AdUtils.debugEnabled) {
            AdUtils.logInfo("ADSDK_ApplovinMax", "loadBannerAd：" + currentActivity.getLocalClassName());
        }
        final MaxAdView adView = new MaxAdView(adUnitId, currentActivity);
        adView.setGravity(Gravity.CENTER);
        // When MaxAdHelper.isImmediateRetry is true for extraMap, MAX auto retries are turned off
        // for this view through an extra parameter.
        if (MaxAdHelper.isImmediateRetry(extraMap)) {
            adView.setExtraParameter("disable_auto_retries", "true");
            if (AdUtils.debugEnabled) {
                AdUtils.logInfo("ADSDK_ApplovinMax", "disable banner auto retry, adUnitId:" + adUnitId);
            }
        }
        if (AdUtils.initialized) {
            adView.setLocalExtraParameter("pm_test_mode", true);
        }
        MaxAdFormat bannerAdFormat = MaxAdFormat.BANNER;
        // The height comes from the adaptive banner size in dp for this activity, converted to
        // pixels. For example, an adaptive height of 50 dp on a screen with density 2.0 gives
        // heightPx 100, and the width matches the parent.
        int heightPx = AppLovinSdkUtils.dpToPx(currentActivity, bannerAdFormat.getAdaptiveSize(currentActivity).getHeight());
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        adView.setExtraParameter("adaptive_banner", "true");

        // The APS slot id for the banner format, read from extraMap. The same id is captured by
        // every listener below and put into the bundles they build.
        final String adId = AdUtils.getApsSlotId(AdFormat.BANNER, extraMap);
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("ADSDK_ApplovinMax", "Banner onAdRevenuePaid " + adUnitId + "ecpm：" + maxAd.getRevenue() + " Precision：" + maxAd.getRevenuePrecision());
                }
                String placement = MaxAdHelper.getOrCreateUuid(adUnitId, maxAd.getNetworkPlacement());
                MaxAdapter.this.dispatchBannerVisibility(adUnitId, placement, false);
                Bundle ext = MaxAdHelper.buildAdBundle(maxAd, adId);
                MaxAdapter.this.dispatchBannerDisplay(adUnitId, placement, false, ext);
                MaxAdapter.this.dispatchBannerErrorCode(1, adUnitId, placement, MaxAdHelper.buildRevenueBundle(maxAd, adId));
            }
        });
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // A fill that arrives while the view is not attached stops auto refresh, so it
                // does not keep refreshing off screen. attachBanner and resumeBanner start it
                // again.
                if (adView.getParent() == null) {
                    adView.stopAutoRefresh();
                }
                // A new random id is stored under the unit id joined with the network placement on
                // every fill, before the placement is read back through getOrCreateUuid with the
                // same two values. For unit "abc" and placement "p1" the key is "abcp1". A null
                // network placement becomes "abcnull" through string concatenation.
                MaxAdHelper.uuidCache.put(adUnitId + ad.getNetworkPlacement(), UUID.randomUUID().toString());
                String placement = MaxAdHelper.getOrCreateUuid(adUnitId, ad.getNetworkPlacement());
                MaxAdapter.this.dispatchLoaded(adUnitId, placement);
                MaxAdapter.this.dispatchRewarded(adUnitId, placement, MaxAdHelper.buildAdBundle(ad, adId));
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("ADSDK_ApplovinMax", "Banner onLoad " + adUnitId);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("ADSDK_ApplovinMax", "Banner onAdLoadFailed " + error);
                }
                // A failed load has no MaxAd to key a cached id on, so it gets a fresh random
                // placement that is never stored. dispatchLoaded is sent before
                // dispatchLoadFailure for that same placement.
                String placement = UUID.randomUUID().toString();
                MaxAdapter.this.dispatchLoaded(adUnitId, placement);
                MaxAdapter.this.dispatchLoadFailure(adUnitId, placement, MaxAdHelper.mapError(error));
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("ADSDK_ApplovinMax", "Banner onAdDisplayFailed " + adUnitId);
                }
                String placement = MaxAdHelper.getOrCreateUuid(adUnitId, ad.getNetworkPlacement());
                MaxAdapter.this.dispatchShowFailure(adUnitId, placement, MaxAdHelper.mapError(error), MaxAdHelper.buildErrorBundle(ad, adId, error));
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("ADSDK_ApplovinMax", "Banner onAdClicked " + adUnitId);
                }
                // The click is forwarded with the cached placement for this network placement, so
                // it matches the id used for this fill's load and revenue calls.
                MaxAdapter.this.dispatchBannerEvent(adUnitId, MaxAdHelper.getOrCreateUuid(adUnitId, ad.getNetworkPlacement()), MaxAdHelper.buildAdBundle(ad, adId));
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }
        });

        // The three paths differ only in what is attached before loadAd. A bid response goes under
        // "amazon_ad_response", a bid error under "amazon_ad_error", and the no-APS path attaches
        // nothing. So MAX loads exactly once per create call, whatever the APS outcome.
        ApsAdCallback adCallback = new ApsAdCallback() {
            @Override
            public void onSuccess(@NonNull DTBAdResponse p0) {
                adView.setLocalExtraParameter("amazon_ad_response", p0);
                adView.loadAd();
            }

            @Override
            public void onFailure(@NonNull AdError p0) {
                adView.setLocalExtraParameter("amazon_ad_error", p0);
                adView.loadAd();
            }

            @Override
            public void loadWithoutAps() {
                adView.loadAd();
            }
        };
        AdUtils.logInfo("ADSDK_ApplovinMax_Aps", "Banner load start");
        // Skips the bid when AdUtils.isAdIdEmpty is true. The debug message separates an empty
        // slot id from a non-empty one, which it reports as an APS init failure.
        if (AdUtils.isAdIdEmpty(adId)) {
            if (AdUtils.debugEnabled) {
                AdUtils.logInfo("ADSDK_ApplovinMax_Aps", "Banner not load, " + (TextUtils.isEmpty(adId) ? "aps adUnitId is empty" : "aps init fail"));
            }
            adCallback.loadWithoutAps();
        } else {
            if (AdUtils.debugEnabled) {
                AdUtils.logInfo("ADSDK_ApplovinMax_Aps", "Banner DTBAdRequest start：" + adId);
            }
            // The bid uses the fixed standard banner size, not the adaptive height used for the
            // layout above, tagged with the APS slot id.
            AppLovinSdkUtils.Size size = bannerAdFormat.getSize();
            DTBAdSize dtbAdSize = new DTBAdSize(size.getWidth(), size.getHeight(), adId);
            DTBAdRequest dtbAdRequest = new DTBAdRequest();
            dtbAdRequest.setSizes(dtbAdSize);
            dtbAdRequest.loadAd(new BannerApsCallback(adCallback));
        }
        return adView;
    }

    @Override
    public MaxInterstitialAd createMaxInterstitialAd(final String adUnitId, Map<String, Object> extraMap) {
        if (AdUtils.debugEnabled) {
            AdUtils.logInfo("ADSDK_ApplovinMax", "loadInterAd：" + adUnitId);
        }
        Activity activity = getCurrentActivity();
        if (activity == null) return null;
        if (AdUtils.debugEnabled) {
            AdUtils.logInfo("ADSDK_ApplovinMax", "loadInterAd：" + activity.getLocalClassName());
        }

        final String adId = AdUtils.getApsSlotId(AdFormat.INTERSTITIAL, extraMap);
        final MaxInterstitialAd maxInterstitialAd = new MaxInterstitialAd(adUnitId, activity);
        if (MaxAdHelper.isImmediateRetry(extraMap)) {
            maxInterstitialAd.setExtraParameter("disable_auto_retries", "true");
            if (AdUtils.debugEnabled) {
                AdUtils.logInfo("ADSDK_ApplovinMax", "disable inter auto retry, adUnitId:" + adUnitId);
            }
        }
        if (AdUtils.initialized) {
            maxInterstitialAd.setLocalExtraParameter("pm_test_mode", true);
        }

        maxInterstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("ADSDK_ApplovinMax", "InterstitialAd onAdRevenuePaid " + adUnitId + " ecpm：" + maxAd.getRevenue() + " Precision：" + maxAd.getRevenuePrecision());
                }
                // Same pair of revenue dispatches as the rewarded ad. The interstitial sends no
                // dispatchBannerVisibility here; showMaxInterstitial sends it instead.
                MaxAdapter.this.dispatchBannerDisplay(adUnitId, MaxAdapter.this.getPlacement(adUnitId), false, MaxAdHelper.buildAdBundle(maxAd, adId));

                Bundle revenueBundle = MaxAdHelper.buildRevenueBundle(maxAd, adId);
                MaxAdapter.this.dispatchBannerErrorCode(1, adUnitId, MaxAdapter.this.getPlacement(adUnitId), revenueBundle);
            }
        });
        maxInterstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("ADSDK_ApplovinMax", "InterstitialAd onAdLoaded " + adUnitId + " ecpm：" + ad.getRevenue() + " precision：" + ad.getRevenuePrecision());
                }
                // A successful MAX load is reported through dispatchRewarded with the revenue
                // bundle. dispatchLoaded was already sent when loadAd was called.
                MaxAdapter.this.dispatchRewarded(adUnitId, MaxAdapter.this.getPlacement(adUnitId), MaxAdHelper.buildRevenueBundle(ad, adId));
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("ADSDK_ApplovinMax", "InterstitialAd onAdLoadFailed " + adUnitId);
                }
                MaxAdapter.this.dispatchLoadFailure(adUnitId, MaxAdapter.this.getPlacement(adUnitId), MaxAdHelper.mapError(error));
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("ADSDK_ApplovinMax", "InterstitialAd onAdDisplayFailed " + adUnitId);
                }
                MaxAdapter.this.dispatchShowFailure(adUnitId, MaxAdapter.this.getPlacement(adUnitId), MaxAdHelper.mapError(error),
                        MaxAdHelper.buildErrorBundle(ad, adId, error));
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("ADSDK_ApplovinMax", "InterstitialAd onAdDisplayed " + adUnitId);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("ADSDK_ApplovinMax", "InterstitialAd onAdClicked " + adUnitId);
                }
                MaxAdapter.this.dispatchBannerEvent(adUnitId, MaxAdapter.this.getPlacement(adUnitId), MaxAdHelper.buildAdBundle(ad, adId));
            }

            // On dismissal the registered show listener for this unit, if any, is called through
            // onAdExpanded. With no listener under adUnitId the event is dropped.
            @Override
            public void onAdHidden(MaxAd ad) {
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("ADSDK_ApplovinMax", "InterstitialAd onAdHidden " + adUnitId);
                }
                String placement = MaxAdapter.this.getPlacement(adUnitId);
                Bundle bundle = MaxAdHelper.buildAdBundle(ad, adId);
                if (MaxAdapter.this.showListeners.containsKey(adUnitId)) {
                    MaxAdapter.this.showListeners.get(adUnitId).onAdExpanded(adUnitId, placement, bundle);
                }
            }
        });

        ApsAdCallback adCallback = new ApsAdCallback() {
            @Override
            public void onSuccess(@NonNull final DTBAdResponse p0) {
                maxInterstitialAd.setLocalExtraParameter("amazon_ad_response", p0);
                maxInterstitialAd.loadAd();
                // dispatchLoaded follows loadAd right away, on all three paths. It marks that the
                // MAX request was issued, not that an ad arrived; arrival comes through
                // onAdLoaded.
                MaxAdapter.this.dispatchLoaded(adUnitId, MaxAdapter.this.getPlacement(adUnitId));
            }

            @Override
            public void onFailure(@NonNull final AdError p0) {
                maxInterstitialAd.setLocalExtraParameter("amazon_ad_error", p0);
                maxInterstitialAd.loadAd();
                MaxAdapter.this.dispatchLoaded(adUnitId, MaxAdapter.this.getPlacement(adUnitId));
            }

            @Override
            public void loadWithoutAps() {
                maxInterstitialAd.loadAd();
                MaxAdapter.this.dispatchLoaded(adUnitId, MaxAdapter.this.getPlacement(adUnitId));
            }
        };
        AdUtils.logInfo("ADSDK_ApplovinMax_Aps", "Inter load start");
        if (AdUtils.isAdIdEmpty(adId)) {
            if (AdUtils.debugEnabled) {
                AdUtils.logInfo("ADSDK_ApplovinMax_Aps", "Inter not load, " + (TextUtils.isEmpty(adId) ? "aps adUnitId is empty" : "aps init fail"));
            }
            adCallback.loadWithoutAps();
        } else {
            if (AdUtils.debugEnabled) {
                AdUtils.logInfo("ADSDK_ApplovinMax_Aps", "Inter DTBAdRequest start：" + adId);
            }
            DTBAdRequest dtbAdRequest = new DTBAdRequest();
            // Interstitial bids use a video size of 320 by 480 with the slot id, sent through
            // InterstitialApsCallback rather than the banner callback.
            DTBAdSize.DTBVideo video = new DTBAdSize.DTBVideo(320, 480, adId);
            dtbAdRequest.setSizes(video);
            dtbAdRequest.loadAd(new InterstitialApsCallback(adCallback));
        }
        return maxInterstitialAd;
    }

    @Override
    public MaxRewardedAd createMaxRewardedAd(final String adUnitId, Map<String, Object> extraMap) {
        if (AdUtils.debugEnabled) {
            AdUtils.logInfo("ADSDK_ApplovinMax", "loadRewardAd：" + adUnitId);
        }
        Activity activity = getCurrentActivity();
        if (activity == null) return null;
        if (AdUtils.debugEnabled) {
            AdUtils.logInfo("ADSDK_ApplovinMax", "loadRewardAd：" + activity.getLocalClassName());
        }

        final String adId = AdUtils.getApsSlotId(AdFormat.REWARDED, extraMap);
        final MaxRewardedAd maxRewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        if (MaxAdHelper.isImmediateRetry(extraMap)) {
            maxRewardedAd.setExtraParameter("disable_auto_retries", "true");
            if (AdUtils.debugEnabled) {
                AdUtils.logInfo("ADSDK_ApplovinMax", "disable reward auto retry, adUnitId:" + adUnitId);
            }
        }
        if (AdUtils.initialized) {
            maxRewardedAd.setLocalExtraParameter("pm_test_mode", true);
        }
        maxRewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("ADSDK_ApplovinMax", "RewardedAd onAdRevenuePaid " + adUnitId + " ecpm：" + maxAd.getRevenue()
                            + " Precision：" + maxAd.getRevenuePrecision());
                }
                MaxAdapter.this.dispatchBannerDisplay(adUnitId, MaxAdapter.this.getPlacement(adUnitId), false, MaxAdHelper.buildAdBundle(maxAd, adId));

                Bundle revenueBundle = MaxAdHelper.buildRevenueBundle(maxAd, adId);
                MaxAdapter.this.dispatchBannerErrorCode(1, adUnitId, MaxAdapter.this.getPlacement(adUnitId), revenueBundle);
            }
        });
        maxRewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("ADSDK_ApplovinMax", "RewardedAd onAdLoaded " + adUnitId + " ecpm：" + ad.getRevenue() + " precision：" + ad.getRevenuePrecision());
                }
                MaxAdapter.this.dispatchRewarded(adUnitId, MaxAdapter.this.getPlacement(adUnitId), MaxAdHelper.buildRevenueBundle(ad, adId));
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("ADSDK_ApplovinMax", "RewardedAd onAdLoadFailed " + adUnitId);
                }
                MaxAdapter.this.dispatchLoadFailure(adUnitId, MaxAdapter.this.getPlacement(adUnitId), MaxAdHelper.mapError(error));
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("ADSDK_ApplovinMax", "RewardedAd onAdDisplayFailed " + adUnitId);
                }
                MaxAdapter.this.dispatchShowFailure(adUnitId, MaxAdapter.this.getPlacement(adUnitId), MaxAdHelper.mapError(error),
                        MaxAdHelper.buildErrorBundle(ad, adId, error));
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("ADSDK_ApplovinMax", "RewardedAd onAdDisplayed " + adUnitId);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("ADSDK_ApplovinMax", "RewardedAd onAdClicked " + adUnitId);
                }
                MaxAdapter.this.dispatchBannerEvent(adUnitId, MaxAdapter.this.getPlacement(adUnitId), MaxAdHelper.buildAdBundle(ad, adId));
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("ADSDK_ApplovinMax", "RewardedAd onAdHidden " + adUnitId);
                }
                String placement = MaxAdapter.this.getPlacement(adUnitId);
                Bundle bundle = MaxAdHelper.buildAdBundle(ad, adId);
                if (MaxAdapter.this.showListeners.containsKey(adUnitId)) {
                    MaxAdapter.this.showListeners.get(adUnitId).onAdExpanded(adUnitId, placement, bundle);
                }
            }

            // The reward is forwarded to the unit's show listener through its onAdClicked hook,
            // with the same placement and ad bundle as the other callbacks. Nothing is sent when
            // no listener is registered.
            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (AdUtils.debugEnabled) {
                    AdUtils.logInfo("ADSDK_ApplovinMax", "RewardedAd onUserRewarded " + adUnitId);
                }
                String placement = MaxAdapter.this.getPlacement(adUnitId);
                Bundle bundle = MaxAdHelper.buildAdBundle(ad, adId);
                if (MaxAdapter.this.showListeners.containsKey(adUnitId)) {
                    MaxAdapter.this.showListeners.get(adUnitId).onAdClicked(adUnitId, placement, bundle);
                }
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
            }
        });

        // Same three load paths as the interstitial, with dispatchLoaded sent right after each
        // loadAd call.
        ApsAdCallback adCallback = new ApsAdCallback() {
            @Override
            public void onSuccess(@NonNull final DTBAdResponse p0) {
                maxRewardedAd.setLocalExtraParameter("amazon_ad_response", p0);
                maxRewardedAd.loadAd();
                MaxAdapter.this.dispatchLoaded(adUnitId, MaxAdapter.this.getPlacement(adUnitId));
            }

            @Override
            public void onFailure(@NonNull final AdError p0) {
                maxRewardedAd.setLocalExtraParameter("amazon_ad_error", p0);
                maxRewardedAd.loadAd();
                MaxAdapter.this.dispatchLoaded(adUnitId, MaxAdapter.this.getPlacement(adUnitId));
            }

            @Override
            public void loadWithoutAps() {
                maxRewardedAd.loadAd();
                MaxAdapter.this.dispatchLoaded(adUnitId, MaxAdapter.this.getPlacement(adUnitId));
            }
        };
        AdUtils.logInfo("ADSDK_ApplovinMax_Aps", "Reward load start");
        if (AdUtils.isAdIdEmpty(adId)) {
            if (AdUtils.debugEnabled) {
                AdUtils.logInfo("ADSDK_ApplovinMax_Aps", "Reward not load, " + (TextUtils.isEmpty(adId) ? "aps adUnitId is empty" : "aps init fail"));
            }
            adCallback.loadWithoutAps();
        } else {
            if (AdUtils.debugEnabled) {
                AdUtils.logInfo("ADSDK_ApplovinMax_Aps", "Reward DTBAdRequest start：" + adId);
            }
            DTBAdRequest dtbAdRequest = new DTBAdRequest();
            // Rewarded bids reuse the interstitial video size and go through RewardApsCallback.
            dtbAdRequest.setSizes(new DTBAdSize.DTBVideo(320, 480, adId));
            dtbAdRequest.loadAd(new RewardApsCallback(adCallback));
        }
        return maxRewardedAd;
    }

    /**
     * Auto refresh is restarted before the view is added, undoing stopAutoRefresh from pauseBanner
     * or from a fill that arrived while detached. The container is first emptied, so it holds only
     * this banner afterwards.
     */
    @Override
    public void attachBanner(final String adUnitId, MaxAdView mAd, ViewGroup container) {
        if (AdUtils.debugEnabled) {
            AdUtils.logInfo("ADSDK_ApplovinMax", "showBanner: " + adUnitId);
        }
        mAd.setVisibility(View.VISIBLE);
        mAd.startAutoRefresh();
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        container.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The previous parent is cleared of all its children, not just this view. Android's
        // addView throws if the child still has a parent, so the detach has to happen before the
        // add below.
        if (mAd.getParent() instanceof ViewGroup) {
            ((ViewGroup) mAd.getParent()).removeAllViews();
        }
        container.addView(mAd, params);
    }

    /**
     * Calls showAd without checking readiness here, since checkAdReady is the separate method for
     * that. It then sends dispatchBannerVisibility with false for the unit's inherited placement.
     */
    @Override
    public void showMaxInterstitial(final String adUnitId, MaxInterstitialAd mAd) {
        if (AdUtils.debugEnabled) {
            AdUtils.logInfo("ADSDK_ApplovinMax", "showInterAd: " + adUnitId);
        }
        mAd.showAd();
        MaxAdapter.this.dispatchBannerVisibility(adUnitId, MaxAdapter.this.getPlacement(adUnitId), false);
    }

    /**
     * Same sequence as showMaxInterstitial: showAd on the given rewarded ad, then
     * dispatchBannerVisibility with false for the unit's placement.
     */
    @Override
    public void showMaxRewarded(final String adUnitId, MaxRewardedAd mAd) {
        if (AdUtils.debugEnabled) {
            AdUtils.logInfo("ADSDK_ApplovinMax", "showRewardAd: " + adUnitId);
        }
        mAd.showAd();
        MaxAdapter.this.dispatchBannerVisibility(adUnitId, MaxAdapter.this.getPlacement(adUnitId), false);
    }
}
