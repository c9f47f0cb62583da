/*
 * Makes the fragment's guide background view visible when run, reaching the fragment through the
 * owning listener.
 */
package app.game.fragment.action;

import android.view.View;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;

public final class ShowGuideBgRunnable implements Runnable {
    public final PuzzleFragmentListener owner;

    @Override
    public final void run() {
        owner.fragment.flGuideBg.setVisibility(View.VISIBLE);
    }

    public ShowGuideBgRunnable(PuzzleFragmentListener owner) {
        this.owner = owner;
    }
}
