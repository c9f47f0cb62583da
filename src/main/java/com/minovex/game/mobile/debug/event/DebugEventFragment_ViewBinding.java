package com.minovex.game.mobile.debug.event;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class DebugEventFragment_ViewBinding implements Unbinder {
  public DebugEventFragment target;

  @UiThread
  public DebugEventFragment_ViewBinding(DebugEventFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the source view or has another type,
    // so binding either fills all six fields or stops at the first missing one.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.debug_event_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.changeSizeBtn = Utils.findRequiredViewAsType(source, R.id.changeSizeBtn, "field 'changeSizeBtn'", Button.class);
    target.restoreBtn = Utils.findRequiredViewAsType(source, R.id.restoreBtn, "field 'restoreBtn'", Button.class);
    target.spancountEt = Utils.findRequiredViewAsType(source, R.id.spancount_et, "field 'spancountEt'", EditText.class);
    target.generateFileBtn = Utils.findRequiredViewAsType(source, R.id.debug_generate_file, "field 'generateFileBtn'", Button.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.debug_share, "field 'shareBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugEventFragment target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the binding no longer
    // holds on to the fragment.
    this.target = null;

    target.mRecyclerView = null;
    target.changeSizeBtn = null;
    target.restoreBtn = null;
    target.spancountEt = null;
    target.generateFileBtn = null;
    target.shareBtn = null;
  }
}
