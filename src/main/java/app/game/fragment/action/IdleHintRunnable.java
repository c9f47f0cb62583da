/*
 * Gives an automatic hint after a quiet period. At least 4500 ms must have passed since the
 * board's session start. The game container must exist, no hint or mistake popup may be showing,
 * and nothing may be loading. It then calls useHint(true).
 */
package app.game.fragment.action;

import android.view.View;

import app.game2.GameBoard;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;

public final class IdleHintRunnable implements Runnable {
    public final PuzzleFragmentListener owner;
    public final GameBoard state;

    @Override
    public final void run() {
        PuzzleFragmentListener owner = this.owner;
        GameBoard state = this.state;
        // For example, a run 4000 ms after sessionStart does nothing, and a run at 4500 ms or
        // later may show the hint.
        if (System.currentTimeMillis() - state.sessionStart >= 4500) {
            if (owner.fragment.gameContainer != null && owner.fragment.flHintPop.getVisibility() != View.VISIBLE && owner.fragment.flMistakePop.getVisibility() != View.VISIBLE && !owner.fragment.gameController.isLoading()) {
                owner.fragment.useHint(true);
            }
        }
    }

    public IdleHintRunnable(PuzzleFragmentListener owner, GameBoard state) {
        this.owner = owner;
        this.state = state;
    }
}
