/*
 * Runs the closing sequence of a finished-game screen once an earlier animation ends. The
 * completion container shrinks and moves up while the name label slides to its resting
 * translation. When that slide ends, the completion text, the name and one of two action panels
 * are shown. All the state it touches lives on the NewUserGuideFragment2 it was given, and only
 * onAnimationEnd does any work.
 */
package app.userguide.anim;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;

import com.minovex.game.mobile.fun.userguide.fragment.NewUserGuideFragment2;

import app.progress.GamePrefs;

import app.util.AnimationUtils2;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class CompleteAnimListener implements Animator.AnimatorListener {

    public final NewUserGuideFragment2 fragment;

    public CompleteAnimListener(NewUserGuideFragment2 fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Scales the container to 75% on both axes and lifts it by the dp_70 dimension, handed to
        // AnimationUtils2.startWithDuration with a 1000 ms duration.
        AnimationUtils2.startWithDuration(fragment.gameCompleteContainer.animate()
                .scaleX(.75f).scaleY(.75f).translationYBy(-fragment.getResources()
                        .getDimensionPixelOffset(R.dimen.dp_70)), 1000L);
        ViewPropertyAnimator nameAnimator = fragment.tvName.animate().translationY(0f)
                .setInterpolator(new LinearInterpolator()).setDuration(1000);
        nameAnimator.setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator nameAnimation) {
            }

            @Override
            public void onAnimationEnd(Animator nameAnimation) {
                if (fragment != null && fragment.gameCompleteContainer != null) {
                    int[] location = new int[2];
                    fragment.gameCompleteContainer.getLocationInWindow(location);
                    fragment.completeTxt.setVisibility(View.VISIBLE);
                    fragment.tvName.setVisibility(View.VISIBLE);
                    // The name label's Y comes from AnimationUtils2.scaledOffset, fed the
                    // container's height, the factors 0.25 and 2.0, and the container's bottom
                    // plus its Y, then raised by the dp_16 dimension.
                    fragment.tvName.setY(
                            AnimationUtils2.scaledOffset(
                                    fragment.gameCompleteContainer.getHeight(),
                                    0.25F,
                                    2.0F,
                                    fragment.gameCompleteContainer.getBottom() + fragment
                                            .gameCompleteContainer.getY()
                            )
                    - fragment
                            .getResources()
                            .getDimension(R
                                    .dimen.dp_16));
                    // Fixed-level mode shows llCompleteFixesLevels instead of the action sheet.
                    // Otherwise the action sheet appears, and when the fragment's FROM argument is
                    // 1 its continue button reads New_Game.
                    if (!GamePrefs.isFixedLevels()) {
                        fragment.actionsheetComplete.setVisibility(View.VISIBLE);
                        if (fragment.getArguments().getInt("FROM", -1) == 1) {
                            fragment.continueBtnTv.setText(R.string.New_Game);
                        }
                    } else {
                        fragment.llCompleteFixesLevels.setVisibility(View.VISIBLE);
                    }
                    // View.animate() returns the same ViewPropertyAnimator for a view each time,
                    // so the listener is cleared here to keep later tvName animations from
                    // re-running this block.
                    nameAnimator.setListener(null);
                }
            }

            @Override
            public void onAnimationCancel(Animator nameAnimation) {
            }

            @Override
            public void onAnimationRepeat(Animator nameAnimation) {
            }
        });
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
