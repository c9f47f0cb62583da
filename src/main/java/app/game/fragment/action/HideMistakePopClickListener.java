/*
 * On a debounced tap, hides the mistake popup and clears the errors. It then posts a progress save
 * to the fragment's handler 50 ms later, so the save runs after this click has returned.
 */
package app.game.fragment.action;

import android.view.View;

import app.widget.DebouncedClickListener;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public class HideMistakePopClickListener extends DebouncedClickListener {

    public final PuzzleFragment fragment;

    public HideMistakePopClickListener(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDebouncedClick(View v) {
        fragment.flMistakePop.setVisibility(View.GONE);
        fragment.clearErrors(false);
        fragment.handler.postDelayed(new SaveProgressRunnable(fragment), 50);
    }
}
