/*
 * When run, calls the fragment's onRewarded with its current puzzle and true, but only when the
 * game controller and its screen both exist.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public final class RefreshPuzzleRunnable implements Runnable {
    public final PuzzleAdCallback holder;

    @Override
    public final void run() {
        PuzzleFragment puzzleFragment = this.holder.fragment;
        // The controller and puzzle are read at run time, so a controller that is missing then, or
        // lacks a screen, skips the call.
        if (!(puzzleFragment.gameController == null || puzzleFragment.gameController.screen == null)) {
            puzzleFragment.onRewarded(puzzleFragment.puzzle, true);
        }
    }

    public RefreshPuzzleRunnable(PuzzleAdCallback holder) {
        this.holder = holder;
    }
}
