/*
 * Closes an AddLifeDialog when its animation ends and then refreshes the puzzle fragment's heart
 * count and reward-life state. Any error from dismiss is swallowed so the refresh still runs, and
 * the callback must be a PuzzleBinding.
 */
package app.dialog2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.game.fragment.action.PuzzleBinding;

public class PuzzleDialogEndListener extends AnimatorListenerAdapter {

    public final AddLifeDialog dialog;

    public PuzzleDialogEndListener(AddLifeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        try {
            dialog.dismiss();
        }catch (Exception e) {

        }
        AddLifeDialog.HeartFlyCallback callback = dialog.callback;
        if (callback != null) {
            PuzzleBinding puzzleBinding = (PuzzleBinding) callback;
            puzzleBinding.fragment.updateHearts(puzzleBinding.puzzle);
            puzzleBinding.fragment.updateRewardLive(puzzleBinding.fragment.canRewardLive(puzzleBinding.puzzle));
        }
    }
}
