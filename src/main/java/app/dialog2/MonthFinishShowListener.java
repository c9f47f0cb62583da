/*
 * Makes the month-complete dialog's root layout and trophy visible as soon as the show animation
 * starts, so they are on screen for every frame of the animation.
 */
package app.dialog2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.minovex.game.mobile.fun.dialog.DcMonthFinishDialog;

public class MonthFinishShowListener extends AnimatorListenerAdapter {
    public final DcMonthFinishDialog dialog;

    public MonthFinishShowListener(DcMonthFinishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        dialog.rootLayout.setVisibility(View.VISIBLE);
        dialog.trophyImg.setVisibility(View.VISIBLE);
    }
}
