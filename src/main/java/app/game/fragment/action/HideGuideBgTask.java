/*
 * When run, sets the guide background frame of the listener's fragment to GONE. Unlike the
 * pixel-number task, it does not null-check the frame, so the frame must exist by then.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;
import android.view.View;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public final class HideGuideBgTask implements Runnable {

    public final PuzzleFragmentListener gameCallback;

    public HideGuideBgTask(PuzzleFragmentListener gameCallback) {
        this.gameCallback = gameCallback;
    }

    @Override
    public final void run() {
        gameCallback.fragment.flGuideBg.setVisibility(View.GONE);
    }
}
