package app.ui.challenge.calendar;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovex.game.mobile.widget.ProgressTextView;
import com.minovex.game.mobile.widget.PuzzleThumbViewNoAnimation;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * Day adapter for the challenge calendar. clickListener and finishListener are cast to
 * DateSelectListener and MonthFinishDialogHolder elsewhere.
 */
public class ChallengeDayAdapter implements e.q.a.c.e_2<ChallengeDayAdapter.DayViewHolder>
{
    public DayClickCallback clickListener;

    public n.c.a.e_2 selectedDate;
    public f.b.q_2 scheduler;
    public interface DayClickCallback
    {
    }

    public class DayViewHolder extends e.q.a.c.k_2
    {
        public ProgressTextView progressText;
        public TextView selectedBg;
        public PuzzleThumbViewNoAnimation thumbView;
        public ImageView normalBg, selectedThumbBg;
        public FrameLayout rootLayout;

        /**
         * progressText is the R.id.dayTv view. All child views are looked up once per holder.
         */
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
     * Reset to false by MonthFinishAnimatorListener when its animation ends.
     */
    public boolean finishing = false;
    public DayFinishListener finishListener;
    public boolean animating;

    public ChallengeDayAdapter(DayClickCallback listener, n.c.a.e_2 date)
    {
        clickListener = listener;
        selectedDate = date;
        scheduler = f.b.a0.a.b;
    }

    // Row of the date within its month's calendar grid
    public int computeRowIndex(n.c.a.e_2 date)
    {
        short day = date.f;
        int week = date.z().l();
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
