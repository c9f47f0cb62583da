/*
 * Binds GuideHintDialog's next button. The constructor finds tv_next in the source view and stores
 * it in tvNext, failing if the view is missing or not a TextView. unbind clears that field and may
 * run only once; a second call throws IllegalStateException.
 */
package com.minovex.game.mobile.fun.game.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class GuideHintDialog_ViewBinding implements Unbinder {
  public GuideHintDialog target;

  @UiThread
  public GuideHintDialog_ViewBinding(GuideHintDialog target, View source) {
    this.target = target;

    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideHintDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNext = null;
  }
}
