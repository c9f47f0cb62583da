/*
 * When the live-reward dialog is showing, starts the add-life animation from that dialog's heart
 * icon position with this puzzle. It then dismisses the dialog and plays the heart-fly sound. With
 * no dialog it does nothing.
 */
package app.game.fragment.action;

import app.sound.SoundManager;

import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public final class ShowResultDialogTask implements Runnable {

    public final PuzzleFragment fragment;

    public final Puzzle puzzle;

    public ShowResultDialogTask(PuzzleFragment fragment, Puzzle puzzle) {
        this.fragment = fragment;
        this.puzzle = puzzle;
    }

    @Override
    public final void run() {
        PuzzleFragment ft = fragment;
        final Puzzle data = puzzle;
        if (ft.liveRewardDialog != null) {
            int[] startLoc = new int[2];
            ft.liveRewardDialog.heartIcon.getLocationOnScreen(startLoc);
            ft.playAddLiveAnim(startLoc, data);
            ft.liveRewardDialog.dismiss();
            SoundManager.instance.playHartFlySound();
        }
    }
}
