// Stand-in for the Vungle SDK 6.x (com.vungle:publisher-sdk-android), the calls the Helium
// VungleAdapter makes. No ad server is reached: init succeeds, ads load at once, and a played ad
// starts and ends completed, on the main thread.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    public enum Consent {
        OPTED_IN, OPTED_OUT
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Set<String> LOADED = new HashSet<>();

    public static void init(String appId, Context context, final InitCallback callback) {
        HANDLER.post(callback::onSuccess);
    }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        LOADED.add(placementId);
        HANDLER.post(() -> callback.onAdLoad(placementId));
    }

    public static boolean canPlayAd(String placementId) {
        return LOADED.contains(placementId);
    }

    public static void playAd(final String placementId, AdConfig settings, final PlayAdCallback callback) {
        LOADED.remove(placementId);
        HANDLER.post(() -> {
            callback.onAdStart(placementId);
            callback.onAdEnd(placementId, true, false);
        });
    }
}
