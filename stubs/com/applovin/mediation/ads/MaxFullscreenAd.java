// Part of the AppLovin MAX stand-in (see com.applovin.sdk.AppLovinSdk): what MaxInterstitialAd and
// MaxRewardedAd share. loadAd reports loaded at once; showAd reports displayed, revenue and hidden.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

/**
 * Nothing appears on screen, unlike MAX: displayed, revenue and hidden fire together in one
 * main-thread task, and extra parameters are ignored.
 */
abstract class MaxFullscreenAd {
    final Handler handler = new Handler(Looper.getMainLooper());
    final MaxAd ad;
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    boolean ready;

    MaxFullscreenAd(String adUnitId) {
        ad = new MaxAd(adUnitId);
    }

    public void setExtraParameter(String key, String value) {
    }

    public void setLocalExtraParameter(String key, Object value) {
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        handler.post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        handler.post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            onShown();
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        });
    }

    /** Runs between displayed and hidden. */
    void onShown() {
    }
}
