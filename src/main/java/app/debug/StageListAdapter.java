/*
 * Lists the stages of one category on a debug screen. loadCategory replaces the whole list with
 * the stages read from the stage DAO and redraws. onCreateViewHolder inflates a row holding one
 * text view. onBindViewHolder fills that view with a one-line summary of the stage and attaches a
 * debounced click that reports the stage to the shared listener. The listener field is read at
 * click time, so it can be set or changed after rows are bound.
 */
package app.debug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.color.TranslationUtil;
import app.database.DatabaseManager;
import app.stage.dao.EmptyDao;
import app.stage.dao.StageDaoImpl;
import app.widget.DebouncedClickListener;

import com.minovex.game.mobile.bean.CategoryBean;
import com.minovex.game.mobile.data.entity.StageEntity;

import app.util.AnimationUtils2;

import java.util.ArrayList;
import java.util.List;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class StageListAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so getItemCount is zero until a category is loaded; the null check in
     * getItemCount also covers a null result from the DAO.
     */
    public List<StageEntity> stages = new ArrayList<>();
    public Context context;
    public OnStageClickListener listener;

    public StageListAdapter(Context context) {
        this.context = context;
    }

    public void loadCategory(CategoryBean bean){
        EmptyDao stageDao = DatabaseManager.instance.getStageDao();
        // The category ID is passed as the level, so one category shows the stages of one level.
        stages = stageDao.getStagesByLevel(bean.getCategoryID());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stages == null ? 0 : stages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StageViewHolder viewHolder = (StageViewHolder) holder;
        StageEntity stage = stages.get(position);
        // Builds a summary such as level:3 stage:2 id:17 progress:0 name:<translated name>
        // complete:false, reading every value straight from the entity.
        viewHolder.titleView.setText(AnimationUtils2.startBuilder("level:")
            .append(stage.level)
            .append(" stage:")
            .append(stage.stage)
            .append(" id:")
            .append(stage.id)
            .append(" progress:")
            .append(stage.progressSize)
            .append(" name:")
            .append(TranslationUtil.translate(stage.name))
            .append(" complete:")
            .append(stage.isCompleted)
            .toString());
        // A new listener replaces the old one on each bind, and it captures this row's stage, so a
        // recycled row reports the stage it shows now.
        viewHolder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onStageClick(stage);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_debug_puzzlelist, parent, false);
        StageViewHolder holder = new StageViewHolder(view);
        return holder;
    }

    public class StageViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public StageViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.puzzleTxt);
        }
    }

    public interface OnStageClickListener {
        void onStageClick(StageEntity stage);
    }
}
