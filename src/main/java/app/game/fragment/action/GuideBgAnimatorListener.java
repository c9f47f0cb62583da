/*
 * Hides the fragment's guide background 150 ms after a guide animation ends, by posting a task to
 * the main handler. Start, cancel and repeat events do nothing, so a cancelled animation leaves
 * the background as it is.
 */
package app.game.fragment.action;

import android.animation.Animator;
import android.view.View;
import android.widget.FrameLayout;

import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public class GuideBgAnimatorListener implements Animator.AnimatorListener {
    public final PuzzleFragment fragment;

    public GuideBgAnimatorListener(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The frame is re-read when the delayed task runs, so a background that is null or already
        // hidden by then is left alone.
        MyApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout flGuideBg = GuideBgAnimatorListener.this.fragment.flGuideBg;
                if (flGuideBg != null && flGuideBg.getVisibility() == View.VISIBLE) {
                    GuideBgAnimatorListener.this.fragment.flGuideBg.setVisibility(View.GONE);
                }
            }
        }, 150);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
