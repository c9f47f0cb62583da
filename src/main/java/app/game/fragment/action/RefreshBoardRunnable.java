/*
 * Rebuilds the fragment's action bar from the puzzle on the game controller's current board. That
 * puzzle is read when the task runs, not when it is created.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public final class RefreshBoardRunnable implements Runnable {
    public final PuzzleFragment fragment;

    @Override
    public final void run() {
        PuzzleFragment fragment = this.fragment;

        fragment.initActionBar(fragment.gameController.getGameBoard().puzzle);
    }

    public RefreshBoardRunnable(PuzzleFragment fragment) {
        this.fragment = fragment;
    }
}
