/*
 * Calls PuzzleFragment.onLivesOut for the puzzle only when the consumed lives have reached the
 * total when the runnable runs, for example 3 of 3; otherwise it does nothing.
 */
package com.minovex.game.mobile.fun.game.fragment;

import com.minovex.game.mobile.bean.Puzzle;

public class OutOfLivesRunnable implements Runnable {
    public final PuzzleFragmentListener owner;
    public final Puzzle puzzle;

    public OutOfLivesRunnable(PuzzleFragmentListener owner, Puzzle puzzle) {
        this.owner = owner;
        this.puzzle = puzzle;
    }

    @Override
    public void run() {
        if (puzzle.getLives() <= puzzle.getLivesConsumed()) {
            PuzzleFragment.onLivesOut(owner.fragment, puzzle);
        }
    }
}
