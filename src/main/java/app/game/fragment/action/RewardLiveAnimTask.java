/*
 * Starts the flying-heart animation for a rewarded life. It reads the on-screen positions of the
 * reward button and two adjacent hearts, clears the button's image, and shows an add-life dialog
 * built from those positions. The dialog's callback is a binding of this fragment and puzzle.
 */
package app.game.fragment.action;

import app.dialog2.AddLifeDialog;
import app.progress.GamePrefs;

import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public class RewardLiveAnimTask implements Runnable {
    public final PuzzleFragment fragment;
    public final Puzzle puzzle;

    public RewardLiveAnimTask(PuzzleFragment fragment, Puzzle puzzle) {
        this.fragment = fragment;
        this.puzzle = puzzle;
    }

    @Override
    public void run() {
        final PuzzleFragment ft = fragment;
        final Puzzle data = puzzle;
        int[] rewardLoc = new int[2];
        ft.rewardLiveBtn.getLocationOnScreen(rewardLoc);
        // Hearts are counted from the end of the row by lives consumed; with 5 children and 1 life
        // consumed, heartIndex is 2 and the second heart is at index 3.
        int heartIndex = ft.llHarts.getChildCount() - data.getLivesConsumed() - 2;
        int[] loc1 = new int[2];
        // If there is no child at heartIndex, nothing is shown and the button keeps its image.
        if (ft.llHarts.getChildAt(heartIndex) != null) {
            ft.llHarts.getChildAt(heartIndex).getLocationOnScreen(loc1);
            int heartIndex1 = ft.llHarts.getChildCount() - data.getLivesConsumed() - 1;
            int[] loc2 = new int[2];
            ft.llHarts.getChildAt(heartIndex1).getLocationOnScreen(loc2);
            ft.rewardLiveBtn.setImageDrawable(null);
            // The head height is subtracted from each y, while x values stay as screen
            // coordinates; the last two arguments are the button width and the first heart's
            // width.
            AddLifeDialog addLifeDialog = new AddLifeDialog(ft.getContext(),
                    rewardLoc[0],
                    rewardLoc[1] - GamePrefs.getHeadHeight(),
                    loc1[0],
                    loc1[1] - GamePrefs.getHeadHeight(),
                    loc2[0],
                    loc2[1] - GamePrefs.getHeadHeight(),
                    ft.rewardLiveBtn.getWidth(),
                    ft.llHarts.getChildAt(heartIndex).getWidth());
            addLifeDialog.callback = new PuzzleBinding(ft, data);
            addLifeDialog.show();
        }
    }
}
