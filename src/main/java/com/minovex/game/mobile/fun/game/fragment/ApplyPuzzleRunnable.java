package com.minovex.game.mobile.fun.game.fragment;

import com.minovex.game.mobile.bean.Puzzle;

public class ApplyPuzzleRunnable implements Runnable {
    public final PuzzleFragment.GameCallback owner;
    public final Puzzle puzzle;

    public ApplyPuzzleRunnable(PuzzleFragment.GameCallback owner, Puzzle puzzle) {
        this.owner = owner;
        this.puzzle = puzzle;
    }

    @Override
    public void run() {
        // The index is computed for the passed puzzle and stored on the fragment.
        owner.fragment.setLevelIndex(PuzzleFragment.getLevelIndex(owner.fragment, puzzle));
    }
}
