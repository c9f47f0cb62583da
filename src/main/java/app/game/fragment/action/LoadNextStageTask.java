/*
 * When run, loads the level after the stored one; for example, a task built with level 4 calls
 * loadLevel(5).
 */
package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public final class LoadNextStageTask implements Runnable {

    public final PuzzleFragment fragment;

    /**
     * Only read here; the task never changes it.
     */
    public final int level;

    public LoadNextStageTask(PuzzleFragment fragment, int level) {
        this.fragment = fragment;
        this.level = level;
    }

    @Override
    public final void run() {
        fragment.loadLevel(level + 1);
    }
}
