/*
 * A full-width dialog, centred vertically with its height wrapped to the content, on a transparent
 * window background. Tapping startBtn dismisses it. The window is set up in onCreateView before
 * the base class inflates the layout named by getLayoutId. The click listener is attached in
 * onViewCreated, after the views are bound.
 */
package com.minovex.game.mobile.fun.userguide.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.dialog.BaseDialogFragment;
import app.widget.DebouncedClickListener;

import butterknife.BindView;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * Congratulation shown on the main screen after the first tutorial: startBtn closes it.
 */
public class CongsDialog extends BaseDialogFragment {

  @BindView(R.id.startBtn)
  public FrameLayout startBtn;

  @Override
  public int getLayoutId() {
    return R.layout.dialog_congs;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // This is requested before super.onCreateView inflates the content, so no title bar is added
    // above the layout.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    Window window = getDialog().getWindow();
    WindowManager.LayoutParams wlp = window.getAttributes();
    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    wlp.gravity = Gravity.CENTER;
    window.setAttributes(wlp);
    // Colour 0 is fully transparent, so only the layout's own background shows and the default
    // window frame does not.
    window.setBackgroundDrawable(new ColorDrawable(0));
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    // startBtn must already be bound when this callback runs, or this line fails; the listener's
    // only action is dismiss.
    startBtn.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        CongsDialog.this.dismiss();
      }
    });
  }
}
