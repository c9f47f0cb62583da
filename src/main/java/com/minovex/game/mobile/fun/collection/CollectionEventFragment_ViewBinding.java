/*
 * Binds the event RecyclerView of CollectionEventFragment from its inflated view and clears it
 * again on unbind.
 */
package com.minovex.game.mobile.fun.collection;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class CollectionEventFragment_ViewBinding implements Unbinder {
  public CollectionEventFragment target;

  @UiThread
  public CollectionEventFragment_ViewBinding(CollectionEventFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing or belongs to another view
    // type.
    target.collectionEventRv = Utils.findRequiredViewAsType(source, R.id.event_collection_rv, "field 'collectionEventRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionEventFragment target = this.target;
    // Nulling target first makes a second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectionEventRv = null;
  }
}
