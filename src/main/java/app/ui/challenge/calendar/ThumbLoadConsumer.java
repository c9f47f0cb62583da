package app.ui.challenge.calendar;

import android.view.View;

import app.progress.ThumbnailCache;

import com.minovex.game.mobile.bean.PuzzleThumbNoAnimation;
import com.minovex.game.mobile.widget.PuzzleThumbViewNoAnimation;
import com.kizitonwose.calendarview.model.CalendarDay;

/**
 * Receives the parsed thumbnail for one calendar day cell.
 */
public final class ThumbLoadConsumer implements io.reactivex.functions.Consumer {
    public final CalendarDay loader;
    public final ChallengeDayAdapter.DayViewHolder holder;

    @Override
    public final void accept(Object it) {
        PuzzleThumbNoAnimation puzzleThumbNoAnimation = (PuzzleThumbNoAnimation) it;
        ThumbnailCache instance = ThumbnailCache.INSTANCE;
        org.threeten.bp.LocalDate date = loader.getDate();
        // The cache is filled before the view is checked, so the thumbnail is kept even when the
        // holder has no thumb view. The key is built from the year, month and day of loader's date.
        instance.thumbnails
                .put(Long.valueOf(ThumbnailCache.thumbnailKey(date.getYear(), date.getMonthValue(), date.getDayOfMonth())), puzzleThumbNoAnimation);
        PuzzleThumbViewNoAnimation thumbViewNoAnimation = holder.thumbView;
        // When shown, the thumbnail (hidden by ProgressConsumer on the uncached path) replaces the
        // progress text and the normal background becomes visible.
        if (thumbViewNoAnimation != null) {
            thumbViewNoAnimation.setPuzzle(puzzleThumbNoAnimation);
            thumbViewNoAnimation.setVisibility(View.VISIBLE);
            holder.normalBg.setVisibility(View.VISIBLE);
            holder.selectedThumbBg.setVisibility(View.GONE);
            holder.progressText.setVisibility(View.GONE);
        }
    }

    public ThumbLoadConsumer(CalendarDay loader, ChallengeDayAdapter.DayViewHolder holder) {
        this.loader = loader;
        this.holder = holder;
    }
}
