/*
 * Handles a tap on the candidate slot. The stage and thumbnail there are handed to onStageRemoved,
 * then both list entries are set to null and the row is redrawn as empty.
 */
package app.debug.event;

import android.view.View;

import com.minovex.game.mobile.bean.PuzzleThumb;
import com.minovex.game.mobile.data.entity.StageEntity;

public class StageClickListener implements View.OnClickListener {
    public final DebugEventAdapter adapter;
    public final int position;

    public StageClickListener(DebugEventAdapter ad, int pos) {
        this.adapter = ad;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        if (adapter.stages.get(position) == null) {
            return;
        }

        // Without a listener the tap leaves the slot as it is, so a stage is cleared only after it
        // has been reported.
        if (adapter.listener != null) {
            StageEntity entity = adapter.stages.get(position);
            PuzzleThumb thumb = adapter.thumbs.get(position);

            adapter.listener.onStageRemoved(entity, thumb);
            adapter.stages.set(position, null);
            adapter.thumbs.set(position, null);
            adapter.notifyItemChanged(position);
        }

    }
}
