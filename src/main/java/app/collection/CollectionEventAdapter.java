/*
 * Shows one row per event in a RecyclerView, with the event name, a completed/total stage count
 * and an image chosen by progress. Each bind makes three event DAO queries, one per stage group.
 * Each group is keyed by StageUtils.computeScore with 900, 901 or 902 and the event id, and the
 * three results are summed. When the first group's completed count reaches the event's
 * firstStageCount, the row shows the first postcard and a finish icon. Otherwise it shows the
 * background and notice images with a gray icon. Taps on the image go to
 * CollectionEventClickListener, which reads this adapter's public events and listener fields.
 */
package app.collection;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.data.entity.EventEntity;

import app.ads.helper.AdUtils;
import app.color.StageUtils;
import app.database.DatabaseManager;

import java.util.List;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class CollectionEventAdapter extends RecyclerView.Adapter {
    /**
     * Shared by reference with the click listener, which indexes it by the position captured at
     * bind time.
     */
    public List<EventEntity> events;

    public CollectionEventAdapter(List<EventEntity> sts) {
        this.events = sts;
    }

    @Override
    public int getItemCount() {
        return events.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EventViewHolder eventViewHolder = (EventViewHolder) holder;
        eventViewHolder.nameText.setText(events.get(position).eventName);
        eventViewHolder.itemBackground.setBackground(eventViewHolder.itemBackground.getResources().getDrawable(R.drawable.collection_event_bg));
        eventViewHolder.nameText.setTextColor(eventViewHolder.nameText.getResources().getColor(R.color.font4B4B4B));
        // The counts are queried on the binding thread, one DAO call per group, each time a row is
        // bound.
        int firstStageAcount = DatabaseManager.instance.getEventDao().countEverCompletedStages(StageUtils.computeScore(900, events.get(position).eventId));
        int secondStageAcount = DatabaseManager.instance.getEventDao().countEverCompletedStages(StageUtils.computeScore(901, events.get(position).eventId));
        int completedStageAcount = secondStageAcount + firstStageAcount
                + DatabaseManager.instance.getEventDao().countEverCompletedStages(StageUtils.computeScore(902, events.get(position).eventId));

        // The total comes from the event's own group sizes. For example, 2, 1 and 0 completed out
        // of groups sized 4, 3 and 3 displays 3/10.
        int allStageAcount = events.get(position).firstStageCount + events.get(position).secondStageCount + events.get(position).thirdStageCount;
        eventViewHolder.numText.setText(completedStageAcount + "/" + allStageAcount);
        // Only the first group decides the artwork. With firstStageCount 4 and 4 completed, the
        // postcard shows even if later groups are unfinished.
        if (firstStageAcount >= events.get(position).firstStageCount) {


            AdUtils.setImageFromFile(eventViewHolder.eventImage, events.get(position).firstPostcard);
            // Cleared so a recycled holder does not keep a notice image from a row bound earlier.
            eventViewHolder.noticeImage.setImageDrawable(null);
            Drawable icon = MyApplication.appContext.getResources().getDrawable(R.drawable.icon_event_finish_awards);
            eventViewHolder.numText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

        } else {
            AdUtils.setImageFromFile(eventViewHolder.eventImage, events.get(position).backgroundImage);
            AdUtils.setImageFromFile(eventViewHolder.noticeImage, events.get(position).noticeImage);

            Drawable icon = MyApplication.appContext.getResources().getDrawable(R.drawable.icon_gray_pic);
            eventViewHolder.numText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }


        // The listener receives the first group's completed count, not the summed total, together
        // with the bound position.
        eventViewHolder.eventImage.setOnClickListener(new CollectionEventClickListener(this, firstStageAcount, position));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_collection_event_item, parent, false);
        return new EventViewHolder(v);
    }

    public static class EventViewHolder extends RecyclerView.ViewHolder {
        public ImageView eventImage, noticeImage;
        public TextView numText, nameText;
        public View itemBackground;

        public EventViewHolder(@NonNull View itemView) {
            super(itemView);
            eventImage = itemView.findViewById(R.id.event_img);
            noticeImage = itemView.findViewById(R.id.event_img_notice);
            numText = itemView.findViewById(R.id.num_txt);
            nameText = itemView.findViewById(R.id.event_name);
            itemBackground = itemView.findViewById(R.id.item_bg_layout);
        }
    }


    /**
     * Null unless set from outside. The click listener does nothing while it is null, and casts it
     * to the fragment's listener type when it is set.
     */
    public OnEventClickListener listener;

    public interface OnEventClickListener {
    }
}
