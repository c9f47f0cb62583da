package app.game.fragment.action;

import android.view.View;

import app.dialog2.DayNightDialog;
import app.widget.DebouncedClickListener;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public class PauseDialogClickListener extends DebouncedClickListener implements DayNightDialog.DayNightListener {
    public final PuzzleFragment fragment;

    public PauseDialogClickListener(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDebouncedClick(View v) {
        // Pause first, so the puzzle is already paused while the dialog is showing. This listener
        // is passed to the dialog, which reaches the fragment through it.
        fragment.stopHintTimer();

        DayNightDialog dialog = new DayNightDialog(fragment.getContext(), this);
        dialog.show();
    }
}
