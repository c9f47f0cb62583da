/*
 * On a debounced tap, sets the screen's four debug views (hide, guide, gallery and finish) to
 * GONE, so none of them is drawn or takes layout space.
 */
package app.game.fragment.action;

import android.view.View;

import app.widget.DebouncedClickListener;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public class HideDebugViewsClickListener extends DebouncedClickListener {

    public final PuzzleFragment fragment;

    public HideDebugViewsClickListener(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDebouncedClick(View v) {
        fragment.debugHide.setVisibility(View.GONE);
        fragment.debugGuide.setVisibility(View.GONE);
        fragment.debugGallery.setVisibility(View.GONE);
        fragment.debugFinish.setVisibility(View.GONE);
    }
}
