// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.android:facebook-core), the calls
// Analyze makes; with no Facebook server the events go nowhere.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
    }
}
