/*
 * Runs one deferred board action on a PuzzleFragment once its game screen exists: reset the board,
 * show the completion view, or restore the target view's layout and transform. The flags are
 * checked in that order and at most one action runs.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import app.game.control.GameScreen;
import app.screen.BaseGameListener;

public final class GameStateRunnable implements Runnable {
    public final PuzzleFragment fragment;
    public final boolean restoreView;
    public final boolean resetBoard;
    public final boolean showComplete;

    @Override // java.lang.Runnable
    public final void run() {
        PuzzleFragment fragment = this.fragment;
        boolean resetBoard = this.resetBoard;
        boolean showComplete = this.showComplete;
        boolean restoreView = this.restoreView;
        GameScreen gameScreen = null;
        // With no controller, or a controller without a screen, none of the actions runs.
        BaseGameListener<GameScreen> baseGameListener = fragment.gameController;
        if (baseGameListener != null) {
            gameScreen = (GameScreen) baseGameListener.screen;
        }
        if (gameScreen != null) {
            // When several flags are set, only the first one counts: resetBoard and showComplete
            // both true means just a reset.
            if (resetBoard) {
                fragment.resetBoard();
            } else if (showComplete) {
                fragment.gameCompleteView.showComplete();
            } else if (restoreView) {
                // The layout is restored before the transform, and both calls get false for their
                // second argument.
                fragment.restoreLayout(fragment.targetView, false);
                fragment.restoreTransform(fragment.targetView, false);
            }
        }
    }

    public GameStateRunnable(PuzzleFragment puzzleFragment, boolean resetBoard, boolean showComplete, boolean restoreView) {
        this.fragment = puzzleFragment;
        this.resetBoard = resetBoard;
        this.showComplete = showComplete;
        this.restoreView = restoreView;
    }
}
