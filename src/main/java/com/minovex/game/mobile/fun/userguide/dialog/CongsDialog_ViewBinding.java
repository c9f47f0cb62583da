/*
 * Binds CongsDialog's startBtn from the inflated source view and releases it again. The
 * constructor looks up the required FrameLayout and stores it on the target, and unbind clears
 * both the target reference and the field.
 */
package com.minovex.game.mobile.fun.userguide.dialog;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class CongsDialog_ViewBinding implements Unbinder {
  public CongsDialog target;

  @UiThread
  public CongsDialog_ViewBinding(CongsDialog target, View source) {
    this.target = target;

    target.startBtn = Utils.findRequiredViewAsType(source, R.id.startBtn, "field 'startBtn'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CongsDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startBtn = null;
  }
}
