package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import app.game2.GameListener;

public final class LoadPuzzleTask implements Runnable {

    public final PuzzleFragmentListener owner;
    public final boolean     ignore;
    public final Puzzle        puzzle;
    public final int           level;
    public final int         stage;
    public final boolean     restored;

    public LoadPuzzleTask(PuzzleFragmentListener gameListener, boolean z,
                   Puzzle puzzle,
                   int i, int i2, boolean z2) {
        owner = gameListener;
        ignore = z;



        this.puzzle = puzzle;
        level = i;
        stage = i2;
        restored = z2;
    }

    @Override
    public final  void run() {
        GameListener gameListener = owner;
        boolean z = ignore;
        Puzzle puzzle = this.puzzle;
        int i = level;
        int i2 = stage;
        boolean z2 = restored;
        // Skipped when ignore is set or no puzzle was given; otherwise the board updates with the
        // stored level, stage and restored flag, other flags true.
        if (!z && puzzle != null) {


            gameListener.fillCell(i, i2, puzzle,true, z2, true);
        }
    }
}
