/*
 * Lets the debug event grid be rearranged by long-press drag in four directions. While dragging,
 * onMove records the start and latest target adapter positions and moves the adapter's faded
 * highlight to the target without changing data. When the drag ends, clearView swaps just those
 * two positions in stages and thumbs and clears the highlight. One-element arrays carry the
 * positions between these callbacks.
 */
package app.debug.event;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import app.log.Logger;

public class DragCallback extends ItemTouchHelper.Callback {
    public DebugEventAdapter adapter;
    public final int[] fromPosition = new int[1];
    public final int[] toPosition = new int[1];

    public DragCallback(DebugEventAdapter ad) {
        super();
        this.adapter = ad;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe directions are 0, so items can only be dragged.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // The dragged holder keeps its adapter position throughout, because no item is moved until
        // the drag ends.
        fromPosition[0] = viewHolder.getAdapterPosition();
        toPosition[0] = target.getAdapterPosition();
        Logger.e(2, "testuser", "onmove", "old positition = " + fromPosition[0] + " new pos =" + toPosition[0]);

        // Only highlight the target here; the swap happens in clearView
        adapter.previousHighlight = adapter.highlightedPosition;
        adapter.highlightedPosition = toPosition[0];
        // Redraws the old highlight at full alpha and the new one faded; -1 is passed on the first
        // move.
        adapter.notifyItemChanged(adapter.previousHighlight);
        adapter.notifyItemChanged(adapter.highlightedPosition);

        // Returning false tells ItemTouchHelper the item did not move, so nothing is reordered
        // until clearView.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        Logger.e(2, "testuser", "clearView", "old positition = " + fromPosition[0] + " new pos =" + toPosition[0]);

        // After the first drag ends both positions hold -1, so a later drag that never reached
        // onMove changes nothing. For example, dragging index 2 over 5 swaps only those two and
        // leaves 3 and 4 in place.
        if (fromPosition[0] != -1 && toPosition[0] != -1) {
            Collections.swap(adapter.stages, fromPosition[0], toPosition[0]);
            Collections.swap(adapter.thumbs, fromPosition[0], toPosition[0]);
            adapter.notifyItemChanged(fromPosition[0]);
            adapter.notifyItemChanged(toPosition[0]);

            adapter.previousHighlight = -1;
            adapter.highlightedPosition = -1;
        }


        // Reset so the next drag starts with no recorded target.
        fromPosition[0] = -1;
        toPosition[0] = -1;
    }
}
