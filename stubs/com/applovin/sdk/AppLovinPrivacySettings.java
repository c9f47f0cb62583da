// Stand-in for the AppLovin SDK's AppLovinPrivacySettings (see AppLovinSdk); with no ad network
// there is nothing to pass the flags to.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean value, Context context) {
    }

    public static void setIsAgeRestrictedUser(boolean value, Context context) {
    }

    public static void setDoNotSell(boolean value, Context context) {
    }
}
