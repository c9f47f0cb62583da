/*
 * Updates the heart row and cover views while the life-loss animation plays. At the start it may
 * raise the game cover, always schedules the cover's removal, and swaps heart images so the
 * animated slot is blank. At the end it redraws the hearts from the puzzle and hides the Lottie
 * view. A cancel only drops the cover.
 */
package com.minovex.game.mobile.fun.game.fragment;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import app.progress.GamePrefs;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class ConsumeLiveAnimatorListener implements Animator.AnimatorListener {
    public final ConsumeLiveAnimationRunnable runnable;
    public final int consumedIndex;

    public ConsumeLiveAnimatorListener(ConsumeLiveAnimationRunnable runnable, int consumedIndex) {
        this.runnable = runnable;
        this.consumedIndex = consumedIndex;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The cover goes up only when the feature flag is off and the consumed lives have reached
        // the total, for example 3 of 3.
        if (runnable.owner.fragment.flGameCover != null && !GamePrefs.isFeatureEnabled() && runnable.puzzle.getLives() <= runnable.puzzle.getLivesConsumed()) {
            runnable.owner.fragment.flGameCover.setVisibility(View.VISIBLE);
        }
        // Posted at every start, so the cover drops after 2000 ms even if the animation is still
        // running.
        runnable.owner.fragment.handler.postDelayed(() -> {
            if(runnable.owner.fragment.flGameCover != null && runnable.owner.fragment.flGameCover.getVisibility() == View.VISIBLE){
                runnable.owner.fragment.flGameCover.setVisibility(View.GONE);
            }
        },2000L);

        // Slots below the index show a full heart, the index itself is blank under the animation,
        // and later slots show a used heart: 3 slots with index 1 give full, blank, used.
        for (int i = 0; i < runnable.owner.fragment.llHarts.getChildCount(); i++) {
            ImageView imageView = (ImageView) runnable.owner.fragment.llHarts.getChildAt(i);
            if (i < consumedIndex) {
                imageView.setImageResource(R.drawable.hart);
            } else if (i == consumedIndex) {
                imageView.setImageResource(R.drawable.md_transparent);
            } else {
                imageView.setImageResource(R.drawable.hart_used);
            }
        }
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        if (runnable.owner.fragment.lottieConsumeLive != null) {
            runnable.owner.fragment.updateHearts(runnable.puzzle);
            runnable.owner.fragment.lottieConsumeLive.setVisibility(View.GONE);
            // Undoes the translation that ConsumeLiveAnimationRunnable set when it placed the
            // view.
            runnable.owner.fragment.lottieConsumeLive.setTranslationY(0);
        }
        if (runnable.owner.fragment.flGameCover != null) {
            runnable.owner.fragment.flGameCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (runnable.owner.fragment.flGameCover != null) {
            runnable.owner.fragment.flGameCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
