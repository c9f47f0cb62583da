/*
 * A check reward listener holding the puzzle fragment and puzzle. CountdownCheckListener reaches
 * the fragment's dialog, board and timer through it.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import app.dialog2.CheckErrorRewardDialog;

public class PuzzleTarget implements CheckErrorRewardDialog.CheckRewardListener {

    public final PuzzleFragment fragment;
    public final Puzzle puzzle;

    public PuzzleTarget(PuzzleFragment puzzleFragment, Puzzle puzzle) {
        this.fragment = puzzleFragment;
        this.puzzle = puzzle;
    }
}
