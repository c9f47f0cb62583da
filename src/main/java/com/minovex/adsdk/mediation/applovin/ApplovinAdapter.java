/*
 * Connects the AppLovin SDK to the framework's adapter base class f_2, serving interstitial,
 * rewarded video and banner ads keyed by ad unit id, and refusing native ads. init must finish
 * first, because the three load methods stop early until its callback sets mInitSuccess. Each load
 * puts a fresh Ad wrapper into adMap, and the SDK's load callback fills that wrapper with the
 * loaded ad or view. The show methods check the wrapper with canShow and take it out of adMap
 * before displaying it, so one load serves one show. Rewarded units also keep a reusable loader in
 * rewardedLoaderMap, and shown banners move to showedBannerMap until they are replaced or
 * destroyed.
 */
package com.minovex.adsdk.mediation.applovin;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;

import e.p.b.h0;
import e.p.b.p0.e_2;
import e.p.b.p0.f_2;
import e.p.b.p0.h_2;
import e.p.b.p0.j_2;
import e.p.b.p0.n_2;
import e.p.b.p0.o_2;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Applovin platform implement
 */

public class ApplovinAdapter extends f_2 {
    /**
     * Log tag used by every message in this class; it is built from the prefix and the simple
     * class name, giving "ADSDK_ApplovinAdapter".
     */
    public static String TAG = "ADSDK_" + ApplovinAdapter.class.getSimpleName();

    /**
     * Created in init. Banner loads build their views from it, and interstitial and rewarded loads
     * request through it.
     */
    public AppLovinSdk appLovinSdk;
    /**
     * Pending and loaded ads, one per ad unit id. A later put for the same unit replaces the
     * earlier wrapper, and each show removes its unit's entry.
     */
    public Map<String, Ad> adMap = new HashMap<>();
    /**
     * Created lazily on the first rewarded load. It holds one incentivized interstitial per unit,
     * which is reused across loads until destroy or reset drops it.
     */
    public Map<String, AppLovinIncentivizedInterstitial> rewardedLoaderMap;
    /**
     * Banners already attached to a ViewGroup. Because canLoad only looks at adMap, the same unit
     * can load a new banner while this one is still on screen.
     */
    public Map<String, Ad> showedBannerMap = new HashMap<>();

    // 保存当前 Activity 的弱引用
    public WeakReference<Activity> weakRefActivity;
    /**
     * Set true only inside the SDK init callback. It stays false if init throws or the callback
     * never runs.
     */
    public boolean mInitSuccess = false;

    @Override
    public String getPlatform() {
        return o_2.APPLOVIN.a;
    }

    @Override
    public String getSDKVersion() {
        return "3.5.20";
    }

    @Override
    public String getPlatformVersion() {
        return "9.13.1.0";
    }

    @Override
    public void init(final Application application, String appKey, final n_2 initListener, Map<String, Object> extraMap) {
        // The superclass is called first, and then the SDK is configured and started.
        super.init(application, appKey, initListener, extraMap);
        try {
            AppLovinSdkSettings settings = new AppLovinSdkSettings();
            AppLovinPrivacySettings.setDoNotSell(false, application);
            // Verbose SDK logging is on exactly when h0.a_4 is false.
            settings.setVerboseLogging(!h0.a_4);
            // When h0.b is false, the listed advertising ID is registered as a test device before
            // the SDK instance is created.
            if (!h0.b) {
                List<String> linkList = Arrays.asList("11111111-2222-3333-4444-555555555555");
                settings.setTestDeviceAdvertisingIds(linkList);
            }
            appLovinSdk = AppLovinSdk.getInstance(appKey, settings, application);
            // Initialization is asynchronous. Loads issued before this callback fires are turned
            // away by the mInitSuccess checks.
            appLovinSdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    j_2.b(TAG, "applovin init success");
                    // User consent is set to true only after the SDK reports it is initialized.
                    AppLovinPrivacySettings.setHasUserConsent(true, application);
                    mInitSuccess = true;
                    if (initListener != null) {
                        initListener.onSuccess();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // After an exception, initListener is never called, and every later load stops at the
            // mInitSuccess check.
            mInitSuccess = false;
            j_2.b(TAG, "init applovin exception = " + e.toString());
        }
    }

    @Override
    public void loadInterstitialAd(final String adUnitId, Activity activity, final f_2.a loadListener) {
        super.loadInterstitialAd(adUnitId, activity, loadListener);
        try {
            // canLoad returns false when a valid ad is already cached (it reports success at once)
            // or when a load is in progress. In either case no new request goes out.
            if (!canLoad(adUnitId, loadListener)) {
                return;
            }
            if (!mInitSuccess) {
                if (loadListener != null) {
                    loadListener.b(adUnitId, e.p.b.p0.q.a.t.a("not init success, can not loadInterstitialAd"));
                }
                j_2.b(TAG, "not init success, can not loadInterstitialAd");
                return;
            }
            // The Activity is cached here because showInterstitialAd receives none and needs one
            // to create the dialog.
            checkAndInitWeakRefActivity(activity);
            Ad ad = new Ad(e_2.INTERSTITIAL);
            // The wrapper is registered before the request so the callback can find it. If the
            // entry was removed in the meantime, the ad is dropped, but onSuccess still fires.
            adMap.put(adUnitId, ad);

            AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    j_2.b(TAG, "loadInterstitialAd() adReceived: " + adUnitId);
                    if (adMap.containsKey(adUnitId)) {
                        adMap.get(adUnitId).setAd(appLovinAd);
                    }
                    if (loadListener != null) {
                        loadListener.onSuccess(adUnitId);
                    }
                }

                @Override
                public void failedToReceiveAd(int i) {
                    j_2.c(TAG, "loadInterstitialAd() failedToReceiveAd: " + adUnitId + ": " + i);
                    // The SDK code is translated by onLoadFail. destroy then clears the entry, so
                    // the next canLoad returns true.
                    onLoadFail(adUnitId, loadListener, i);
                    destroy(adUnitId);
                }
            };

            // The ad unit id is used directly as the AppLovin zone id.
            appLovinSdk.getAdService().loadNextAdForZoneId(adUnitId, adLoadListener);
        } catch (Exception e) {
            e.printStackTrace();
            j_2.a(TAG, "loadInterstitialAd exception = " + e.toString());
            // An exception removes the wrapper without any listener call.
            destroy(adUnitId);
        }
    }

    @Override
    public void showInterstitialAd(final String adUnitId, final f_2.b_2 showListener) {
        super.showInterstitialAd(adUnitId, showListener);
        try {
            // Both checks must pass: the unit must be valid, and it must have been loaded as an
            // interstitial.
            if (!canShow(adUnitId, showListener, e_2.INTERSTITIAL)) {
                return;
            }

            // The Activity is held weakly and may already have been collected. In that case the
            // show stops and the ad stays in adMap.
            if (weakRefActivity == null || weakRefActivity.get() == null) {
                j_2.c(TAG, "weakRefActivity null");
                if (showListener != null) {
                    showListener.b(adUnitId, e.p.b.p0.q.a.l);
                }
                return;
            }

            AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(appLovinSdk,
                    weakRefActivity.get().getApplicationContext());
            // The dialog's display, hide and click events are forwarded as showListener f, e and
            // d, each with the unit id.
            interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    j_2.b(TAG, "showInterstitialAd() adDisplayed: " + adUnitId);
                    if (showListener != null) {
                        showListener.f(adUnitId);
                    }
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    j_2.b(TAG, "showInterstitialAd() adHidden: " + adUnitId);
                    if (showListener != null) {
                        showListener.e(adUnitId);
                    }
                }
            });
            interstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                    j_2.b(TAG, "showInterstitialAd() adClicked: " + adUnitId);
                    if (showListener != null) {
                        showListener.d(adUnitId);
                    }
                }
            });

            // The ad is removed from adMap before it is shown, so the unit reads as invalid
            // afterwards and must be loaded again.
            AppLovinAd appLovinAd = (AppLovinAd) adMap.get(adUnitId).getAd();
            adMap.remove(adUnitId);
            interstitialAdDialog.showAndRender(appLovinAd);
        } catch (Exception e) {
            e.printStackTrace();
            j_2.a(TAG, "showInterstitialAd exception = " + e.toString());
        }
    }


    @Override
    public void loadRewardedVideoAd(final String adUnitId, Activity activity, final f_2.a loadListener) {
        super.loadRewardedVideoAd(adUnitId, activity, loadListener);
        try {
            if (!canLoad(adUnitId, loadListener)) {
                return;
            }
            if (!mInitSuccess) {
                if (loadListener != null) {
                    loadListener.b(adUnitId, e.p.b.p0.q.a.t.a("not init success, can not loadRewardedVideoAd"));
                }
                j_2.b(TAG, "not init success, can not loadRewardedVideoAd");
                return;
            }
            checkAndInitWeakRefActivity(activity);

            // Created on first use; destroy and reset check it for null.
            if (rewardedLoaderMap == null) {
                rewardedLoaderMap = new HashMap<>();
            }
            AppLovinIncentivizedInterstitial interstitial;
            // A loader is created once per unit. Only destroy or reset removes it, which makes the
            // next load create a new one.
            if (!rewardedLoaderMap.containsKey(adUnitId)) {
                interstitial = AppLovinIncentivizedInterstitial.create(adUnitId, appLovinSdk);
                rewardedLoaderMap.put(adUnitId, interstitial);
            }

            // The wrapper lets canLoad, canShow and destroy handle rewarded units the same way as
            // the other types.
            Ad ad = new Ad(e_2.REWARDED);
            adMap.put(adUnitId, ad);

            AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    j_2.b(TAG, "loadRewardedVideoAd()  adReceived: " + adUnitId);
                    if (adMap.containsKey(adUnitId)) {
                        adMap.get(adUnitId).setAd(appLovinAd);
                    }
                    if (loadListener != null) {
                        loadListener.onSuccess(adUnitId);
                    }
                }

                @Override
                public void failedToReceiveAd(int i) {
                    j_2.c(TAG, "loadRewardedVideoAd() failedToReceiveAd: " + adUnitId + ": " + i);
                    onLoadFail(adUnitId, loadListener, i);
                    destroy(adUnitId);
                }
            };
            // The per-unit loader does the preload, and its callback stores the received ad in the
            // wrapper.
            rewardedLoaderMap.get(adUnitId).preload(adLoadListener);
        } catch (Exception e) {
            e.printStackTrace();
            j_2.a(TAG, "loadRewardedVideoAd exception = " + e.toString());
            destroy(adUnitId);
        }
    }

    @Override
    public void showRewardedVideoAd(final String adUnitId, final f_2.b_2 showListener) {
        super.showRewardedVideoAd(adUnitId, showListener);
        try {
            // canShow passes only for a valid unit whose wrapper type is REWARDED.
            if (!canShow(adUnitId, showListener, e_2.REWARDED)) {
                return;
            }

            if (weakRefActivity == null || weakRefActivity.get() == null) {
                j_2.c(TAG, "weakRefActivity null");
                if (showListener != null) {
                    showListener.b(adUnitId, e.p.b.p0.q.a.l);
                }
                return;
            }
            // The wrapper is removed here, before the loader check. If the loader is missing, the
            // unit must still be reloaded.
            AppLovinAd appLovinAd = (AppLovinAd) adMap.get(adUnitId).getAd();
            adMap.remove(adUnitId);
            if (rewardedLoaderMap == null || !rewardedLoaderMap.containsKey(adUnitId)) {
                j_2.c(TAG, "rewarded loader not found: " + adUnitId);
                if (showListener != null) {
                    showListener.b(adUnitId, e.p.b.p0.q.a.u.a("rewarded loader not found"));
                }
                return;
            }
            // Declining, rejected rewards and over-quota all go to showListener.e. A verified
            // reward only logs here; showListener.g is called from videoPlaybackEnded instead.
            AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
                @Override
                public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                    j_2.b(TAG, "showRewardedVideoAd() userDeclinedToViewAd: " + adUnitId);
                    if (showListener != null) {
                        showListener.e(adUnitId);
                    }
                }

                @Override
                public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
                    j_2.b(TAG, "showRewardedVideoAd() userRewardRejected: " + adUnitId);
                    if (showListener != null) {
                        showListener.e(adUnitId);
                    }
                }

                @Override
                public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
                    j_2.b(TAG, "showRewardedVideoAd() userRewardVerified: " + adUnitId);
                }

                @Override
                public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
                    j_2.b(TAG, "showRewardedVideoAd() userOverQuota: " + adUnitId);
                    if (showListener != null) {
                        showListener.e(adUnitId);
                    }
                }

                @Override
                public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
                    // The branches follow the labels in their own log lines. -600 calls e. -500,
                    // -400 and -300 only destroy the unit, which also drops its loader, and make
                    // no listener call. Any other code is ignored.
                    if (i == -600) {
                        j_2.c(TAG, "showRewardedVideoAd() validationRequestFailed: INCENTIVIZED_USER_CLOSED_VIDEO");
                        if (showListener != null) {
                            showListener.e(adUnitId);
                        }
                    } else if (i == -500 || i == -400) {
                        j_2.c(TAG, "showRewardedVideoAd() validationRequestFailed: SERVER ERROR");
                        destroy(adUnitId);
                    } else if (i == -300) {
                        j_2.c(TAG, "showRewardedVideoAd() validationRequestFailed: SERVER INCENTIVIZED_NO_AD_PRELOADED");
                        destroy(adUnitId);
                    }
                }
            };

            AppLovinAdVideoPlaybackListener videoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd appLovinAd) {

                }

                @Override
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
                    j_2.b(TAG, "showRewardedVideoAd() videoPlaybackEnded() " + b);
                    // The boolean is the SDK's fully-watched flag. g is called only when it is
                    // true, so a partial view produces no g call.
                    if (b) {
                        if (showListener != null) {
                            showListener.g(adUnitId);
                        }
                    }
                }
            };

            // These events are mapped the same way as for interstitials. In a single show, e can
            // arrive from both adHidden and one of the reward callbacks.
            AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    j_2.b(TAG, "showRewardedVideoAd() adDisplayed: " + adUnitId);
                    if (showListener != null) {
                        showListener.f(adUnitId);
                    }
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    j_2.b(TAG, "showRewardedVideoAd() adHidden: " + adUnitId);
                    if (showListener != null) {
                        showListener.e(adUnitId);
                    }
                }
            };

            AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                    j_2.b(TAG, "showRewardedVideoAd() adClicked: " + adUnitId);
                    if (showListener != null) {
                        showListener.d(adUnitId);
                    }
                }
            };

            // The show runs on the unit's loader with the cached Activity's application context,
            // passing all four listeners.
            rewardedLoaderMap.get(adUnitId).show(weakRefActivity.get().getApplicationContext(), rewardListener, videoPlaybackListener, adDisplayListener, adClickListener);
        } catch (Exception e) {
            e.printStackTrace();
            j_2.a(TAG, "showRewardedVideoAd exception = " + e.toString());
        }
    }

    /**
     * Maps HEIGHT_SMALL to BANNER, HEIGHT_MEDIUM to LEADER and HEIGHT_LARGE to MREC. Any other
     * value, including null, falls back to BANNER.
     */
    public static AppLovinAdSize getAdSize(h_2 adSize) {
        AppLovinAdSize appLovinAdSize = AppLovinAdSize.BANNER;
        if (adSize == h_2.HEIGHT_SMALL) {
            appLovinAdSize = AppLovinAdSize.BANNER;
        } else if (adSize == h_2.HEIGHT_MEDIUM) {
            appLovinAdSize = AppLovinAdSize.LEADER;
        } else if (adSize == h_2.HEIGHT_LARGE) {
            appLovinAdSize = AppLovinAdSize.MREC;
        }
        return appLovinAdSize;
    }

    @Override
    public void loadBannerAd(final String adUnitId, Activity activity, h_2 adSize, final a loadListener) {
        super.loadBannerAd(adUnitId, activity, adSize, loadListener);
        try {
            if (!canLoad(adUnitId, loadListener)) {
                return;
            }
            if (!mInitSuccess) {
                if (loadListener != null) {
                    loadListener.b(adUnitId, e.p.b.p0.q.a.t.a(" not init success, can not loadBanner"));
                }
                j_2.b(TAG, "not init success, can not loadBanner");
                return;
            }
            // The view is built from the Activity's application context, and the Activity is not
            // cached for banners. A null activity throws here and lands in the catch.
            final AppLovinAdView adView = new AppLovinAdView(appLovinSdk, getAdSize(adSize), adUnitId, activity.getApplicationContext());

            Ad ad = new Ad(e_2.BANNER);
            adMap.put(adUnitId, ad);

            adView.setAdLoadListener(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    j_2.b(TAG, "loadBannerAd() adReceived: " + adUnitId);
                    if (adMap.containsKey(adUnitId)) {
                        // For banners, the wrapper holds the AppLovinAdView itself rather than the
                        // AppLovinAd, and showBannerAd casts it back to a view.
                        adMap.get(adUnitId).setAd(adView);
                    }
                    if (loadListener != null) {
                        loadListener.onSuccess(adUnitId);
                    }
                }

                @Override
                public void failedToReceiveAd(int i) {
                    j_2.c(TAG, "loadBannerAd() failedToReceiveAd:" + adUnitId + ": " + i);
                    onLoadFail(adUnitId, loadListener, i);
                    destroy(adUnitId);
                }
            });
            // Starts the fetch into the view. The listener set above reports its result.
            adView.loadNextAd();
        } catch (Exception e) {
            e.printStackTrace();
            j_2.a(TAG, "load banner exception = " + e.toString());
            destroy(adUnitId);
        }
    }

    @Override
    public void showBannerAd(final String adUnitId, ViewGroup viewGroup, final f_2.b_2 showListener) {
        super.showBannerAd(adUnitId, viewGroup, showListener);
        // Only a valid BANNER entry gets past this check.
        if (!canShow(adUnitId, showListener, e_2.BANNER)) {
            return;
        }
        Ad ad = adMap.get(adUnitId);
        AppLovinAdView adView = (AppLovinAdView) ad.getAd();

        // Any banner already shown for this unit is destroyed before being overwritten, so at most
        // one shown banner is kept per unit.
        if (showedBannerMap.containsKey(adUnitId)) {
            showedBannerMap.get(adUnitId).destroy();
        }
        // The wrapper moves from adMap to showedBannerMap, so destroyShowedBanner can release it
        // later while the unit becomes free to load again.
        showedBannerMap.put(adUnitId, ad);
        adMap.remove(adUnitId);

        adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                j_2.b(TAG, "adDisplayed: " + adUnitId);
                if (showListener != null) {
                    showListener.f(adUnitId);
                }
            }

            // For banners, adHidden only logs and no listener call is made.
            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                j_2.b(TAG, "adHidden: " + adUnitId);
            }
        });
        adView.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                j_2.b(TAG, "adClicked: " + adUnitId);
                if (showListener != null) {
                    showListener.d(adUnitId);
                }
            }
        });
        // The container is made visible and emptied so the ad view becomes its only child.
        viewGroup.setVisibility(ViewGroup.VISIBLE);
        viewGroup.removeAllViews();
        viewGroup.addView(adView);
    }

    @Override
    public void loadNativeAd(String adUnitId, Activity activity, a loadListener) {
        super.loadNativeAd(adUnitId, activity, loadListener);
        j_2.c(TAG, "not support native ad");
        if (loadListener != null) {
            loadListener.b(adUnitId, e.p.b.p0.q.a.g);
        }
    }

    @Override
    public void showNativeAd(String adUnitId, ViewGroup viewGroup, int i, b_2 showListener) {
        super.showNativeAd(adUnitId, viewGroup, i, showListener);
        j_2.c(TAG, "not support native ad");
        if (showListener != null) {
            showListener.b(adUnitId, e.p.b.p0.q.a.g);
        }
    }

    @Override
    public void setMainActivity(Activity activity) {
        super.setMainActivity(activity);
        if (activity != null) {
            checkAndInitWeakRefActivity(activity);
        }
    }

    /**
     * Returns false when the given activity is already cached. Otherwise it returns true, storing
     * the activity only if it is non-null. Example: with A cached, passing B replaces the
     * reference and returns true; passing null also returns true but leaves A. No caller here uses
     * the result.
     */
    private boolean checkAndInitWeakRefActivity(Activity activity) {
        if (weakRefActivity != null && weakRefActivity.get() == activity) {
            return false;
        }
        if (activity != null) {
            j_2.b(TAG, " update MainActivity " + activity);
            weakRefActivity = new WeakReference<>(activity);
        }
        return true;
    }

    @Override
    public boolean isValid(String adUnitId) {
        if (adMap.containsKey(adUnitId)) {
            if (adMap.get(adUnitId).isValid()) {
                return true;
            } else {
                if (adMap.get(adUnitId).isExpired() && mainThread()) {
                    destroy(adUnitId);
                }
            }
        }
        return false;
    }

    @Override
    public void destroy(String adUnitId) {
        if (adMap.containsKey(adUnitId)) {
            adMap.get(adUnitId).destroy();
            adMap.remove(adUnitId);
        }
        if (rewardedLoaderMap != null) {
            rewardedLoaderMap.remove(adUnitId);
        }
    }

    @Override
    public void destroyShowedBanner(String adUnitId) {
        if (showedBannerMap.containsKey(adUnitId)) {
            showedBannerMap.get(adUnitId).destroy();
            showedBannerMap.remove(adUnitId);
        }
    }


    @Override
    public void reset() {
        super.reset();
        for (Ad ad : adMap.values()) {
            ad.destroy();
        }
        adMap.clear();
        if (rewardedLoaderMap != null) {
            rewardedLoaderMap.clear();
        }
        for (Ad ad : showedBannerMap.values()) {
            ad.destroy();
        }
        showedBannerMap.clear();
    }

    /**
     * Each SDK code is mapped to an argument for loadListener.b: 204 gives q.a.n, -22 gives q.a.o,
     * and -103 or -102 give q.a.e_4 with the code text. -7, -100 and every other code give q.a.t
     * with the code text. For example, -1 becomes q.a.t with "applovin:errorCode=-1".
     */
    private void onLoadFail(String adUnitId, f_2.a loadListener, int code) {
        j_2.c(TAG, "onLoadFail: " + adUnitId + ": " + code);
        if (loadListener != null) {
            if (code == 204) {
                // 该 ad unit id 无填充
                loadListener.b(adUnitId, e.p.b.p0.q.a.n);
            } else if ((code == -22)) {
                loadListener.b(adUnitId, e.p.b.p0.q.a.o);
            } else if (
                    (code == -7)
                            || (code == -100)) {
                loadListener.b(adUnitId, e.p.b.p0.q.a.t.a("applovin:errorCode=" + code));
            } else if (
                    code == -103
                            || code == -102) {
                // 无网络或请求超时
                loadListener.b(adUnitId, e.p.b.p0.q.a.e_4.a("applovin:errorCode=" + code));
            } else {
                loadListener.b(adUnitId, e.p.b.p0.q.a.t.a("applovin:errorCode=" + code));
            }
        }
    }

    /**
     * The two checks run in order. isValid may destroy an expired entry as a side effect, and the
     * type check then compares the wrapper's type with the one the caller expects.
     */
    private boolean canShow(String adUnitId, f_2.b_2 showListener, e_2 adType) {
        if (!isValid(adUnitId)) {
            j_2.c(TAG, "try to show an invalid ad: " + adUnitId);
            if (showListener != null) {
                showListener.b(adUnitId, e.p.b.p0.q.a.j);
            }
            return false;
        }

        if (adMap.get(adUnitId).getAdType() != adType) {
            j_2.b(TAG, "ad type not match");
            if (showListener != null) {
                showListener.b(adUnitId, e.p.b.p0.q.a.k);
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean canLoad(String adUnitId, f_2.a loadListener) {
        if (adMap.containsKey(adUnitId)) {
            if (isValid(adUnitId)) {
                if (loadListener != null) {
                    loadListener.onSuccess(adUnitId);
                }
                return false;
            } else {
                // isValid may have just destroyed and removed this entry, so get can return null,
                // which the next check allows for.
                Ad ad = adMap.get(adUnitId);
                if (ad != null && ad.isLoading()) {
                    j_2.b(TAG, "ad is loading");
                    if (loadListener != null) {
                        loadListener.b(adUnitId, e.p.b.p0.q.a.m);
                    }
                    return false;
                }
            }
        }
        return true;
    }

}
