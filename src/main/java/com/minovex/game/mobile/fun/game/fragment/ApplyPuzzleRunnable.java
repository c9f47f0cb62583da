/*
 * Passes the result of PuzzleFragment.canRewardLive for the held puzzle to the owner fragment's
 * updateRewardLive, evaluated at the moment the runnable runs.
 */
package com.minovex.game.mobile.fun.game.fragment;

import com.minovex.game.mobile.bean.Puzzle;

public class ApplyPuzzleRunnable implements Runnable {
    public final PuzzleFragmentListener owner;
    public final Puzzle puzzle;

    public ApplyPuzzleRunnable(PuzzleFragmentListener owner, Puzzle puzzle) {
        this.owner = owner;
        this.puzzle = puzzle;
    }

    @Override
    public void run() {
        owner.fragment.updateRewardLive(PuzzleFragment.canRewardLive(owner.fragment, puzzle));
    }
}
