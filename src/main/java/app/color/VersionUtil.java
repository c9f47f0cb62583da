/*
 * Answers questions about the FROM_VERSION and first-session values stored in Prefs; a missing
 * FROM_VERSION reads as -1.
 */
package app.color;

import app.common.Prefs;

public class VersionUtil {
    /**
     * 判断来源版本是否为 10 或 11
     */
    public static boolean isVersion10Or11() {
        int comeFromVersion = Prefs.getInt("FROM_VERSION", -1);
        if (comeFromVersion == 10 || comeFromVersion == 11) {
            return true;
        }
        return false;
    }
    /**
     *判断是否是老版本升级上来
     */
    public static boolean isUpgradeFromOld() {
        int comeFromVersion = Prefs.getInt("FROM_VERSION", -1);
        return comeFromVersion != -1 && comeFromVersion <= 9;
    }

    public static boolean isBelowVersion13() {
        int comeFromVersion = Prefs.getInt("FROM_VERSION", -1);
        // The default -1 is below 13, so this returns true when FROM_VERSION was never stored.
        return comeFromVersion < 13;
    }

    /**
     * True in the first session after install, as MyApplication records it at start.
     */
    public static boolean isNewInstall() {
        // AdsUtil.loadAds reads this key with default true, but here a missing value gives false.
        return Prefs.getBoolean("SP_KEY_NEW_USER_FIRST_TIME_OPEN_SESSION", false);
    }

}
