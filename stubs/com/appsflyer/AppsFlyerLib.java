// Stand-in for the AppsFlyer SDK 4.x (com.appsflyer:af-android-sdk), the calls Analyze and
// MyApplication make. Attribution needs the AppsFlyer servers, so nothing is sent and the
// conversion listener is never called.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    public void startTracking(Application application) {
    }

    public void trackAppLaunch(Context context, String devKey) {
    }

    public void setAndroidIdData(String androidId) {
    }

    public void setCustomerUserId(String customerUserId) {
    }

    public void setDebugLog(boolean debug) {
    }
}
