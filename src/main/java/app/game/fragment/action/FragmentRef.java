/*
 * A hint reward listener that only holds the puzzle fragment, which HintCountdownListener reaches
 * through it.
 */
package app.game.fragment.action;

import app.dialog2.HintRewardDialog;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public class FragmentRef implements HintRewardDialog.HintRewardListener {
    public final PuzzleFragment fragment;

    public FragmentRef(PuzzleFragment puzzleFragment) {
        this.fragment = puzzleFragment;
    }
}
