package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

/**
 * Runs refresh on the fragment held by the given RefreshCallback.
 */
public final class FragmentRefreshTask implements Runnable {
    public final PuzzleFragment.RefreshCallback owner;

    public FragmentRefreshTask(PuzzleFragment.RefreshCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.fragment.refresh();
    }
}
