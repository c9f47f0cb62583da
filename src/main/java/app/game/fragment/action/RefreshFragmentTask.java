/*
 * When run, clears the errors in the listener's fragment and then asks the game board for its
 * count of wrong progress. The controller and board are reached without null checks, so both must
 * exist.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public final class RefreshFragmentTask implements Runnable {

    public final PuzzleFragmentListener gameCallback;

    public RefreshFragmentTask(PuzzleFragmentListener gameCallback) {
        this.gameCallback = gameCallback;
    }

    @Override
    public final void run() {
        PuzzleFragmentListener callback = gameCallback;
        callback.fragment.clearErrors(false);
        int leftMistake = callback.fragment.gameController.getGameBoard().countWrongProgress();
    }
}
