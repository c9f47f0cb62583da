/*
 * Binds the five buttons of PuzzleNewGameDialog. The constructor finds each view by id in the
 * source view and stores it in the matching field, failing if a view is missing or is not a
 * TextView. unbind clears all five fields and may run only once; because target is set to null on
 * the first call, a second call throws IllegalStateException.
 */
package com.minovex.game.mobile.fun.game.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class PuzzleNewGameDialog_ViewBinding implements Unbinder {
  public PuzzleNewGameDialog target;

  @UiThread
  public PuzzleNewGameDialog_ViewBinding(PuzzleNewGameDialog target, View source) {
    this.target = target;

    // Each lookup is independent, so the order does not matter, but the first missing view stops
    // the constructor and leaves the later fields unbound.
    target.easyBtn =
        Utils.findRequiredViewAsType(source, R.id.bottom_dialog_easy, "field 'easyBtn'", TextView.class);
    target.mediumBtn =
        Utils.findRequiredViewAsType(source, R.id.bottom_dialog_medium, "field 'mediumBtn'", TextView.class);
    target.hardBtn =
        Utils.findRequiredViewAsType(source, R.id.bottom_dialog_hard, "field 'hardBtn'", TextView.class);
    target.cancelBtn =
        Utils.findRequiredViewAsType(source, R.id.bottom_dialog_cancel, "field 'cancelBtn'", TextView.class);
    target.expertBtn =
        Utils.findRequiredViewAsType(
            source, R.id.bottom_dialog_expert, "field 'expertBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PuzzleNewGameDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.easyBtn = null;
    target.mediumBtn = null;
    target.hardBtn = null;
    target.cancelBtn = null;
    target.expertBtn = null;
  }
}
