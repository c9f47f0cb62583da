/*
 * A Runnable that applies the given puzzle to the fragment: it resets the views for that puzzle
 * first, then sets up the action bar.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public class PuzzleLoadTask implements Runnable {

    public final PuzzleFragment fragment;
    public final Puzzle puzzle;

    public PuzzleLoadTask(PuzzleFragment fragment, Puzzle puzzle) {
        this.fragment = fragment;
        this.puzzle = puzzle;
    }


    @Override
    public void run() {
        fragment.resetViews(puzzle);
        fragment.initActionBar(puzzle);

    }
}
