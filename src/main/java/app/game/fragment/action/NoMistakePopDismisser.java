/*
 * A click listener that hides the fragment's no-mistake pop by setting it GONE, so the view also
 * stops taking layout space.
 */
package app.game.fragment.action;

import android.view.View;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public final class NoMistakePopDismisser implements View.OnClickListener {
    public final PuzzleFragment fragment;

    public NoMistakePopDismisser(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.flNoMistakePop.setVisibility(View.GONE);
    }
}
