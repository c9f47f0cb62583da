/*
 * Handles the delete button on one image slot of the feedback form. Each listener is bound to a
 * slot index, an adapter and a view holder. On click it either clears that slot in place or
 * removes it from the adapter's list and refreshes the adapter. It then reports the new selected
 * count to the adapter's listener, which it casts to the activity's image count callback.
 */
package app.feedback2;

import android.view.View;

import com.minovex.game.mobile.fun.feedback.FeedbackActivity;

import java.util.Iterator;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public final  class ImageRemoveListener implements View.OnClickListener {

    public final int                                           position;
    public final FeedbackActivity.ImageAdapter.ImageViewHolder holder;
    public final FeedbackActivity.ImageAdapter                 adapter;

    public ImageRemoveListener(FeedbackActivity.ImageAdapter imageAdapter, int i,
                        FeedbackActivity.ImageAdapter.ImageViewHolder imageViewHolder) {
        adapter = imageAdapter;
        position = i;
        holder = imageViewHolder;
    }

    @Override
    public final  void onClick(View view) {
        // The slot at index maxCount is cleared rather than removed. Its uri becomes null, the
        // delete icon hides and the add-image drawable returns, so the list keeps its length.
        if (position == adapter.maxCount) {
            adapter.images.get(position).uri = null;
            FeedbackActivity.ImageAdapter.ImageViewHolder imageViewHolder = holder;
            imageViewHolder.deleteView.setVisibility(View.INVISIBLE);
            imageViewHolder.imageView.setImageResource(R.drawable.ic_feedback_add_img);
        } else {
            // A full list with every slot filled gets a new empty slot after the removal
            boolean z = adapter.images.size() == adapter.maxCount;
            // z stays true only if no item has a null uri. For example, maxCount 3 with three
            // filled items gives true, while any empty placeholder gives false.
            if (z) {
                Iterator<FeedbackActivity.ImageItem> it = adapter.images.iterator();
                while (true) {
                    if (it.hasNext()) {
                        if (it.next().uri == null) {
                            z = false;
                            break;
                        }
                    } else {
                        z = true;
                        break;
                    }
                }
            }
            if (z) {
                adapter.images.remove(position);
                adapter.images.add(new FeedbackActivity.ImageItem(null));
                adapter.notifyDataSetChanged();
            } else {
                adapter.images.remove(position);
                adapter.notifyDataSetChanged();
            }
        }
        FeedbackActivity.ImageAdapter imageAdapter = adapter;
        // The cast requires the adapter's listener to be an ImageCountCallback. The count is
        // reported after either branch.
        FeedbackActivity.ImageCountCallback imageCountCallback = (FeedbackActivity.ImageCountCallback) imageAdapter.listener;
        int selectedCount = imageAdapter.getSelectedCount();
        imageCountCallback.onCountChanged(selectedCount);
    }
}
