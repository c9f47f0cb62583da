/*
 * Hides the fragment's guide background by setting it to gone, reaching the fragment through the
 * listener. It does nothing when the layout is null or not visible, so running it more than once
 * is harmless.
 */
package app.game.fragment.action;

import android.view.View;
import android.widget.FrameLayout;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;

public final  class HideGuideRunnable implements Runnable {

    public final PuzzleFragmentListener  holder;

    public HideGuideRunnable(PuzzleFragmentListener guideAnimatorAdapter) {
        holder = guideAnimatorAdapter;
    }

    @Override
    public final  void run() {
        FrameLayout frameLayout = holder.fragment.flGuideBg;
        if (frameLayout != null && frameLayout.getVisibility() == View.VISIBLE) {
            holder.fragment.flGuideBg.setVisibility(View.GONE);
        }
    }
}
