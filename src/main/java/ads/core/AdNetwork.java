package ads.core;

import android.text.TextUtils;

/**
 * 广告平台. value is the name used in the ad config (requestNetwork, networkName) and in events.
 */
public enum AdNetwork {
    UNKNOWN("unknown"),
    APPLOVINMAX("max"),
    APS("aps");

    public final String value;

    AdNetwork(String value) {
        this.value = value;
    }

    /**
     * Matches the value ignoring case. Null, empty or unlisted text gives UNKNOWN.
     */
    public static AdNetwork fromString(String value) {
        if (!TextUtils.isEmpty(value)) {
            for (AdNetwork network : values()) {
                if (network.value.equalsIgnoreCase(value)) {
                    return network;
                }
            }
        }
        return UNKNOWN;
    }
}
