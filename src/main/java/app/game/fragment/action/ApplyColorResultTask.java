/*
 * When the daily bonus dialog is showing, plays the bonus animation from that dialog's icon
 * position and then dismisses the dialog; with no dialog open it does nothing.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public final class ApplyColorResultTask implements Runnable {

    public final PuzzleFragment fragment;

    public ApplyColorResultTask(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        PuzzleFragment ft = fragment;
        if (ft.dailyBonusDialog != null) {
            ft.playBonusAnim(ft.dailyBonusDialog.getIconLocation(), 1001);
            ft.dailyBonusDialog.dismiss();
        }
    }
}
