// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), the one call
// LuidCallback makes; with no crash server the user id goes nowhere.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String identifier) {
    }
}
