/*
 * Lists the events whose start time is before now in a two-column grid, and reloads that list on
 * every resume. onResume refills the same list object that setupViews handed to the adapter and
 * then notifies the adapter, so setupViews must have run first.
 */
package com.minovex.game.mobile.fun.collection;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.database.DatabaseManager;
import app.collection.CollectionEventAdapter;

import butterknife.BindView;

import com.minovex.game.mobile.data.entity.EventEntity;

import java.util.List;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class CollectionEventFragment extends BaseFragment {

    @BindView(R.id.event_collection_rv)
    public RecyclerView collectionEventRv;
    public CollectionEventAdapter adapter;
    public List<EventEntity> events;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collection_event;
    }

    @Override
    public void setupViews() {
        // Events whose start lies in the future are left out until a later resume queries again.
        events = DatabaseManager.instance.getEventDao().getEventsStartedBefore(System.currentTimeMillis());
        adapter = new CollectionEventAdapter(events);
        // A tapped event opens the event screen in collection mode (CollectionEventClickListener).
        adapter.listener = new EventClickListener(this);
        // A span count of 2 puts two event cards on each row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        collectionEventRv.setLayoutManager(layoutManager);
        collectionEventRv.setAdapter(adapter);
    }

    /**
     * The adapter's listener; the click listener of a card opens the event from this fragment.
     */
    public static class EventClickListener implements CollectionEventAdapter.OnEventClickListener {
        public final CollectionEventFragment fragment;

        public EventClickListener(CollectionEventFragment fragment) {
            this.fragment = fragment;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        List<EventEntity> list = DatabaseManager.instance.getEventDao().getEventsStartedBefore(System.currentTimeMillis());
        events.clear();
        events.addAll(list);
        // A full data-set refresh, since the list may change in length and order between resumes.
        adapter.notifyDataSetChanged();
    }
}
