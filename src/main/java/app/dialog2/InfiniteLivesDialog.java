/*
 * Shows a modal for refilling the player's lives on the current puzzle, with a single OK button as
 * the only way out, since back presses are ignored and outside taps do not cancel it. When a
 * listener is set it is treated as a ResultPuzzleHolder. The button asks the holder's fragment to
 * refill lives for the holder's puzzle and then looks up the last step info at the fragment's
 * mode. show() does the same lookup after the dialog appears. A static flag tracks whether an
 * instance is open: the constructor clears it and dismiss() sets it again.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.dialog.BaseDialog;
import app.game.fragment.action.ResultPuzzleHolder;
import app.widget.DebouncedClickListener;

import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class InfiniteLivesDialog extends BaseDialog {

    /**
     * Static and shared by every instance: it starts true, any construction sets it false, and any
     * instance's dismiss() sets it true, so it reflects the latest of those calls.
     */
    public static boolean dismissed = true;
    public RelativeLayout okButton;
    public InfiniteLivesListener listener;

    public InfiniteLivesDialog(@NonNull Context context) {
        super(context, R.style.AppDialog);
        dismissed = false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dismissed = true;
    }

    /**
     * Empty on purpose, so the back key leaves the dialog open and only the OK button closes it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_infinite_lives);
        getWindow().setWindowAnimations(R.style.LiveDialogAnimi);
        okButton = findViewById(R.id.btn_ok);
        setCanceledOnTouchOutside(false);
        okButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // listener must be a ResultPuzzleHolder; any other implementation throws
                // ClassCastException here.
                if (listener != null) {
                    // The listener is the puzzle fragment's callback
                    ResultPuzzleHolder callback = (ResultPuzzleHolder) listener;
                    PuzzleFragment fragment = callback.fragment;
                    Puzzle puzzle = callback.puzzle;
                    // Lives are refilled before the step lookup below, so the lookup runs against
                    // the refilled puzzle.
                    fragment.refillLives(puzzle);
                    Puzzle lastPuzzle = callback.puzzle;
                    int step = callback.fragment.mode;
                    try {
                        lastPuzzle.getLastStepInfo(step);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached with or without a listener, so the OK button always closes the dialog.
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // super.show() runs first, then the step lookup at the fragment's mode. A lookup
        // failure is logged and the dialog stays shown.
        super.show();
        if (listener != null) {
            ResultPuzzleHolder callback = (ResultPuzzleHolder) listener;
            Puzzle puzzle = callback.puzzle;
            int step = callback.fragment.mode;
            try {
                puzzle.getLastStepInfo(step);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface InfiniteLivesListener {
    }

}
