/*
 * Connects a DCActionChooseDialog to its inflated view by finding the continue, restart and
 * restart-again TextViews by id and storing them in the dialog's public fields. unbind clears
 * those fields again. The constructor has to run before the dialog's onViewCreated, which reads
 * all three buttons.
 */
package com.minovex.game.mobile.fun.main.tab.dc.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class DCActionChooseDialog_ViewBinding implements Unbinder {
  public DCActionChooseDialog target;

  @UiThread
  public DCActionChooseDialog_ViewBinding(DCActionChooseDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or the
    // view is not a TextView.
    target.continueBtn = Utils.findRequiredViewAsType(source, R.id.bottom_dialog_continue, "field 'continueBtn'", TextView.class);
    target.restartBtn = Utils.findRequiredViewAsType(source, R.id.bottom_dialog_restart, "field 'restartBtn'", TextView.class);
    target.restartAgainBtn = Utils.findRequiredViewAsType(source, R.id.bottom_dialog_restart_again, "field 'restartAgainBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DCActionChooseDialog target = this.target;
    // unbind works only once: a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.continueBtn = null;
    target.restartBtn = null;
    target.restartAgainBtn = null;
  }
}
