/*
 * Finds where a calendar day sits in the window, asks MainActivity to animate the day puzzle from
 * that cell's center, and then selects the date in the ChallengeFragment. The position work runs
 * inside a try block, so a failure is printed and skipped while selection still happens. A nonzero
 * animate value selects the date with animation. Afterwards a RefreshChallengeRunnable is posted
 * to the calendar view so it runs after the current frame's work.
 */
package app.ui.challenge.calendar;

import android.view.ViewGroup;

import com.minovex.game.mobile.fun.main.MainActivity;
import com.minovex.game.mobile.fun.main.tab.dc.ChallengeFragment;

import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.ChronoUnit;
import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class ChallengeDayRunnable implements Runnable {
    public final ChallengeFragment challengeFragment;
    public final LocalDate date;
    public final long animate;

    public ChallengeDayRunnable(ChallengeFragment challengeFragment,
                                LocalDate date,
                                long animate) {
        this.challengeFragment = challengeFragment;
        this.date = date;
        this.animate = animate;
    }

    @Override
    public void run() {
        try {
            // Cell width is the calendar's layout width split over seven weekday columns.
            int width = challengeFragment.calendarView.getLayoutParams().width / 7;
            int height = challengeFragment.calendarView.getDayHeight();
            int[] location = new int[2];
            challengeFragment.calendarView.getLocationInWindow(location);
            int dx = location[0];
            int dy = location[1];
            // Days between the first shown day and the target day give its cell in the 7-column grid
            long days = challengeFragment.calendarView.findFirstVisibleDay().getDate().until(date, ChronoUnit.DAYS);
            // Offset from the first shown day gives column days % 7 and row days / 7. Example:
            // days 9, width 100, height 120, origin (0, 200) gives column 2, row 1, so the cell
            // starts at (200, 320).
            int[] fromXY = {(int) (days % 7L * width + dx), (int) (days / 7L * height + dy)};
            int size = challengeFragment.getResources().getDimensionPixelSize(R.dimen.dp_30);
            // Centers a size-by-size square in the cell. With size 60, the earlier cell start
            // moves to (220, 350).
            fromXY[0] += (width - size) / 2;
            fromXY[1] += (height - size) / 2;
            ((MainActivity) challengeFragment.getActivity()).animateDayPuzzle(fromXY, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A nonzero value selects with animation; zero selects without it.
        if (animate != 0) {
            challengeFragment.selectDate(date, true);
        } else {
            challengeFragment.selectDate(date, false);
        }
        ViewGroup calendarView = challengeFragment.calendarView;
        if (calendarView != null) {
            // Posting defers the refresh until after the selection has been applied to the view.
            calendarView.post(new RefreshChallengeRunnable(this));
        }
    }
}
