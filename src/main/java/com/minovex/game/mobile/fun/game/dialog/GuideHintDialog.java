/*
 * Shows a hint sheet at the bottom of the screen; its next button closes the sheet and then acts
 * on the puzzle fragment behind it. The host must set listener to a FragmentRef, which is cast
 * without a check, and set hintType before the tap. Type 1 hides the guide's next prompt and uses
 * a hint, type 2 switches the game board's guide on, and any other value just closes the sheet.
 */
package com.minovex.game.mobile.fun.game.dialog;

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

import app.dialog.BaseDialogFragment;
import app.widget.DebouncedClickListener;

import butterknife.BindView;

import app.game.fragment.action.FragmentRef;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class GuideHintDialog extends BaseDialogFragment {
    @BindView(R.id.tv_next)
    public TextView tvNext;
    /**
     * Typed as the empty GuideHost marker but cast to FragmentRef on click. A null value throws
     * for hint types 1 and 2.
     */
    public GuideHost listener;

    /**
     * Read only when the button is tapped, so it can be set any time before then. The default 0
     * only dismisses.
     */
    public int hintType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window is set up before the base class inflates the layout: no title, full width,
        // bottom gravity, no dimming (dimAmount 0) and a transparent background.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        View rootView = window.getDecorView();
        rootView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        wlp.dimAmount = 0.f;
        wlp.windowAnimations = R.style.BottomToTopAnim;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(0));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_guide_hint;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        tvNext.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The dialog is dismissed first, so the fragment calls run after it has started
                // closing.
                dismiss();
                if (hintType == 1) {
                    FragmentRef handler = (FragmentRef) listener;
                    PuzzleFragment fragment = handler.fragment;
                    fragment.hideGuideNext();
                    handler.fragment.useHint(false);
                } else if (hintType == 2) {
                    ((FragmentRef) listener)
                            .fragment
                            .gameController.getGameBoard()
                            .setGuideActive(true);
                }
            }
        });
    }

    public interface GuideHost {
    }
}
