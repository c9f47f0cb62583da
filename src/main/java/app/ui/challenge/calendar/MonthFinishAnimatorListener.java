/*
 * Runs when an animation ends, clears the adapter's finishing flag and, if a
 * MonthFinishDialogHolder is attached, plays the month-finish dialog's trophy animation once.
 * Every timing is a multiple of the dialog's animDuration. The root layout fades in to half
 * opacity. Meanwhile the trophy scales in, squashes and shakes, and at the same time rises and
 * then slides toward the dialog's dstX and dstY. The finish listener is cleared afterwards whether
 * or not the trophy view exists.
 */
package app.ui.challenge.calendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateInterpolator;

import com.minovex.game.mobile.fun.dialog.DcMonthFinishDialog;

import app.dialog2.MonthFinishHideListener;
import app.dialog2.MonthFinishShowListener;
import app.dialog2.TrophyFlashListener;
import app.dialog2.TrophyHideListener;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class MonthFinishAnimatorListener extends AnimatorListenerAdapter
{
    public final ChallengeDayAdapter adapter;

    public MonthFinishAnimatorListener(ChallengeDayAdapter adapter1)
    {
        super();
        adapter = adapter1;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
        adapter.finishing = false;
        if (adapter.finishListener != null)
        {
            // The cast requires finishListener to be a MonthFinishDialogHolder.
            DcMonthFinishDialog dialog = ((MonthFinishDialogHolder) adapter.finishListener).dialog;
            if (dialog.trophyImg != null)
            {
                dialog.trophyImg.setImageResource(dialog.resourceId);
                // Pivot at the bottom centre, so scaling keeps the trophy's base fixed and grows
                // it upward.
                dialog.trophyImg.setPivotX(dialog.trophyImg.getWidth() / 2);
                dialog.trophyImg.setPivotY(dialog.trophyImg.getHeight());
                int arr[] = new int[2];
                // gridWidth receives the trophy's on-screen x and gridHeight its on-screen y; the
                // slide targets below are computed from these.
                dialog.trophyImg.getLocationOnScreen(arr);
                dialog.gridWidth = arr[0];
                dialog.gridHeight = arr[1];
                ValueAnimator flashAnimation = ObjectAnimator.ofFloat(dialog.rootLayout, "alpha", new float[]{
                        0.0F, 0.5F
                });
                // The flash runs 7 units, so with animDuration 100 the root layout reaches alpha
                // 0.5 at 700 ms.
                flashAnimation.setDuration(7L * dialog.animDuration);
                // The entry scale is unequal, reaching 0.75 wide and 0.85 tall over 3 units, and
                // the next set evens it out to 1 over one unit.
                ValueAnimator initScaleX = ObjectAnimator.ofFloat(dialog.trophyImg, "scaleX", new float[]{
                        0.0F, 0.75F
                });
                ValueAnimator initScaleY = ObjectAnimator.ofFloat(dialog.trophyImg, "scaleY", new float[] {
                        0.0F, 0.85F
                });
                AnimatorSet initAnimatorSet = new AnimatorSet();
                initAnimatorSet.playTogether(new Animator[]{
                        initScaleX, initScaleY
                });
                initAnimatorSet.setDuration(dialog.animDuration * 3L);
                ValueAnimator normalScaleX = ObjectAnimator.ofFloat(dialog.trophyImg, "scaleX", new float[] {
                        0.75F, 1.0F
                });
                ValueAnimator normalScaleY = ObjectAnimator.ofFloat(dialog.trophyImg, "scaleY", new float[] {
                        0.85F, 1.0F
                });
                AnimatorSet normalAnimatorSet = new AnimatorSet();
                normalAnimatorSet.playTogether(new Animator[] {
                        normalScaleX, normalScaleY
                });
                normalAnimatorSet.setDuration(dialog.animDuration);
                // Up then down is a one-unit squash to 1.1 wide by 0.9 tall and back;
                // TrophyFlashListener is attached to the down step.
                ValueAnimator upScaleX = ObjectAnimator.ofFloat(dialog.trophyImg, "scaleX", new float[] {
                        1.0F, 1.1F
                });
                ValueAnimator upScaleY = ObjectAnimator.ofFloat(dialog.trophyImg, "scaleY", new float[] {
                        1.0F, 0.9F
                });
                AnimatorSet upAnimatorSet = new AnimatorSet();
                upAnimatorSet.playTogether(new Animator[] {
                        upScaleX, upScaleY
                });
                upAnimatorSet.setDuration(dialog.animDuration);
                ValueAnimator downScaleX = ObjectAnimator.ofFloat(dialog.trophyImg, "scaleX", new float[] {
                        1.1F, 1.0F
                });
                ValueAnimator downScaleY = ObjectAnimator.ofFloat(dialog.trophyImg, "scaleY", new float[] {
                        0.9F, 1.0F
                });
                AnimatorSet downAnimatorSet = new AnimatorSet();
                downAnimatorSet.playTogether(downScaleX, downScaleY);
                downAnimatorSet.setDuration(dialog.animDuration);
                downAnimatorSet.addListener(new TrophyFlashListener(dialog));
                // The shake passes through seven keyframes spread evenly over 6 units and starts 2
                // units after the down step.
                ValueAnimator shakeScaleX = ObjectAnimator.ofFloat(dialog.trophyImg, "scaleX", new float[] {
                        1.0F, 1.15F, 0.9F, 0.9F, 1.0F, 1.1F, 1.0F
                });
                ValueAnimator shakeScaleY = ObjectAnimator.ofFloat(dialog.trophyImg, "scaleY", new float[] {
                        1.0F, 0.85F, 1.1F, 1.1F, 1.0F, 0.9F, 1.0F
                });
                AnimatorSet shakeAnimatorSet = new AnimatorSet();
                shakeAnimatorSet.playTogether(shakeScaleX, shakeScaleY);
                shakeAnimatorSet.setStartDelay(2L * dialog.animDuration);
                shakeAnimatorSet.setDuration(dialog.animDuration * 6L);
                // In sequence the scale steps take 3 + 1 + 1 + 1 + 2 + 6 = 14 units, the longest
                // branch, so with animDuration 100 the whole set ends at 1400 ms.
                AnimatorSet scaleAnimatorSet = new AnimatorSet();
                scaleAnimatorSet.playSequentially(new Animator[] {
                        initAnimatorSet, normalAnimatorSet,
                        upAnimatorSet, downAnimatorSet,
                        shakeAnimatorSet
                });
                // The rise moves from -dp_170 to -dp_40 relative to the laid-out position over 4
                // units.
                ValueAnimator moveUpAnimation = ObjectAnimator.ofFloat(dialog.trophyImg, "translationY", new float[] {
                        -dialog.getResources().getDimension(R.dimen.dp_170), -dialog.getResources().getDimension(R.dimen.dp_40)
                });
                moveUpAnimation.setDuration(dialog.animDuration * 4L);
                ValueAnimator moveDownXAnimation = ObjectAnimator.ofFloat(dialog.trophyImg, "translationY", new float[] {
                        -dialog.getResources().getDimension(R.dimen.dp_40), -dialog.gridHeight + dialog.dstY
                });
                // Only the horizontal slide gets an accelerating curve, and the vertical one keeps
                // the default. The end offsets are dstX and dstY minus the screen position
                // recorded above.
                ValueAnimator moveDownYAnimation = ObjectAnimator.ofFloat(dialog.trophyImg, "translationX", new float[] {
                        0.0F, dialog.dstX - dialog.gridWidth
                });
                moveDownYAnimation.setInterpolator(new AccelerateInterpolator());
                AnimatorSet moveDownAnimatorSet = new AnimatorSet();
                // The set's duration gives both slides 3 units, and the set starts 5 units after
                // the rise, so the movement ends at 4 + 5 + 3 = 12 units.
                moveDownAnimatorSet.setDuration(dialog.animDuration * 3L);
                moveDownAnimatorSet.setStartDelay(dialog.animDuration * 5L);
                moveDownAnimatorSet.playTogether(new Animator[] {
                        moveDownXAnimation, moveDownYAnimation
                });
                AnimatorSet moveAnimatorSet = new AnimatorSet();
                moveAnimatorSet.playSequentially(new Animator[] {
                        moveUpAnimation, moveDownAnimatorSet
                });
                moveAnimatorSet.addListener(new TrophyHideListener(dialog));
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(new Animator[] {
                        flashAnimation, scaleAnimatorSet, moveAnimatorSet
                });
                animatorSet.addListener(new MonthFinishHideListener(dialog));
                animatorSet.addListener(new MonthFinishShowListener(dialog));
                animatorSet.start();
            }
        }
        // Cleared even when trophyImg is null, so the trophy sequence is tried at most once for
        // each listener set.
        adapter.finishListener = null;
    }
}
