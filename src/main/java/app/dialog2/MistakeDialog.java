/*
 * Tells the player how many mistakes they have made and offers to continue or restart the current
 * puzzle. Back presses and outside taps do not close it, so one of the two buttons must. The
 * listener is treated as a ResultPuzzleHolder. Continue closes the dialog and then looks up the
 * last step info at the fragment's mode. Restart restarts the puzzle, does the same lookup, and
 * closes last. A static flag is set true on construction and false on dismiss.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.dialog.BaseDialog;
import app.game.fragment.action.ResultPuzzleHolder;
import app.widget.DebouncedClickListener;

import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class MistakeDialog extends BaseDialog {

    /**
     * Static, so it reflects the latest construction or dismiss across all instances; it is set in
     * the constructor, not in show().
     */
    public static boolean isDialogShowing;
    public MistakeDialogListener listener;
    public LinearLayout restartLayout;
    public TextView continueButton;
    public TextView mistakesText;
    public Context context;
    /**
     * Passed as the format argument of the Mistakes string in onCreate.
     */
    public int mistakeCount;

    public MistakeDialog(@NonNull Context context, int mistakeCount) {
        super(context, R.style.AppDialog);
        this.context = context;
        this.mistakeCount = mistakeCount;
        isDialogShowing = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isDialogShowing = false;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_show_mistake);
        getWindow().setWindowAnimations(R.style.LiveDialogAnimi);
        restartLayout = findViewById(R.id.ll_restart);
        continueButton = findViewById(R.id.btn_continue);
        mistakesText = findViewById(R.id.tv_mistakes);
        // The Mistakes pattern's placeholder must accept an int, or String.format throws
        // IllegalFormatConversionException.
        mistakesText.setText(String.format(context.getResources().getString(R.string.Mistakes), mistakeCount));
        setCanceledOnTouchOutside(false);
        continueButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Continue closes before its lookup, the reverse of restart, which closes last.
                dismiss();

                if (listener != null) {
                    // listener must be a ResultPuzzleHolder; other types throw
                    // ClassCastException.
                    ResultPuzzleHolder outer = (ResultPuzzleHolder) listener;
                    Puzzle puzzle = outer.puzzle;
                    int step = outer.fragment.mode;
                    try {
                        puzzle.getLastStepInfo(step);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        restartLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {

                if (listener != null) {
                    ResultPuzzleHolder callback = (ResultPuzzleHolder) listener;
                    // The restart runs before the mode is read, so the lookup sees the
                    // fragment's state after restarting.
                    PuzzleFragment.restartPuzzle(callback.fragment);
                    ResultPuzzleHolder outer = callback;
                    Puzzle puzzle = outer.puzzle;
                    int step = outer.fragment.mode;
                    try {
                        puzzle.getLastStepInfo(step);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs with or without a listener, so the restart control always closes the
                // dialog.
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Adds nothing to the base show; the open flag was already set by the constructor.
        super.show();
    }

    public interface MistakeDialogListener {
    }
}
