/*
 * Binds WelcomeDialog's startBtn (FrameLayout) and skipBtn (TextView) from the inflated view and
 * nulls them on unbind. A missing or mistyped view fails here in the constructor, before
 * onViewCreated uses it.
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

public class WelcomeDialog_ViewBinding implements Unbinder {
  public WelcomeDialog target;

  @UiThread
  public WelcomeDialog_ViewBinding(WelcomeDialog target, View source) {
    this.target = target;

    target.startBtn = Utils.findRequiredViewAsType(source, R.id.startBtn, "field 'startBtn'", FrameLayout.class);
    target.skipBtn = Utils.findRequiredViewAsType(source, R.id.skipBtn, "field 'skipBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeDialog target = this.target;
    // A repeated unbind throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startBtn = null;
    target.skipBtn = null;
  }
}
