/*
 * Fills the dialog's two view fields from the inflated view by resource id. Clears them again on
 * unbind.
 */
package com.minovex.game.mobile.fun.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.minovex.game.mobile.widget.FlashImageView;

import butterknife.internal.Utils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class DcMonthFinishDialog_ViewBinding implements Unbinder {
  public DcMonthFinishDialog target;

  @UiThread
  public DcMonthFinishDialog_ViewBinding(DcMonthFinishDialog target, View source) {
    this.target = target;

    // findRequiredView throws if the id is not in the source view, and the message names the
    // field.
    target.rootLayout = Utils.findRequiredView(source, R.id.dc_month_complete_full, "field 'rootLayout'");
    target.trophyImg = Utils.findRequiredViewAsType(source, R.id.img_trophy, "field 'trophyImg'", FlashImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DcMonthFinishDialog target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.trophyImg = null;
  }
}
