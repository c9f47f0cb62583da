// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), the calls Analyze,
// MyApplication and LuidCallback make. It needs Google Play services and the Firebase servers, so
// events and properties go nowhere; the last event's name is kept.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public String lastEventName;

    public void logEvent(String name, Bundle params) {
        lastEventName = name;
    }

    public void setUserProperty(String name, String value) {
    }

    public void setUserId(String id) {
    }
}
