/*
 * Main-thread step of a day cell's load chain that shows progress. It hides the thumbnail and its
 * backgrounds, then sets the progress text's value, and does nothing when the holder has no
 * thumbnail view.
 */
package app.ui.challenge.calendar;

import android.view.View;

import com.minovex.game.mobile.widget.PuzzleThumbViewNoAnimation;

public class ProgressConsumer implements io.reactivex.functions.Consumer {
    public final ChallengeDayAdapter.DayViewHolder holder;

    @Override
    public void accept(Object it) throws Exception {
        Integer progress = (Integer) it;
        PuzzleThumbViewNoAnimation thumbViewNoAnimation = holder.thumbView;
        if (thumbViewNoAnimation != null) {
            thumbViewNoAnimation.setVisibility(View.INVISIBLE);
            holder.normalBg.setVisibility(View.GONE);
            holder.selectedThumbBg.setVisibility(View.GONE);
            // Clearing the puzzle drops any thumbnail left from the day this cell showed before.
            holder.thumbView.setPuzzle(null);
            holder.progressText.setVisibility(View.VISIBLE);
            holder.progressText.setProgress(progress);
        }
    }

    public ProgressConsumer(ChallengeDayAdapter adapter, ChallengeDayAdapter.DayViewHolder holder) {
        this.holder = holder;
    }
}
