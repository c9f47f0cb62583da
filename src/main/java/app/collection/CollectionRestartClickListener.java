/*
 * Click handler for one collection row. When clicked, it takes the stage at its fixed position in
 * the adapter's stage list and opens a restart dialog for that stage. The dialog is hosted in the
 * child fragment manager of the fragment reached through the adapter's listener, and fromEvent is
 * left false.
 */
package app.collection;

import android.view.View;

import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.collection.CollectionItemFragment;
import com.minovex.game.mobile.fun.main.tab.dc.dialog.CollectionRestartDialog;

import app.widget.DebouncedClickListener;

public class CollectionRestartClickListener extends DebouncedClickListener {

    /**
     * The adapter's listener and stage list are read at click time, not when this handler is
     * built.
     */
    public final CollectionItemAdapter fragment;
    public final int position;

    public CollectionRestartClickListener(CollectionItemAdapter fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onDebouncedClick(View v) {
        // With no listener there is no fragment to host the dialog, so the click does nothing;
        // otherwise the listener must be an ItemActionListener or the cast throws.
        if (fragment.listener != null) {
            StageEntity stageEntity = fragment.stages.get(position);
            CollectionItemFragment.ItemActionListener itemListener =
                    (CollectionItemFragment.ItemActionListener) fragment.listener;
            CollectionRestartDialog dialog = new CollectionRestartDialog();
            dialog.stageEntity = stageEntity;
            dialog.fromEvent = false;
            dialog.show(itemListener.fragment.getChildFragmentManager(), "CollectionRestartDialog");
            long id = stageEntity.id;
        }
    }
}
