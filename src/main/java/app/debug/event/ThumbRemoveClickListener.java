/*
 * Handles a tap on a thumbnail row. It reports the stage and thumb at the stored position to the
 * adapter's pick listener, if one is set. It then removes that index from both lists and redraws.
 * The report has to happen before the removals, because removing shifts the later items down.
 */
package app.debug.event;

import android.view.View;

public class ThumbRemoveClickListener implements View.OnClickListener {
    public final EventChooseAdapter adapter;
    public final int position;

    public ThumbRemoveClickListener(EventChooseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        EventChooseAdapter.OnPuzzlePickListener listener = adapter.listener;
        if (listener != null) {
            listener.onPuzzlePicked(adapter.stages.get(position), adapter.thumbs.get(position));
        }
        adapter.stages.remove(position);
        adapter.thumbs.remove(position);
        adapter.notifyDataSetChanged();
    }
}
