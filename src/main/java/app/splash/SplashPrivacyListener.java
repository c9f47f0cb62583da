/*
 * Keeps the splash activity as the privacy dialog's accept listener, but adds no methods of its
 * own to act on it.
 */
package app.splash;

import com.minovex.game.mobile.fun.SplashActivity;
import com.minovex.game.mobile.fun.userguide.dialog.PrivacyDialog;

public class SplashPrivacyListener implements PrivacyDialog.PrivacyAcceptListener {

    public final SplashActivity activity;

    public SplashPrivacyListener(SplashActivity activity) {
        this.activity = activity;
    }

}
