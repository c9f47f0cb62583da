/*
 * Refreshes one row of a CollectionAdapter when a stream emits. The emitted value is ignored, and
 * only the stored position is redrawn through notifyItemChanged.
 */
package app.event.achieve;

import io.reactivex.functions.Consumer;

public final class ItemChangedConsumer implements Consumer {
  public final CollectionAdapter adapter;
  public final int position;

  @Override
  public final void accept(Object obj) {
    CollectionAdapter adapter1 = adapter;
    int position1 = position;
    adapter1.notifyItemChanged(position1);
  }

  public ItemChangedConsumer(CollectionAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }
}
