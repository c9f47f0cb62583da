/*
 * Debug grid for arranging the stages of an event. stages and thumbs are parallel lists in which
 * null marks an empty slot, and the last slot acts as a candidate area. addPuzzle fills the first
 * empty slot before the last one, or else replaces the candidate and reports the displaced stage
 * through SelectListener. DragCallback reorders both lists and drives the highlight fields.
 * StageClickListener empties the candidate slot, and RenameClickListener opens a rename dialog for
 * filled slots.
 */
package app.debug.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.game.mobile.bean.PuzzleThumb;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.widget.PuzzleThumbView;

import java.util.ArrayList;
import java.util.List;

import app.color.PuzzleParser;
import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class DebugEventAdapter extends RecyclerView.Adapter {
    public Context context;

    /**
     * Must hold at least one slot, because binding and addPuzzle both treat the last index as the
     * candidate area.
     */
    public List<StageEntity> stages;
    /**
     * Kept the same length and order as stages, with null wherever stages has null.
     */
    public List<PuzzleThumb> thumbs;
    /**
     * Holds the event id passed to the constructor.
     */
    public int level = 0;
    /**
     * Set by DragCallback during a drag and reset to -1 when the drag ends; -1 means no
     * highlighted row.
     */
    public int previousHighlight = -1;
    public int highlightedPosition = -1;

    /**
     * Parses a thumbnail for each non-null stage immediately, on the calling thread.
     */
    public DebugEventAdapter(Context ct, int eventId, List<StageEntity> sts, int thresh, SelectListener listener) {
        this.context = ct;
        this.level = eventId;
        stages = sts;
        thumbs = new ArrayList<>();
        for (int i = 0; i < stages.size(); i++) {
            if (stages.get(i) == null) {
                thumbs.add(null);
            } else {

                thumbs.add(PuzzleParser.parseThumb(stages.get(i).gameContent));
            }
        }

        this.listener = listener;
    }


    /**
     * Places a stage in the first empty slot among all but the last. For example, with slots [A,
     * null, B, C] it lands at index 1. If none is empty, the last slot is overwritten, and a stage
     * already there is first passed to onStageRemoved when a listener is set.
     */
    public void addPuzzle(StageEntity stage, PuzzleThumb thumb) {
        //是否要替换地图

        boolean needChange = true;
        // The bound stops before the last index, so the scan never fills the candidate slot; with
        // a single slot the loop does not run at all.
        for (int i = 0; i < stages.size() - 1; i++) {
            if (stages.get(i) == null) {
                stages.set(i, stage);
                thumbs.set(i, thumb);
                needChange = false;
                break;
            }
        }

        if (needChange) {
            if (stages.get(stages.size() - 1) != null) {
                if (listener != null) {
                    StageEntity data = stages.get(stages.size() - 1);
                    PuzzleThumb out = thumbs.get(stages.size() - 1);
                    listener.onStageRemoved(data, out);
                }

            }
            stages.set(stages.size() - 1, stage);
            thumbs.set(stages.size() - 1, thumb);
        }
        notifyDataSetChanged();


    }


    /**
     * Takes the list by reference and rebuilds thumbs from it so the two lists stay aligned.
     */
    public void setStages(List<StageEntity> stages) {
        this.stages = stages;

        thumbs = new ArrayList<>();
        for (int i = 0; i < this.stages.size(); i++) {
            if (this.stages.get(i) == null) {
                thumbs.add(null);

            } else {

                thumbs.add(PuzzleParser.parseThumb(this.stages.get(i).gameContent));

            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stages.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.outLayout.setVisibility(View.GONE);
        viewHolder.debugWidthText.setVisibility(View.GONE);
        // The last slot always shows the candidate label and takes stage clicks, even when empty;
        // StageClickListener then returns early on null.
        if (position == stages.size() - 1) {

            viewHolder.thumbView.setPuzzle(thumbs.get(position));
            viewHolder.difficultyText.setText("候选区");
            viewHolder.itemView.setOnClickListener(new StageClickListener(this, position));
        } else if (stages.get(position) != null) {
            viewHolder.outLayout.setVisibility(View.VISIBLE);
            viewHolder.debugWidthText.setVisibility(View.VISIBLE);

            viewHolder.thumbView.setPuzzle(thumbs.get(position));

            // Difficulty 1, 2 and 3 map to green, yellow and red; any other value falls back to
            // green.
            if (stages.get(position).difficulty == 1) {
                viewHolder.difficultyBackground.setBackgroundResource(R.drawable.event_bg_green);
            } else if (stages.get(position).difficulty == 2) {
                viewHolder.difficultyBackground.setBackgroundResource(R.drawable.event_bg_yellow);
            } else if (stages.get(position).difficulty == 3) {
                viewHolder.difficultyBackground.setBackgroundResource(R.drawable.event_bg_red);
            } else {
                viewHolder.difficultyBackground.setBackgroundResource(R.drawable.event_bg_green);
            }

            // Width is the truncated square root of the block count. For example, 100 blocks show
            // 10, and 120 blocks also show 10.
            int debugWidth = (int) Math.sqrt(stages.get(position).allBlockCount);
            viewHolder.debugWidthText.setText(debugWidth + "");
            viewHolder.difficultyText.setText("");
            viewHolder.itemView.setOnClickListener(new RenameClickListener(this, position));

        } else {

            // Empty slots other than the last show no puzzle, a -1 label, and take no clicks.
            viewHolder.thumbView.setPuzzle(null);
            viewHolder.difficultyText.setText(-1 + "");
            viewHolder.itemView.setOnClickListener(null);
        }

        // Alpha is set on every bind so a recycled holder drops a highlight left from another row.
        if (position == highlightedPosition) {
            viewHolder.thumbView.setAlpha(0.1f);
            viewHolder.difficultyText.setAlpha(0.1f);
        } else {
            viewHolder.thumbView.setAlpha(1f);
            viewHolder.difficultyText.setAlpha(1f);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_debug_event_item, parent, false);
        return new ItemViewHolder(v);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {


        public PuzzleThumbView thumbView;
        public TextView difficultyText;
        public FrameLayout difficultyBackground;
        public FrameLayout outLayout;
        public TextView debugWidthText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            thumbView = itemView.findViewById(R.id.puzzleview);
            difficultyText = itemView.findViewById(R.id.difficulty_tv);
            difficultyBackground = itemView.findViewById(R.id.difficulty_fl);
            outLayout = itemView.findViewById(R.id.out_fl);
            debugWidthText = itemView.findViewById(R.id.debug_width_tv);


        }
    }


    /**
     * Optional. addPuzzle skips the removal report when it is null, and both click listeners do
     * nothing without it.
     */
    public SelectListener listener;

    public interface SelectListener {
        void onStageRemoved(StageEntity stage, PuzzleThumb thumb);
    }
}
