/*
 * Handles debounced taps on an event row. When the adapter has a listener, it opens the event
 * screen for the event at the stored position, using the activity of the fragment that owns that
 * listener, and then plays the button sound.
 */
package app.collection;

import android.view.View;

import com.minovex.game.mobile.data.entity.EventEntity;
import com.minovex.game.mobile.fun.collection.CollectionEventFragment;
import com.minovex.game.mobile.fun.event.EventActivity;

import app.sound.SoundManager;
import app.widget.DebouncedClickListener;

public class CollectionEventClickListener extends DebouncedClickListener {
    public final CollectionEventAdapter adapter;
    public final int stageIndex;
    public final int position;

    /**
     * count is the first group's completed count from the adapter's bind, and it is kept as
     * stageIndex.
     */
    public CollectionEventClickListener(CollectionEventAdapter ad, int count, int pos) {
        super();


        this.adapter = ad;
        this.stageIndex = count;
        this.position = pos;
    }


    @Override
    public void onDebouncedClick(View view) {
        if (adapter.listener != null) {
            int target;
            if (stageIndex == 0) {
                target = 0;
            } else {
                target = adapter.events.get(position).firstStageCount;
            }
            long eid = adapter.events.get(position).eventId;
            EventEntity entity = adapter.events.get(position);
            // The cast requires adapter.listener to be the fragment's EventClickListener; any
            // other implementation throws ClassCastException here.
            EventActivity.start(((CollectionEventFragment.EventClickListener) adapter.listener).fragment.getActivity(), entity.eventId, true);
            SoundManager.instance.playButtonSound();
        }

    }
}
