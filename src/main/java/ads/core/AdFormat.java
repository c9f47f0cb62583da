package ads.core;

import android.text.TextUtils;

/**
 * 广告类型. Callers switch on the ordinal: 0 banner, 1 interstitial, 3 native, 4 rewarded; keep
 * this order.
 */
public enum AdFormat {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    APP_OPEN("app_open"),
    NATIVE("native"),
    REWARDED("rewarded"),
    UNKNOWN("unknown");

    /**
     * The name used in the ad config (placementType, adType) and in events.
     */
    public final String label;

    AdFormat(String label) {
        this.label = label;
    }

    /**
     * Matches the label ignoring case. Null, empty or unlisted text gives UNKNOWN.
     */
    public static AdFormat fromString(String value) {
        if (!TextUtils.isEmpty(value)) {
            for (AdFormat format : values()) {
                if (format.label.equalsIgnoreCase(value)) {
                    return format;
                }
            }
        }
        return UNKNOWN;
    }
}
