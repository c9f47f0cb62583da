/*
 * Plays the heart-added sound when an AddLifeDialog animation ends, but only if that dialog has a
 * callback at that moment; the callback is read at the end of the animation, not at construction.
 */
package app.dialog2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.sound.SoundManager;

public class DefaultAnimEndListener extends AnimatorListenerAdapter {
    public final AddLifeDialog dialog;

    public DefaultAnimEndListener(AddLifeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        AddLifeDialog.HeartFlyCallback callback = dialog.callback;
        if (callback != null) {
            SoundManager.instance.playHartAddedSound();
        }
    }
}
