/*
 * When run, plays the bonus fly animation from the daily bonus dialog's icon with bonus type 1000,
 * then dismisses the dialog; does nothing if the fragment holds no dialog.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public final class DismissDialogRunnable implements Runnable {
    public final PuzzleFragment fragment;

    @Override
    public final void run() {
        if (this.fragment.dailyBonusDialog != null) {
            PuzzleFragment puzzleFragment = this.fragment;
            // The icon location is read before the dialog is dismissed.
            puzzleFragment.playBonusAnim(puzzleFragment.dailyBonusDialog.getIconLocation(), 1000);
            this.fragment.dailyBonusDialog.dismiss();
        }
    }

    public DismissDialogRunnable(PuzzleFragment puzzleFragment) {
        this.fragment = puzzleFragment;
    }
}
