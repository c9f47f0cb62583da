package com.minovex.game.mobile.fun.game.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the pan (move) guide: when its animation is cancelled or ends, the guide view is hidden
 * and its listeners are removed.
 */
public class MoveGuideListener extends AnimatorListenerAdapter {
    public final PuzzleFragment fragment;

    public MoveGuideListener(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        PuzzleFragment.hideMoveGuide(fragment);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        PuzzleFragment.hideMoveGuide(fragment);
    }
}
