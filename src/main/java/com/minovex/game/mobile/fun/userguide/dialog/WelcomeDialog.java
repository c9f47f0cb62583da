/*
 * Shows a full-screen welcome dialog with start and skip buttons and reports the user's choice to
 * a WelcomeDialogListener. Start and the back key both dismiss and call onDismiss, while skip
 * dismisses and calls onSkip. Each path dismisses first and then calls the listener, and a null
 * listener makes them plain dismissals.
 */
package com.minovex.game.mobile.fun.userguide.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import app.dialog.BaseDialogFragment;
import app.widget.DebouncedClickListener;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class WelcomeDialog extends BaseDialogFragment {

  @BindView(R.id.startBtn)
  public FrameLayout startBtn;
  @BindView(R.id.skipBtn)
  public TextView skipBtn;
  public WelcomeDialogListener listener;

  @Override
  public int getLayoutId() {
    return R.layout.dialog_welcome;
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Same window setup as the privacy dialog, except that the height is also MATCH_PARENT, so the
    // transparent window fills the screen.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    Window window = getDialog().getWindow();
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams wlp = window.getAttributes();
    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
    wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
    wlp.gravity = Gravity.CENTER;
    window.setAttributes(wlp);
    window.setBackgroundDrawable(new ColorDrawable(0));
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    startBtn.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        WelcomeDialog.this.dismiss();
        if (listener != null) {
          listener.onDismiss();
        }
      }
    });

    skipBtn.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        WelcomeDialog.this.dismiss();
        if (listener != null) {
          listener.onSkip();
        }
      }
    });

    // Only the ACTION_DOWN of back is acted on and consumed, so one press calls onDismiss once.
    // Its release returns false and is left to the dialog, as are all other keys.
    getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
          WelcomeDialog.this.dismiss();
          if (listener != null) {
            listener.onDismiss();
          }
          return true;
        }
        return false;
      }
    });
  }

  /**
   * Each handler above makes exactly one of these two calls after dismissing.
   */
  public interface WelcomeDialogListener {
    void onDismiss();

    void onSkip();
  }
}
