/*
 * Shows puzzle thumbnails to pick from for an event. stages and thumbs are parallel lists, where
 * index i of each list describes the same puzzle. Each bound row gets a ThumbRemoveClickListener,
 * which reports the pick and drops the item, while removeStages drops items by stage id. Both
 * lists are held by reference, so whoever passed them in sees the removals.
 */
package app.debug.event;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.game.mobile.bean.PuzzleThumb;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.widget.PuzzleThumbView;

import java.util.List;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class EventChooseAdapter extends RecyclerView.Adapter {
    /**
     * Must stay the same length and order as thumbs; each removal in this package removes the same
     * index from both lists.
     */
    public List<StageEntity> stages;
    public List<PuzzleThumb> thumbs;
    public OnPuzzlePickListener listener;

    public EventChooseAdapter(List<StageEntity> stages, List<PuzzleThumb> thumbs, OnPuzzlePickListener listener) {
        this.stages = stages;
        this.thumbs = thumbs;
        this.listener = listener;
    }


    /**
     * For each stage passed in, removes only the first entry with an equal id. Ids that are not
     * found are skipped, and the list is redrawn once at the end.
     */
    public void removeStages(List<StageEntity> removes) {
        for (StageEntity del : removes) {
            for (int i = 0; i < stages.size(); i++) {
                if (stages.get(i).id == del.id) {
                    stages.remove(i);
                    thumbs.remove(i);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public static class ThumbViewHolder extends RecyclerView.ViewHolder {

        public PuzzleThumbView thumbView;

        public ThumbViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.puzzleview);
        }

    }

    @Override
    public int getItemCount() {
        // Counts the thumbs and relies on stages having the same size.
        return thumbs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ThumbViewHolder viewHolder = (ThumbViewHolder) holder;
        viewHolder.thumbView.setPuzzle(thumbs.get(position));
        // The listener stores the position from bind time. Each removal calls
        // notifyDataSetChanged, which rebinds every row and gives it a current position.
        viewHolder.itemView.setOnClickListener(new ThumbRemoveClickListener(this, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_debug_event_choose_item, parent, false);
        ThumbViewHolder holder = new ThumbViewHolder(view);
        return holder;
    }

    public interface OnPuzzlePickListener {
        void onPuzzlePicked(StageEntity stage, PuzzleThumb thumb);
    }
}
