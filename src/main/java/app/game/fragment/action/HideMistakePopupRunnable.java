/*
 * Hides the fragment's mistake popup, which it reaches through the listener it was built with; a
 * null popup is left alone.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;
import android.view.View;
import android.widget.FrameLayout;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public final class HideMistakePopupRunnable implements Runnable {
    public final PuzzleFragmentListener owner;

    @Override
    public final void run() {
        // The popup is looked up when the task runs, not at construction, so a view created or
        // cleared in between is seen.
        FrameLayout flMistakePop = this.owner.fragment.flMistakePop;
        if (flMistakePop != null) {
            flMistakePop.setVisibility(View.GONE);
        }
    }

    public HideMistakePopupRunnable(PuzzleFragmentListener listener) {
        this.owner = listener;
    }
}
