/*
 * Redraws the owner fragment's hearts for the puzzle and then calls onCheckResult with false, so
 * the hearts are current before the check result is handled.
 */
package com.minovex.game.mobile.fun.game.fragment;

import com.minovex.game.mobile.bean.Puzzle;


public class RefreshPuzzleRunnable implements Runnable {
    public final PuzzleFragmentListener owner;
    public final Puzzle puzzle;
    public RefreshPuzzleRunnable(PuzzleFragmentListener owner, Puzzle puzzle) {
        this.owner = owner;
        this.puzzle = puzzle;
    }
    @Override
    public void run() {
        PuzzleFragment.updateHearts(owner.fragment, puzzle);
        PuzzleFragment.onCheckResult(owner.fragment, puzzle, false);
    }
}
