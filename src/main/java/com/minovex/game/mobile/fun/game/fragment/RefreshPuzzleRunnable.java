package com.minovex.game.mobile.fun.game.fragment;

import com.minovex.game.mobile.bean.Puzzle;

import base.kit.game.core.state.GameState;

public class RefreshPuzzleRunnable implements Runnable {
    public final PuzzleFragment.GameCallback owner;
    public final Puzzle puzzle;
    public RefreshPuzzleRunnable(PuzzleFragment.GameCallback owner, Puzzle puzzle) {
        this.owner = owner;
        this.puzzle = puzzle;
    }
    @Override
    public void run() {
        // The last argument is true whenever the mistakes state does not have noMistakes set. The
        // puzzle state is reset after the refresh.
        PuzzleFragment.refreshGame(owner.fragment, puzzle, !GameState.mistakes.noMistakes);
        owner.fragment.resetPuzzleState(puzzle);
    }
}
