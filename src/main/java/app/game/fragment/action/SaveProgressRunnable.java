/*
 * Removes the board's wrong blocks, passing false, and then switches the board to continuous
 * rendering. It works on the game controller's current board as read when the task runs.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public final class SaveProgressRunnable implements Runnable {
    public final PuzzleFragment fragment;

    @Override
    public final void run() {
        PuzzleFragment currentFragment = this.fragment;
        currentFragment.gameController.getGameBoard().removeWrongBlocks(false);
        currentFragment.gameController.getGameBoard().ensureContinuousRendering();
    }

    public SaveProgressRunnable(PuzzleFragment fragment) {
        this.fragment = fragment;
    }
}
