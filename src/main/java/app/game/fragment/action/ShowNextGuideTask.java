/*
 * Turns the board's guide off, but only while the game controller is not paused and the fragment's
 * next-guide view exists.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

final public class ShowNextGuideTask implements Runnable {

    public final PuzzleFragment  fragment;

    public ShowNextGuideTask(PuzzleFragment puzzleFragment) {
        fragment = puzzleFragment;
    }

    @Override
    public final  void run() {
        if (!this.fragment.gameController.isPaused() && this.fragment.flGuideNext != null) {
            this.fragment.gameController.getGameBoard().setGuideActive(false);
        }
    }
}
