/*
 * Toggles the fragment's title bar. A true flag hides the bar, and a false flag shows it. While
 * the consume-live Lottie view is animating, its vertical offset is moved to match.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;
import android.view.View;
import android.widget.RelativeLayout;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public final class TitleBarToggleRunnable implements Runnable {
    public final PuzzleFragmentListener owner;
    public final boolean visible;

    @Override
    public final void run() {
        PuzzleFragmentListener listener = this.owner;
        boolean visible = this.visible;
        if (visible) {
            RelativeLayout titleBar = listener.fragment.titleBar;
            // Only a bar that is VISIBLE gets hidden; a null, GONE or INVISIBLE bar returns
            // unchanged.
            if (titleBar != null && titleBar.getVisibility() == View.VISIBLE) {
                // While animating, the consume-live view is reset to offset 0 when the bar goes
                // away.
                if (listener.fragment.lottieConsumeLive.isAnimating()) {
                    listener.fragment.lottieConsumeLive.setTranslationY(0f);
                }
                listener.fragment.titleBar.setVisibility(View.GONE);
                return;
            }
            return;
        }
        RelativeLayout titleBar = listener.fragment.titleBar;
        // Only a GONE bar is shown, so an INVISIBLE bar stays as it is.
        if (titleBar != null && titleBar.getVisibility() == View.GONE) {
            listener.fragment.titleBar.setVisibility(View.VISIBLE);
            // The view is shifted down by the dp_60 dimension only while it is animating; a
            // stopped animation keeps its current offset.
            if (listener.fragment.lottieConsumeLive.isAnimating()) {
                listener.fragment.lottieConsumeLive.setTranslationY(listener.fragment.getResources().getDimension(R.dimen.dp_60));
            }
        }
    }

    public TitleBarToggleRunnable(PuzzleFragmentListener listener, boolean visible) {
        this.owner = listener;
        this.visible = visible;
    }
}
