/*
 * Shows a bottom action sheet for a daily challenge day, with either Continue plus Restart or a
 * single Restart Again button, chosen by the HAS_CONTINUE argument. Each button first dismisses
 * the sheet. Then, if listener is set, Continue opens PuzzleActivity for the listener fragment's
 * selected date, and the restart buttons call restartChallenge. The listener is cast to
 * RestartActionListener, so whatever is assigned to it must be of that type.
 */
package com.minovex.game.mobile.fun.main.tab.dc.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.minovex.game.mobile.bean.PuzzleFileBean;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.minovex.game.mobile.fun.main.tab.dc.ChallengeFragment;

import app.dialog.BaseDialogFragment;
import app.widget.DebouncedClickListener;
import app.ui.challenge.calendar.RestartActionListener;
import app.color.LevelSelector;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class DCActionChooseDialog extends BaseDialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, which is why
        // this call comes before super.onCreateView inflates the layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Zero decor padding and MATCH_PARENT width make the sheet span the full screen width.
        // WRAP_CONTENT height and BOTTOM gravity pin it to the bottom edge, and BottomToTopAnim
        // slides it in.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.BottomToTopAnim;
        window.setAttributes(params);
        // A transparent window background leaves only the layout's own drawing visible around the
        // sheet.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Callback for a restart request. The click handlers below cast it to RestartActionListener
     * and also read that class's fragment field.
     */
    public interface ActionListener {
        void restartChallenge();
    }

    public ActionListener listener;

    @BindView(R.id.bottom_dialog_continue)
    public TextView continueBtn;
    @BindView(R.id.bottom_dialog_restart)
    public TextView restartBtn;
    @BindView(R.id.bottom_dialog_restart_again)
    public TextView restartAgainBtn;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_dc_action_choose;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Arguments must be set before the dialog is shown, because bundle is dereferenced
        // directly. A missing HAS_CONTINUE key defaults to true, which gives the Continue/Restart
        // pair.
        boolean showContinue = bundle.getBoolean("HAS_CONTINUE", true);
        // Only one of the two modes is visible at a time: true shows continue and restart, and
        // false shows only restartAgain.
        if (showContinue) {
            continueBtn.setVisibility(View.VISIBLE);
            restartBtn.setVisibility(View.VISIBLE);
            restartAgainBtn.setVisibility(View.GONE);
        } else {
            continueBtn.setVisibility(View.GONE);
            restartBtn.setVisibility(View.GONE);
            restartAgainBtn.setVisibility(View.VISIBLE);
        }
        continueBtn.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                // The sheet is dismissed before any navigation, so with a null listener a click
                // only closes it.
                dismiss();
                if (listener != null) {
                    RestartActionListener actionListener = (RestartActionListener) listener;
                    actionListener.builder.toString();
                    // The activity comes from the listener's fragment, not from this dialog. The
                    // cast below also requires that activity to be a MainActivity, whose
                    // computeContainerHeight gives the last argument to startChallenge.
                    FragmentActivity activity = actionListener.fragment.getActivity();
                    // The puzzle file and the year both come from the fragment's selectedDate.
                    // Nothing in this handler resets progress before the challenge opens.
                    PuzzleFileBean bean = LevelSelector.buildPuzzleFileBean(actionListener.fragment.selectedDate);
                    ChallengeFragment fragment = actionListener.fragment;
                    PuzzleActivity.startChallenge(activity, bean, fragment.selectedDate.getYear(), false, "dc",
                            ((MainActivity) fragment.getActivity()).computeContainerHeight());
                }
            }
        });
        // Restart and Restart Again do the same thing; they differ only in which mode shows them.
        restartBtn.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
                if (listener != null) {
                    ((RestartActionListener) listener).restartChallenge();
                }
            }
        });
        restartAgainBtn.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
                if (listener != null) {
                    ((RestartActionListener) listener).restartChallenge();
                }
            }
        });
    }
}
