/*
 * When run, builds a new RequestRenderTask2 from the same listener and hands it to the fragment's
 * postRunnable, so that task is created only when this one runs.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public final class PostRunnableTask implements Runnable {
    public final PuzzleFragmentListener owner;

    @Override
    public final void run() {
        PuzzleFragmentListener listener = this.owner;
        listener.fragment.postRunnable(new RequestRenderTask2(listener));
    }

    public PostRunnableTask(PuzzleFragmentListener listener) {
        this.owner = listener;
    }
}
