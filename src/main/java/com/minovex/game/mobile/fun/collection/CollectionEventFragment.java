package com.minovex.game.mobile.fun.collection;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pixel.game.app.base.fragment.BaseFragment;
import app.database.DatabaseManager;
import app.stage.dao.EventDataAccessImpl;
import app.sound.SoundManager;
import app.collection.CollectionEventAdapter;

import butterknife.BindView;

import com.minovex.game.mobile.data.entity.EventEntity;

import java.util.List;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * Two-column grid of events whose start time is already past. Tapping one opens its album.
 */
public class CollectionEventFragment extends BaseFragment {

    @BindView
    public RecyclerView collectionEventRv;
    public CollectionEventAdapter adapter;
    public List<EventEntity> events;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collection_event;
    }

    @Override
    public void setupViews() {
        events = ((EventDataAccessImpl) DatabaseManager.instance.getDailyChallengeDao()).getEventsStartedBefore(System.currentTimeMillis());
        adapter = new CollectionEventAdapter(events);
        adapter.listener = new CollectionEventAdapter.OnEventClickListener() {
            @Override
            public void onItemClick(int position, EventEntity event) {
                Intent intent = new Intent(getContext(), EventAlbumActivity.class);
                intent.putExtra("eventId", event.getId());
                // The entity travels in a static field as well as the id extra. It is set before
                // startActivity so the new activity can read it.
                EventAlbumActivity.mEntity = event;
                getContext().startActivity(intent);
                SoundManager.instance.playButtonSound();
            }
        };
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        collectionEventRv.setLayoutManager(layoutManager);
        collectionEventRv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        List<EventEntity> list = ((EventDataAccessImpl) DatabaseManager.instance.getDailyChallengeDao()).getEventsStartedBefore(System.currentTimeMillis());
        // The list is refilled in place rather than reassigned, so any reference the adapter holds
        // stays current. Events that started since setupViews appear on return.
        events.clear();
        events.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
