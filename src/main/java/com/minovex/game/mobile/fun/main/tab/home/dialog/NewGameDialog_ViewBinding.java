/*
 * Binds and releases the five TextView buttons of NewGameDialog. The constructor finds each id
 * under source and writes the view into the dialog's public field, throwing an
 * IllegalStateException if a view is missing or is not a TextView. unbind nulls those fields and
 * throws if it is called a second time.
 */
package com.minovex.game.mobile.fun.main.tab.home.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class NewGameDialog_ViewBinding implements Unbinder {
  public NewGameDialog target;

  @UiThread
  public NewGameDialog_ViewBinding(NewGameDialog target, View source) {
    this.target = target;

    target.easyBtn = Utils.findRequiredViewAsType(source, R.id.bottom_dialog_easy, "field 'easyBtn'", TextView.class);
    target.mediumBtn = Utils.findRequiredViewAsType(source, R.id.bottom_dialog_medium, "field 'mediumBtn'", TextView.class);
    target.hardBtn = Utils.findRequiredViewAsType(source, R.id.bottom_dialog_hard, "field 'hardBtn'", TextView.class);
    target.expertBtn = Utils.findRequiredViewAsType(source, R.id.bottom_dialog_expert, "field 'expertBtn'", TextView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.bottom_dialog_cancel, "field 'cancelBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewGameDialog target = this.target;
    // target is cleared before the fields, so any later unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.easyBtn = null;
    target.mediumBtn = null;
    target.hardBtn = null;
    target.expertBtn = null;
    target.cancelBtn = null;
  }
}
