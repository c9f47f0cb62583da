/*
 * Hides the hint popup of the listener's fragment when run as a task. It does nothing when that
 * popup view is null.
 */
package app.game.fragment.action;

import android.view.View;
import android.widget.FrameLayout;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;

public final class HideHintPopRunnable implements Runnable {
    public final PuzzleFragmentListener owner;

    @Override
    public final void run() {
        FrameLayout hintPopup = owner.fragment.flHintPop;
        if (hintPopup != null) {
            hintPopup.setVisibility(View.GONE);
        }
    }

    public HideHintPopRunnable(PuzzleFragmentListener owner) {
        this.owner = owner;
    }
}
