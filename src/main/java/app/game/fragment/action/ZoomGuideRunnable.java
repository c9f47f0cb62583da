/*
 * Shows a looping zoom guide animation for a puzzle wider than 20 while the game controller is not
 * released. It then clears a Prefs flag so later runs skip the guide. A ZoomAnimationListener is
 * attached to receive the animation's frame updates.
 */
package app.game.fragment.action;

import android.view.View;

import com.airbnb.lottie.LottieDrawable;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import app.common.Prefs;

public final class ZoomGuideRunnable implements Runnable {
    public final PuzzleFragment fragment;
    public final Puzzle puzzle;

    @Override
    public final void run() {
        PuzzleFragment fragment = this.fragment;
        Puzzle puzzle = this.puzzle;
        // the zoom guide is shown once, only for puzzles wider than 20
        if (fragment.lottieAnimZoom != null && !fragment.gameController.isReleased() && puzzle.getWidth() > 20
                && Prefs.getBoolean("FIRST_ZOOM_GUIDE", true) && Prefs.getBoolean("FIRST_NEW_ZOOM_GUIDE", true)) {
            // Both Prefs keys default to true when unset. Only FIRST_NEW_ZOOM_GUIDE is cleared
            // below; FIRST_ZOOM_GUIDE is only read here.
            fragment.lottieAnimZoom.setVisibility(View.VISIBLE);
            fragment.lottieAnimZoom.playAnimation();
            // The repeat count is set to infinite, so the guide keeps looping until other code
            // stops or hides it.
            fragment.lottieAnimZoom.setRepeatCount(LottieDrawable.INFINITE);
            fragment.lottieAnimZoom.addAnimatorUpdateListener(new ZoomAnimationListener(fragment));
            // Clearing this flag after display makes every later run fail the check above.
            Prefs.putBoolean("FIRST_NEW_ZOOM_GUIDE", false);
        }
    }

    public ZoomGuideRunnable(PuzzleFragment puzzleFragment, Puzzle puzzle) {
        this.fragment = puzzleFragment;
        this.puzzle = puzzle;
    }
}
