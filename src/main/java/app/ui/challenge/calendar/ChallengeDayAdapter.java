/*
 * Binds each day cell of the calendar view library's DayBinder to its date's state: blank, plain
 * number, progress, or stage thumbnail. create wraps a day view in a DayViewHolder. bind resets
 * the cell, then shows a thumbnail from ThumbnailCache or starts an Rx chain that reads progress
 * on scheduler and shows it on the main thread. Only at 100 does that chain parse and show the
 * stage thumbnail. DayClickListener updates selectedDate on each click, and
 * MonthFinishAnimatorListener reads and resets finishing and finishListener.
 */
package app.ui.challenge.calendar;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovex.game.mobile.widget.ProgressTextView;
import com.minovex.game.mobile.widget.PuzzleThumbViewNoAnimation;
import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.DayOwner;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.ViewContainer;
import com.minovex.game.mobile.bean.PuzzleThumbNoAnimation;

import app.progress.ThumbnailCache;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class ChallengeDayAdapter implements DayBinder<ChallengeDayAdapter.DayViewHolder>
{
    /**
     * DayClickListener casts this to DateSelectListener; when it is null, a click only updates
     * selectedDate here.
     */
    public DayClickCallback clickListener;

    /**
     * Each bound date is compared with this to show the selected background, so a change appears
     * only after a rebind.
     */
    public org.threeten.bp.LocalDate selectedDate;
    /**
     * Computation scheduler set in the constructor; both the progress read and the thumbnail parse
     * run on it.
     */
    public io.reactivex.Scheduler scheduler;
    public interface DayClickCallback
    {
    }

    public class DayViewHolder extends ViewContainer
    {
        public ProgressTextView progressText;
        public TextView selectedBg;
        public PuzzleThumbViewNoAnimation thumbView;
        public ImageView normalBg, selectedThumbBg;
        public FrameLayout rootLayout;
        /** The progress and thumbnail load of the day shown now; dropped when the view is rebound. */
        public Disposable loading;

        public DayViewHolder(View view)
        {
            super(view);
            progressText = (ProgressTextView) view.findViewById(R.id.dayTv);
            selectedBg = (TextView) view.findViewById(R.id.selectedBg);
            thumbView = (PuzzleThumbViewNoAnimation) view.findViewById(R.id.thumbView);
            normalBg = (ImageView) view.findViewById(R.id.imgThumbBgNormal);
            selectedThumbBg = (ImageView) view.findViewById(R.id.imgThumbBgSelected);
            rootLayout = (FrameLayout) view.findViewById(R.id.root_view);
        }
    }

    public interface DayFinishListener
    {

    }

    /**
     * MonthFinishAnimatorListener sets this back to false when its animation ends.
     */
    public boolean finishing = false;
    /**
     * Must be a MonthFinishDialogHolder when set, because MonthFinishAnimatorListener casts it;
     * that listener clears it after one use.
     */
    public DayFinishListener finishListener;
    public boolean animating;

    public ChallengeDayAdapter(DayClickCallback listener, org.threeten.bp.LocalDate date)
    {
        clickListener = listener;
        selectedDate = date;
        scheduler = io.reactivex.schedulers.Schedulers.computation();
    }

    @Override
    public DayViewHolder create(View view)
    {
        return new DayViewHolder(view);
    }

    /**
     * Days of the neighbouring months stay blank. Every day of the month shows its number and the
     * selected background when it is selectedDate; a day up to today also gets a click listener and
     * shows its progress, loaded on scheduler, or its thumbnail once it is complete.
     */
    @Override
    public void bind(DayViewHolder holder, CalendarDay day)
    {
        // Holders are reused across days, so a pending load for the previous date is cancelled
        // before its result could paint this cell.
        if (holder.loading != null)
        {
            holder.loading.dispose();
            holder.loading = null;
        }
        if (day.getOwner() != DayOwner.THIS_MONTH)
        {
            holder.rootLayout.setVisibility(View.INVISIBLE);
            holder.rootLayout.setOnClickListener(null);
            return;
        }
        org.threeten.bp.LocalDate date = day.getDate();
        holder.rootLayout.setVisibility(View.VISIBLE);
        holder.selectedBg.setVisibility(date.equals(selectedDate) ? View.VISIBLE : View.GONE);
        holder.progressText.setText(String.valueOf(day.getDay()));
        holder.progressText.setVisibility(View.VISIBLE);
        // Every view is reset because the holder may still show the state of the date it was last
        // bound to.
        holder.progressText.setProgress(0);
        holder.thumbView.setVisibility(View.INVISIBLE);
        holder.normalBg.setVisibility(View.GONE);
        holder.selectedThumbBg.setVisibility(View.GONE);
        if (date.isAfter(org.threeten.bp.LocalDate.now()))
        {
            holder.rootLayout.setOnClickListener(null);
            return;
        }
        holder.rootLayout.setOnClickListener(new DayClickListener(this, 500, day));
        // A cached thumbnail is shown synchronously and skips the progress step entirely.
        PuzzleThumbNoAnimation cached = ThumbnailCache.INSTANCE.thumbnails.get(
                ThumbnailCache.thumbnailKey(date.getYear(), date.getMonthValue(), date.getDayOfMonth()));
        if (cached != null)
        {
            new ThumbLoadConsumer(day, holder).accept(cached);
            return;
        }
        // filter turns the Single into a Maybe that completes empty unless progress is 100, so a
        // day at 40 stops after its progress text. At 100 the stage is parsed on scheduler, then
        // shown and cached on the main thread. An error from any step goes to LoadErrorConsumer.
        holder.loading = Single.fromCallable(new DayStatusCallable(this, day))
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new ProgressConsumer(this, holder))
                .filter(progress -> (Integer) progress == 100)
                .observeOn(scheduler)
                .map(progress -> new LoadStageCallable(day).call())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThumbLoadConsumer(day, holder), new LoadErrorConsumer(this));
    }

    // Row of the date within its month's calendar grid
    public int computeRowIndex(org.threeten.bp.LocalDate date)
    {
        // Example: the 15th on a Wednesday (3) gives rem 12 and row 12/7+1 = 2, and the nonzero
        // remainder makes it 3. The 14th on a Sunday (7) gives rem 7 and row 2 with remainder 0,
        // then Sunday adds one for 3. A negative rem, as for the 3rd on a Friday (-2), stays at
        // row 1 because Java division truncates toward zero.
        short day = (short) date.getDayOfMonth();
        int week = date.getDayOfWeek().getValue();
        int rem = day - week;
        int row = rem / 7 + 1;
        if (rem % 7 != 0 && rem >= 0)
        {
            ++row;
        }

        if (week == 7)
        {
            ++row;
        }

        return row;
    }
}
