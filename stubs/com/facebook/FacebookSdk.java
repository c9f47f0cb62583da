// Stand-in for the Facebook SDK's FacebookSdk (com.facebook.android:facebook-core), the two calls
// Analyze makes before it creates the app-events logger; with no Facebook server it only keeps the
// application id.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile String applicationId;

    private FacebookSdk() {
    }

    public static void setApplicationId(String applicationId) {
        FacebookSdk.applicationId = applicationId;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void sdkInitialize(Context applicationContext) {
    }
}
