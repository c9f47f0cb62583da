/*
 * Shows a bottom-anchored dialog that offers either continue and restart, or only restart-again,
 * depending on the "HAS_CONTINUE" argument. onCreateView restyles the window before the base class
 * inflates the layout. onViewCreated then chooses which buttons to show and wires them. Each
 * button dismisses the dialog first and then acts through listener, which the handlers cast to
 * StageResetAction. Continue replays that action's stage through its callback's activity, while
 * both restart buttons call resetStage.
 */
package com.minovex.game.mobile.fun.event.dialog;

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

import butterknife.BindView;

import com.minovex.game.mobile.data.entity.StageEntity;

import app.dialog.BaseDialogFragment;
import app.widget.DebouncedClickListener;
import app.event.achieve.StageResetAction;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class EventActionChooseDialog extends BaseDialogFragment {
    @BindView(R.id.bottom_dialog_continue)
    public TextView continueBtn;
    @BindView(R.id.bottom_dialog_restart)
    public TextView restartBtn;
    @BindView(R.id.bottom_dialog_restart_again)
    public TextView restartAgainBtn;

    /**
     * Type of listener; the click handlers also need listener to be a StageResetAction, since they
     * cast it to reach its stage and callback.
     */
    public interface ChooseListener {
        void resetStage();
    }

    public ChooseListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is added, which is why this runs ahead
        // of super.onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Full width and content height, pinned to the bottom edge with the bottom-to-top
        // animation style.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.BottomToTopAnim;
        dialogWindow.setAttributes(params);
        // ColorDrawable(0) is fully transparent, so only the inflated layout draws a background.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null here; a missing "HAS_CONTINUE" key counts as true,
        // showing continue and restart and hiding restart-again.
        Bundle bundle = getArguments();
        if (bundle.getBoolean("HAS_CONTINUE", true)) {
            continueBtn.setVisibility(View.VISIBLE);
            restartBtn.setVisibility(View.VISIBLE);
            restartAgainBtn.setVisibility(View.GONE);
        } else{
            continueBtn.setVisibility(View.GONE);
            restartBtn.setVisibility(View.GONE);
            restartAgainBtn.setVisibility(View.VISIBLE);
        }

        continueBtn.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                // Dismissed before acting, so the dialog closes even when listener is null.
                dismiss();
                if (listener!=null) {
                    StageResetAction action = (StageResetAction) listener;
                    StageEntity stage = action.entity;
                    int level = stage.level;
                    // Continue starts the action's stage directly, without calling resetStage.
                    action.callback.activity.playStage(stage);
                }
            }
        });

        restartBtn.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                // Restart and restart-again run the same code; they differ only in which argument
                // value makes them visible.
                dismiss();
                if (listener!=null) {
                    ((StageResetAction) listener).resetStage();
                }
            }
        });

        restartAgainBtn.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
                if (listener!=null) {
                    ((StageResetAction) listener).resetStage();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_dc_action_choose;
    }

}
