/*
 * When run, shows a double-tap dialog and then reads the last step info for the fragment's mode.
 * An exception in either step is printed, not rethrown, and if the dialog fails the read is
 * skipped.
 */
package app.game.fragment.action;

import app.dialog2.DoubleTapDialog;

import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public final class ShowDialogTask implements Runnable {

    public final PuzzleFragment fragment;

    public ShowDialogTask(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        PuzzleFragment ft = fragment;
        try {
            new DoubleTapDialog(ft.getContext()).show();
            ft.gameController.getGameBoard().puzzle.getLastStepInfo(ft.mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
