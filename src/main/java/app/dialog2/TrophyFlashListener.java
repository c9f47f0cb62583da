/*
 * Animator end listener for the month finish dialog. Once the earlier animation ends, it starts
 * the flash animation on the dialog's trophy image, so the flash follows that animation.
 */
package app.dialog2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.minovex.game.mobile.fun.dialog.DcMonthFinishDialog;
import com.minovex.game.mobile.widget.FlashImageView;

public class TrophyFlashListener extends AnimatorListenerAdapter {

    public final DcMonthFinishDialog dialog;

    public TrophyFlashListener(DcMonthFinishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        FlashImageView trophyImg = dialog.trophyImg;
        // A null trophy image skips the flash.
        if (trophyImg != null) {
            trophyImg.startAnim();
        }
    }
}
