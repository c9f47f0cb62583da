/*
 * Plays the heart-added sound at the end of an AddLifeDialog animation, only when the dialog has a
 * callback set at that moment.
 */
package app.dialog2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.sound.SoundManager;

public class RewardAnimEndListener extends AnimatorListenerAdapter {
    public final AddLifeDialog dialog;

    public RewardAnimEndListener(AddLifeDialog dialog) {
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
