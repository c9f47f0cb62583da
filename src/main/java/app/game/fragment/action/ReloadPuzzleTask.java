/*
 * A Runnable form of the fragment's reloadScreen call. It reaches the fragment through the
 * listener, so the reload can be posted and run later.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public final class ReloadPuzzleTask implements Runnable {

    public final PuzzleFragmentListener owner;

    public ReloadPuzzleTask(PuzzleFragmentListener puzzleGameListener) {
        this.owner = puzzleGameListener;
    }

    @Override
    public final void run() {
        PuzzleFragment puzzleFragment = this.owner.fragment;
        puzzleFragment.reloadScreen();
    }
}
