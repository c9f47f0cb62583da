/*
 * Shows stage thumbnails in a paged collection grid. Stages arrive in batches, first at
 * construction and later from the load-more listener. Each batch is parsed off the main thread
 * with Jackson into one thumbnail per stage: a plain one for completed stages and one with
 * progress otherwise. Results are appended to items on the main thread, which also hides the
 * fragment's loading animation, ends load-more and turns it off once all of the fragment's stages
 * are listed. Binding reads the completion flag from stages and the thumbnail from items at the
 * same index, so the two lists must stay aligned.
 */
package app.collection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.game.mobile.bean.PuzzleThumbNoAnimation;
import com.minovex.game.mobile.bean.PuzzleThumbWithProgress;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.collection.CollectionItemFragment;
import com.minovex.game.mobile.widget.PuzzleThumbViewNoAnimation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.color.PuzzleParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class CollectionItemAdapter extends RecyclerView.Adapter {
    /**
     * Stages in display order. The load-more listener appends to this list before calling
     * loadItems, so it can hold more entries than items until parsing of that batch finishes.
     */
    public List<StageEntity> stages;
    /**
     * Parsed thumbnails, or null for a stage that failed to parse, appended only from the
     * main-thread callback. As a copy-on-write list, each addAll swaps in a new backing array in
     * one step.
     */
    public List<Object> items = new CopyOnWriteArrayList<>();


    public CollectionItemAdapter(List<StageEntity> stages, OnCollectionClickListener listener) {
        this.stages = stages;
        // Assigned before loadItems runs, so the first batch's callback can reach the fragment.
        this.listener = listener;
        loadItems(stages);
    }

    /**
     * Parses only the batch it is given, so callers pass just the newly added stages. The item
     * count grows only when the parsed batch is appended.
     */
    public final void loadItems(List<StageEntity> stages) {
        ObjectMapper mapper = new ObjectMapper();
        // One mapper per batch, set to skip JSON fields the thumbnail classes do not declare
        // instead of failing on them.
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        Callable<List<Object>> callable = new Callable<List<Object>>() {
            @Override
            public List<Object> call() throws Exception {
                List<Object> out = new ArrayList<>();
                for (StageEntity entity : stages) {
                    try {
                        // The completion flag picks the thumbnail type, and onBindViewHolder
                        // checks that type again with instanceof before drawing.
                        if (entity.isCompleted) {
                            out.add(PuzzleParser.parseThumbNoAnimationUsing(entity.gameContent, mapper));
                        } else {
                            out.add(PuzzleParser.parseThumbWithProgressUsing(entity.gameContent, mapper));
                        }
                    } catch (Exception e) {
                        // Keep a placeholder so items stays aligned with stages.
                        e.printStackTrace();
                        out.add(null);
                    }

                }
                return out;
            }
        };
        // Builds the thumbnails asynchronously, then refreshes the list
        rx.Observable.fromCallable(callable)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<Object>>() {
                    @Override
                    public void call(List<Object> o) {
                        if (listener != null) {
                            // The listener must be the fragment's ItemActionListener. The cast
                            // gives access to the fragment's animation, refresh layout, adapter
                            // and total stageCount.
                            CollectionItemFragment.ItemActionListener cc = (CollectionItemFragment.ItemActionListener) listener;
                            if (cc.fragment.mLottieAnimationView != null) {
                                if (cc.fragment.mLottieAnimationView.isAnimating()) {
                                    cc.fragment.mLottieAnimationView.cancelAnimation();
                                }
                                cc.fragment.mLottieAnimationView.setVisibility(View.GONE);
                            }
                            SmartRefreshLayout refreshLayout = cc.fragment.mRefreshLayout;

                            if (refreshLayout != null) {
                                // Loading ends what remains of 300 ms after it started, within 0
                                // to 300. For example, 120 ms elapsed gives 180, and over 300 ms
                                // gives 0.
                                refreshLayout.finishLoadMore();
                                // Load-more stays enabled until the adapter holds at least
                                // stageCount stages. For example, 30 listed of 42 keeps it on, and
                                // 42 of 42 turns it off.
                                if (cc.fragment.adapter.stages.size() >= cc.fragment.stageCount) {
                                    cc.fragment.mRefreshLayout.setEnableLoadMore(false);//完全加载完成，不能再加载数据
                                } else {
                                    cc.fragment.mRefreshLayout.setEnableLoadMore(true);
                                }

                            }


                        }

                        // Appended after the refresh-layout work, then the whole list is redrawn
                        // because the batch lands at the end of items.
                        items.addAll(o);
                        notifyDataSetChanged();
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable o) {
                        // If the batch fails, nothing is appended, so items stays shorter than
                        // stages.
                        o.printStackTrace();

                    }

                }, rx.functions.Actions.empty());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is for completed stages and 1 for the rest. Both types inflate the same layout in
        // onCreateViewHolder.
        if (stages.get(position).isCompleted) {
            return 0;
        } else {
            return 1;
        }

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.background.setBackground(viewHolder.background.getResources().getDrawable(R.drawable.collection_bg));

        if (stages.get(position).isCompleted) {
            // A null placeholder or a mismatched type skips setPuzzle, so a recycled view keeps
            // the puzzle it showed before.
            if (items.get(position) instanceof PuzzleThumbNoAnimation) {
                viewHolder.thumbView.setPuzzle((PuzzleThumbNoAnimation) items.get(position));
            }

        } else {
            if (items.get(position) instanceof PuzzleThumbWithProgress) {
                viewHolder.thumbView.setPuzzle((PuzzleThumbWithProgress) items.get(position));
            }

        }

        // Click sounds are off on the thumbnail. The restart listener gets this adapter and the
        // position captured at bind time.
        viewHolder.thumbView.setSoundEffectsEnabled(false);
        viewHolder.thumbView.setOnClickListener(new CollectionRestartClickListener(this, position));


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_collection_item, parent, false);
        return new ItemViewHolder(v);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {


        public PuzzleThumbViewNoAnimation thumbView;
        public FrameLayout background;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            thumbView = itemView.findViewById(R.id.item_puzzle_view);
            background = itemView.findViewById(R.id.item_collection_bg_fl);

        }
    }


    /**
     * Set in the constructor. While it is null, the batch callback skips every fragment update but
     * still appends items.
     */
    public OnCollectionClickListener listener;

    public interface OnCollectionClickListener {

    }
}
