/*
 * Binds PrivacyDialog's startBtn and privacyTv from the inflated view and clears them on unbind.
 * Both lookups are required, so a layout that lacks either id, or holds a different view type
 * there, fails in the constructor.
 */
package com.minovex.game.mobile.fun.userguide.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class PrivacyDialog_ViewBinding implements Unbinder {
  public PrivacyDialog target;

  @UiThread
  public PrivacyDialog_ViewBinding(PrivacyDialog target, View source) {
    this.target = target;

    target.startBtn = Utils.findRequiredViewAsType(source, R.id.startBtn, "field 'startBtn'", FrameLayout.class);
    target.privacyTv = Utils.findRequiredViewAsType(source, R.id.privacyTv, "field 'privacyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyDialog target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startBtn = null;
    target.privacyTv = null;
  }
}
