package com.minovex.game.mobile.fun.game.fragment;

import com.minovex.game.mobile.bean.Puzzle;

public class LoadPuzzleRunnable implements Runnable {
    public final PuzzleFragment.GameCallback owner;
    public final Puzzle puzzle;

    public LoadPuzzleRunnable(PuzzleFragment.GameCallback owner, Puzzle puzzle) {
        this.owner = owner;
        this.puzzle = puzzle;
    }

    @Override
    public void run() {
        PuzzleFragment.setLoading(owner.fragment, true);

        PuzzleFragment puzzleFragment = owner.fragment;
        puzzleFragment.puzzle.getLevel();
        owner.fragment.puzzle.getStage();

        // Order: the loading flag is set first, then the view is built, and only then is the
        // puzzle bound and started.
        puzzleFragment.initGameView();

        owner.fragment.bindPuzzle(puzzle);
        owner.fragment.startPuzzle(puzzle);
    }
}
