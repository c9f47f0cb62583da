/*
 * Receives the generated user id and, when it is neither null nor empty, logs it, stores it in
 * MyApplication.pendingText and sets it as the user id for Firebase Analytics and Crashlytics.
 */
package app.game;

import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.drarania.luid.LUIDGenerator;
import com.minovex.game.mobile.MyApplication;

import app.log.Logger;

public final class LuidCallback implements LUIDGenerator.ICallback {
    public static final LuidCallback INSTANCE = new LuidCallback();

    @Override
    public final void onLUIDGenerated(String luid) {
        if (!TextUtils.isEmpty(luid)) {
            // Any exception is printed and swallowed, so a failure in the analytics call also
            // skips the Crashlytics call that follows it.
            try {
                Logger.log("LUID", "currendLuid:" + luid);
                MyApplication.pendingText = luid;
                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(MyApplication.appContext);
                analytics.setUserId(luid);
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.setUserId(luid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.log("LUID", "luid is null");
        }
    }
}
