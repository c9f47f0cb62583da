/*
 * A debounced click listener whose click does nothing; it accepts the fragment argument but does
 * not keep it.
 */
package app.game.fragment.action;

import android.view.View;

import app.widget.DebouncedClickListener;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public class NoOpClickListener extends DebouncedClickListener {

    public NoOpClickListener(PuzzleFragment fragment) {
    }

    @Override
    public void onDebouncedClick(View v) {
        // no-op
    }
}
