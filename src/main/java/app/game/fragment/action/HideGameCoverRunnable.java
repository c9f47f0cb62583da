package app.game.fragment.action;

import android.widget.FrameLayout;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

/**
 * Hides the game cover after its animation. It tolerates a null cover and leaves it alone unless
 * it is still VISIBLE.
 */
public final class HideGameCoverRunnable implements Runnable {
    public final PuzzleFragment.GameListener.CoverCallback.CoverAnimatorListener coverTask;

    @Override // java.lang.Runnable
    public final void run() {
        PuzzleFragment.GameListener.CoverCallback.CoverAnimatorListener listener = this.coverTask;
        FrameLayout frameLayout = listener.coverCallback.gameListener.fragment.flGameCover;
        if (frameLayout != null && frameLayout.getVisibility() == 0) {
            listener.coverCallback.gameListener.fragment.flGameCover.setVisibility(8);
        }
    }

    public HideGameCoverRunnable(PuzzleFragment.GameListener.CoverCallback.CoverAnimatorListener listener) {
        this.coverTask = listener;
    }
}
