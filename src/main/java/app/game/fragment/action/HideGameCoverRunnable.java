/*
 * Hides the fragment's game cover when run, taking the fragment through the listener passed in.
 */
package app.game.fragment.action;

import android.view.View;
import android.widget.FrameLayout;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;

public final class HideGameCoverRunnable implements Runnable {
    public final PuzzleFragmentListener coverTask;

    @Override // java.lang.Runnable
    public final void run() {
        PuzzleFragmentListener listener = this.coverTask;
        FrameLayout frameLayout = listener.fragment.flGameCover;
        // A missing cover, or one already hidden or invisible, is left unchanged.
        if (frameLayout != null && frameLayout.getVisibility() == View.VISIBLE) {
            listener.fragment.flGameCover.setVisibility(View.GONE);
        }
    }

    public HideGameCoverRunnable(PuzzleFragmentListener listener) {
        this.coverTask = listener;
    }
}
