package app.ui.challenge.calendar;

import android.view.View;

import app.progress.ThumbnailCache;

import com.minovex.game.mobile.bean.PuzzleThumbNoAnimation;
import com.minovex.game.mobile.widget.PuzzleThumbViewNoAnimation;

/**
 * Receives the parsed thumbnail for one calendar day cell.
 */
public final class ThumbLoadConsumer implements f.b.w.c_2 {
    public final e.q.a.b.a loader;
    public final ChallengeDayAdapter.DayViewHolder holder;

    @Override
    public final void accept(Object it) {
        PuzzleThumbNoAnimation puzzleThumbNoAnimation = (PuzzleThumbNoAnimation) it;
        ThumbnailCache instance = ThumbnailCache.INSTANCE;
        n.c.a.e_2 date = loader.c;
        // The cache is filled before the view is checked, so the thumbnail is kept even when the
        // holder has no thumb view. The key is built from d, e_4 and f of loader.c.
        instance.thumbnails
                .put(Long.valueOf(ThumbnailCache.thumbnailKey(date.d, date.e_4, date.f)), puzzleThumbNoAnimation);
        PuzzleThumbViewNoAnimation thumbViewNoAnimation = holder.thumbView;
        // When shown, the thumbnail replaces the progress text and the normal background becomes
        // visible.
        if (thumbViewNoAnimation != null) {
            thumbViewNoAnimation.setPuzzle(puzzleThumbNoAnimation);
            holder.normalBg.setVisibility(View.VISIBLE);
            holder.selectedThumbBg.setVisibility(View.GONE);
            holder.progressText.setVisibility(View.GONE);
        }
    }

    public ThumbLoadConsumer(e.q.a.b.a loader, ChallengeDayAdapter.DayViewHolder holder) {
        this.loader = loader;
        this.holder = holder;
    }
}
