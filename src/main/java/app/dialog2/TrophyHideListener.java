/*
 * Animator end listener that, once the animation ends, hides the trophy image on the fragment
 * reached through the month finish dialog's listener.
 */
package app.dialog2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.minovex.game.mobile.fun.dialog.DcMonthFinishDialog;

import app.ui.challenge.calendar.ChallengeMonthFinishListener;

public class TrophyHideListener extends AnimatorListenerAdapter {

    public final DcMonthFinishDialog dialog;

    public TrophyHideListener(DcMonthFinishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Nothing happens with no listener; otherwise the listener must be a
        // ChallengeMonthFinishListener and its fragment's trophy image must exist.
        if (dialog.listener != null) {
            ((ChallengeMonthFinishListener) dialog.listener).fragment.imgTrophy.setVisibility(View.GONE);
        }
    }
}
