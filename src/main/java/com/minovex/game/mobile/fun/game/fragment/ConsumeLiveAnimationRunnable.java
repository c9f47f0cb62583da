/*
 * Plays the life-loss Lottie animation over the heart being lost. It picks a heart index from the
 * puzzle's life counts and places lottieConsumeLive over that heart's screen position. It then
 * attaches a ConsumeLiveAnimatorListener for that index, which redraws the hearts, and starts
 * playback. With no heart row nothing happens, and with no child at the index the hearts are
 * redrawn without animation.
 */
package com.minovex.game.mobile.fun.game.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.minovex.game.mobile.bean.Puzzle;

import app.progress.GamePrefs;
import app.color.ScreenUtils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class ConsumeLiveAnimationRunnable implements Runnable {
    public final PuzzleFragmentListener owner;
    public final Puzzle puzzle;

    public ConsumeLiveAnimationRunnable(PuzzleFragmentListener owner, Puzzle puzzle) {
        this.owner = owner;
        this.puzzle = puzzle;
    }

    @Override
    public void run() {
        if(owner.fragment.llHarts == null){
            return;
        }
        // Picks the heart to animate: 3 lives with 1 consumed gives 2, and 0 consumed gives 3,
        // which is clamped to the last slot, 2.
        int consumed = puzzle.getLives() - puzzle.getLivesConsumed();
        if (consumed >= puzzle.getLives()) {
            consumed = puzzle.getLives() - 1;
        }
        int[] location = new int[2];
        // getChildAt returns null for an index outside the row, which covers a negative result
        // when consumed lives exceed the total.
        if(owner.fragment.llHarts.getChildAt(consumed) == null){
            owner.fragment.updateHearts(puzzle);
            return;
        }
        owner.fragment.llHarts.getChildAt(consumed).getLocationOnScreen(location);

        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(owner.fragment.getContext(), 33.34f), ScreenUtils.dpToPx(owner.fragment.getContext(), 33.34f));
        int transX = 0;
        if(owner.fragment.titleBar.getVisibility() == View.VISIBLE){
            transX = owner.fragment.getResources().getDimensionPixelOffset(R.dimen.dp_60);
        }

        relativeLayoutParams.leftMargin = location[0];
        // The top margin is shifted up by the head height and, when the title bar shows, by
        // transX; setTranslationY then moves the view back down by that same transX.
        relativeLayoutParams.topMargin = location[1] - GamePrefs.getHeadHeight() - transX;
        owner.fragment.lottieConsumeLive.setLayoutParams(relativeLayoutParams);
        owner.fragment.lottieConsumeLive.setTranslationY(transX);
        owner.fragment.lottieConsumeLive.setVisibility(View.VISIBLE);
        // Clearing old listeners first leaves only the listener for the current index.
        owner.fragment.lottieConsumeLive.removeAllAnimatorListeners();
        owner.fragment.lottieConsumeLive.addAnimatorListener(new ConsumeLiveAnimatorListener(this, consumed));

        if(ScreenUtils.isNightMode()){
            owner.fragment.lottieConsumeLive.setImageAssetsFolder("animi/consumeLive_dark/images/");
            owner.fragment.lottieConsumeLive.setAnimation("animi/consumeLive_dark/data.json");
        } else {
            owner.fragment.lottieConsumeLive.setImageAssetsFolder("animi/consumeLive/images/");
            owner.fragment.lottieConsumeLive.setAnimation("animi/consumeLive/data.json");
        }

        owner.fragment.lottieConsumeLive.playAnimation();
    }
}
