// Stand-in for the AdColony SDK 4.x (com.adcolony:sdk), the calls the Helium AdColonyAdapter makes.
// No ad server is reached: configure succeeds, every zone is valid once configured, and an
// interstitial request is filled at once on the main thread.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdColony {
    static final Handler HANDLER = new Handler(Looper.getMainLooper());
    static AdColonyRewardListener rewardListener;
    private static boolean configured;

    public static String getSDKVersion() {
        return "4.8.0";
    }

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        configured = true;
        return true;
    }

    public static boolean setAppOptions(AdColonyAppOptions options) {
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    /** Null before configure. */
    public static AdColonyZone getZone(String zoneId) {
        return configured ? new AdColonyZone() : null;
    }

    public static boolean requestInterstitial(String zoneId, final AdColonyInterstitialListener listener) {
        HANDLER.post(() -> listener.onRequestFilled(new AdColonyInterstitial(listener)));
        return true;
    }
}
