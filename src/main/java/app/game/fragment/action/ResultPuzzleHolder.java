package app.game.fragment.action;

import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import app.dialog2.InfiniteLivesDialog;
import app.dialog2.LiveRewardDialog;
import app.dialog2.MistakeDialog;

/**
 * Carries the fragment and puzzle that LiveCountdownCallback uses when the life countdown
 * finishes, and that the no-lives, mistake and infinite-lives dialogs act on.
 */
public class ResultPuzzleHolder implements LiveRewardDialog.RewardDialogListener,
        MistakeDialog.MistakeDialogListener, InfiniteLivesDialog.InfiniteLivesListener {
    public final PuzzleFragment fragment;
    public final Puzzle puzzle;

    public ResultPuzzleHolder(PuzzleFragment fragment, Puzzle puzzle) {
        this.fragment = fragment;
        this.puzzle = puzzle;
    }
}
