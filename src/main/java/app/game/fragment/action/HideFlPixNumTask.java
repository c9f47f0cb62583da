/*
 * When run, hides the pixel-number frame of the listener's fragment by setting it to GONE. A null
 * frame is skipped, and running it again changes nothing.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;
import android.view.View;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public final class HideFlPixNumTask implements Runnable {

    public final PuzzleFragmentListener gameCallback;

    public HideFlPixNumTask(PuzzleFragmentListener gameCallback) {
        this.gameCallback = gameCallback;
    }

    @Override
    public final void run() {
        if (gameCallback.fragment.flPixNum != null) {
            gameCallback.fragment.flPixNum.setVisibility(View.GONE);
        }
    }
}
