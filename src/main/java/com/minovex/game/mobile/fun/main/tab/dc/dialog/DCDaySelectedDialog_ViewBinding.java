/*
 * Binds a DCDaySelectedDialog to its inflated view. The constructor finds eight views by id,
 * checks each one's type and assigns it to the matching public field; unbind sets those fields
 * back to null. onDestroy and the zoom animation callback can run after unbind, which is why they
 * check thumbLayout and mThumbView for null.
 */
package com.minovex.game.mobile.fun.main.tab.dc.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minovex.game.mobile.widget.PuzzleThumbView;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class DCDaySelectedDialog_ViewBinding implements Unbinder {
  public DCDaySelectedDialog target;

  @UiThread
  public DCDaySelectedDialog_ViewBinding(DCDaySelectedDialog target, View source) {
    this.target = target;

    target.thumbLayout = Utils.findRequiredViewAsType(source, R.id.restart_thumb_layout, "field 'thumbLayout'", FrameLayout.class);
    target.flDialog = Utils.findRequiredViewAsType(source, R.id.fl_dialog, "field 'flDialog'", FrameLayout.class);
    // This view must be a PuzzleThumbView, because the dialog calls setPuzzle, startAnimation and
    // stopReplayAnimation on it. Any other view type with this id fails the type check here.
    target.mThumbView = Utils.findRequiredViewAsType(source, R.id.restart_thumb_view, "field 'mThumbView'", PuzzleThumbView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.restartDialog = Utils.findRequiredViewAsType(source, R.id.bottom_dialog_restart, "field 'restartDialog'", TextView.class);
    target.cancelTv = Utils.findRequiredViewAsType(source, R.id.bottom_dialog_cancel, "field 'cancelTv'", TextView.class);
    target.bottomRestartLayout = Utils.findRequiredViewAsType(source, R.id.dc_select_thumb_layout, "field 'bottomRestartLayout'", RelativeLayout.class);
    target.shareFl = Utils.findRequiredViewAsType(source, R.id.share_fl, "field 'shareFl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DCDaySelectedDialog target = this.target;
    // A second unbind throws here. target is cleared first, and the dialog's fields are set to
    // null only after this check passes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbLayout = null;
    target.flDialog = null;
    target.mThumbView = null;
    target.nameTv = null;
    target.restartDialog = null;
    target.cancelTv = null;
    target.bottomRestartLayout = null;
    target.shareFl = null;
  }
}
