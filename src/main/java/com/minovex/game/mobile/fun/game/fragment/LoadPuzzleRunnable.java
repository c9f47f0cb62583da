/*
 * Resets the owner fragment for the held puzzle when run: it restarts the hint timer, then calls
 * resetMode, resetViews and initActionBar in that order.
 */
package com.minovex.game.mobile.fun.game.fragment;

import com.minovex.game.mobile.bean.Puzzle;

public class LoadPuzzleRunnable implements Runnable {
    public final PuzzleFragmentListener owner;
    public final Puzzle puzzle;

    public LoadPuzzleRunnable(PuzzleFragmentListener owner, Puzzle puzzle) {
        this.owner = owner;
        this.puzzle = puzzle;
    }

    @Override
    public void run() {
        owner.fragment.restartHintTimer();

        PuzzleFragment puzzleFragment = owner.fragment;
        puzzleFragment.levelInfo.getLevel();
        owner.fragment.levelInfo.getStage();

        puzzleFragment.resetMode();

        owner.fragment.resetViews(puzzle);
        owner.fragment.initActionBar(puzzle);
    }
}
