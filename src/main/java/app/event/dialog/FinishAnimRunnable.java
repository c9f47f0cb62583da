/*
 * Builds and starts the finish dialog's exitAnimator, run after the entry animation ends. The
 * album and bulb views fly out from the centre in opposite horizontal directions while they scale
 * 0 to 1.1 to 1, fade in and rotate back to level. The two arrows then fade in. Every duration is
 * a multiple of the dialog's animUnit, so at 83 ms, ten units are 830 ms. The run returns early
 * once the dialog has no context.
 */
package app.event.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class FinishAnimRunnable implements Runnable {
    public final EventFinishDialog dialog;

    public FinishAnimRunnable(EventFinishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Without a context the dialog is detached and the dimension lookups below cannot be made.
        if(dialog.getContext() == null){
            return;
        }
        AnimatorSet mAlbumAnimator;
        {
            //位移动画
            ObjectAnimator translationX = ObjectAnimator.ofFloat(dialog.albumView, "translationX", 0, -dialog.getContext().getResources().getDimension(R.dimen.dp_40));
            ObjectAnimator translationY = ObjectAnimator.ofFloat(dialog.albumView, "translationY", 0, -dialog.getContext().getResources().getDimension(R.dimen.dp_70));
            // The album moves left by dp_40 and up by dp_70 at the same time, in pixels from
            // getDimension, over 10 units.
            AnimatorSet setTranslation = new AnimatorSet();
            setTranslation.setDuration(dialog.animUnit * 10);
            setTranslation.playTogether(translationX, translationY);

            //缩放动画
            ObjectAnimator scalexBig = ObjectAnimator.ofFloat(dialog.albumView, "scaleX", 0, 1.1f);
            ObjectAnimator scaleyBig = ObjectAnimator.ofFloat(dialog.albumView, "scaleY", 0, 1.1f);
            AnimatorSet scaleBig = new AnimatorSet();
            scaleBig.setDuration(dialog.animUnit * 10);
            scaleBig.playTogether(scalexBig, scaleyBig);

            ObjectAnimator scalexNormal = ObjectAnimator.ofFloat(dialog.albumView, "scaleX", 1.1f, 1f);
            ObjectAnimator scaleyNormal = ObjectAnimator.ofFloat(dialog.albumView, "scaleY", 1.1f, 1f);
            AnimatorSet scaleNormal = new AnimatorSet();
            scaleNormal.setDuration(dialog.animUnit * 10);
            // Delayed by the overshoot's length. At 83 ms per unit the scale goes 0 to 1.1 over 0
            // to 830 ms, then 1.1 to 1 over 830 to 1660 ms.
            scaleNormal.setStartDelay(dialog.animUnit * 10);
            scaleNormal.playTogether(scalexNormal, scaleyNormal);
            //透明度动画
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(dialog.albumView, "alpha", 0, 1f);
            alphaAnim.setDuration(dialog.animUnit * 10);
            //旋转动画
            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(dialog.albumView, "rotation", 15, 0);
            rotationAnim.setDuration(dialog.animUnit * 10);

            mAlbumAnimator = new AnimatorSet();
            // All five parts start together, but the delayed settle makes the album's animation 20
            // units long, 1660 ms by default.
            mAlbumAnimator.playTogether(setTranslation, scaleBig, scaleNormal, alphaAnim, rotationAnim);

        }

        AnimatorSet mBulbAnimator;
        {
            //位移动画
            ObjectAnimator translationX = ObjectAnimator.ofFloat(dialog.bulbView, "translationX", 0, dialog.getContext().getResources().getDimension(R.dimen.dp_40));
            ObjectAnimator translationY = ObjectAnimator.ofFloat(dialog.bulbView, "translationY", 0, -dialog.getContext().getResources().getDimension(R.dimen.dp_65));
            AnimatorSet setTranslation = new AnimatorSet();
            setTranslation.setDuration(dialog.animUnit * 10);
            setTranslation.playTogether(translationX, translationY);

            //缩放动画
            ObjectAnimator scalexBig = ObjectAnimator.ofFloat(dialog.bulbView, "scaleX", 0, 1.1f);
            ObjectAnimator scaleyBig = ObjectAnimator.ofFloat(dialog.bulbView, "scaleY", 0, 1.1f);
            AnimatorSet scaleBig = new AnimatorSet();
            scaleBig.setDuration(dialog.animUnit * 10);
            scaleBig.playTogether(scalexBig, scaleyBig);

            ObjectAnimator scalexNormal = ObjectAnimator.ofFloat(dialog.bulbView, "scaleX", 1.1f, 1f);
            ObjectAnimator scaleyNormal = ObjectAnimator.ofFloat(dialog.bulbView, "scaleY", 1.1f, 1f);
            AnimatorSet scaleNormal = new AnimatorSet();
            scaleNormal.setDuration(dialog.animUnit * 10);
            scaleNormal.setStartDelay(dialog.animUnit * 10);
            scaleNormal.playTogether(scalexNormal, scaleyNormal);
            //透明度动画
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(dialog.bulbView, "alpha", 0, 1f);
            alphaAnim.setDuration(dialog.animUnit * 10);
            //旋转动画
            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(dialog.bulbView, "rotation", -15, 0);
            rotationAnim.setDuration(dialog.animUnit * 10);

            mBulbAnimator = new AnimatorSet();
            mBulbAnimator.playTogether(setTranslation, scaleBig, scaleNormal, alphaAnim, rotationAnim);

        }

        ObjectAnimator orangeArrowAlphaAnim = ObjectAnimator.ofFloat(dialog.orangeArrow, "alpha", 0, 1f);
        orangeArrowAlphaAnim.setDuration(dialog.animUnit * 5);
        // The arrows start at 16 units (1328 ms) and fade for 5 units (415 ms), ending at 21 units
        // (1743 ms). They overlap the album and bulb settling back to normal size.
        orangeArrowAlphaAnim.setStartDelay(dialog.animUnit * 16);

        ObjectAnimator blueArrowAlphaAnim = ObjectAnimator.ofFloat(dialog.blueArrow, "alpha", 0, 1f);
        blueArrowAlphaAnim.setDuration(dialog.animUnit * 5);
        blueArrowAlphaAnim.setStartDelay(dialog.animUnit * 16);

        // An animator in a set does not apply its start value during its delay. The arrows are
        // therefore set to alpha 0 before being made visible, so they do not flash at full opacity
        // for the first 16 units.
        dialog.orangeArrow.setAlpha(0);
        dialog.orangeArrow.setVisibility(View.VISIBLE);
        dialog.blueArrow.setAlpha(0);
        dialog.blueArrow.setVisibility(View.VISIBLE);

        orangeArrowAlphaAnim.addListener(new AnimatorListenerAdapter() {

        });

        dialog.exitAnimator = new AnimatorSet();
        // The album, bulb and both arrow fades are started together, so the arrow delays count
        // from the same moment as the album and bulb.
        dialog.exitAnimator.playTogether(mAlbumAnimator, mBulbAnimator, orangeArrowAlphaAnim, blueArrowAlphaAnim);
        dialog.exitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The views are made visible only when the set starts, and their scale begins at
                // 0, so they grow out of nothing.
                if (dialog.bulbView != null) {
                    dialog.bulbView.setVisibility(View.VISIBLE);
                    dialog.albumView.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.exitAnimator.start();
    }
}
