/*
 * Saves a loaded stage through the fragment listener. Unless ignore is set or the puzzle is null,
 * it calls saveStage with the level, stage and puzzle, passing true for the first and last flags
 * and the restored value between them.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public final class LoadPuzzleTask implements Runnable {

    public final PuzzleFragmentListener owner;
    public final boolean     ignore;
    public final Puzzle        puzzle;
    public final int           level;
    public final int         stage;
    public final boolean     restored;

    public LoadPuzzleTask(PuzzleFragmentListener owner, boolean ignore,
                   Puzzle puzzle,
                   int level, int stage, boolean restored) {
        this.owner = owner;
        this.ignore = ignore;



        this.puzzle = puzzle;
        this.level = level;
        this.stage = stage;
        this.restored = restored;
    }

    @Override
    public final  void run() {
        if (!ignore && puzzle != null) {


            owner.saveStage(level, stage, puzzle,true, restored, true);
        }
    }
}
