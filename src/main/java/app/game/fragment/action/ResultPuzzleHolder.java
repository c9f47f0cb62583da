package app.game.fragment.action;

import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import app.dialog2.LiveRewardDialog;

/**
 * Carries the fragment and puzzle that LiveCountdownCallback uses when the life countdown
 * finishes.
 */
public class ResultPuzzleHolder implements LiveRewardDialog.RewardDialogListener {
    public final PuzzleFragment fragment;
    public final Puzzle puzzle;

    public ResultPuzzleHolder(PuzzleFragment fragment, Puzzle puzzle) {
        this.fragment = fragment;
        this.puzzle = puzzle;
    }
}
