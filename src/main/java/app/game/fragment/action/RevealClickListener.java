/*
 * Handles the reveal button. When the game is not loading, it switches the board to continuous
 * rendering and calls the puzzle's getLastStepInfo for the current mode.
 */
package app.game.fragment.action;

import android.view.View;

import app.color.EventUpdater;
import app.widget.DebouncedClickListener;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public class RevealClickListener extends DebouncedClickListener {
    public final PuzzleFragment fragment;

    public RevealClickListener(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDebouncedClick(View v) {
        EventUpdater.isEventActive();

        if (!fragment.gameController.isLoading()) {
            fragment.gameController.getGameBoard().ensureContinuousRendering();
            fragment.gameController.getGameBoard().puzzle.getLastStepInfo(fragment.mode);
        }

        // This is requested even while loading, so the view still redraws once per click.
        fragment.requestRenders(1);
    }
}
