/*
 * A Runnable that reaches the puzzle fragment through the held listener and calls clearErrors on
 * it with false.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;

public final class FragmentRefreshTask implements Runnable {
    public final PuzzleFragmentListener owner;

    public FragmentRefreshTask(PuzzleFragmentListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.fragment.clearErrors(false);
    }
}
