package app.ui.challenge.calendar;

import app.ads.helper.AdUtils;

import com.kizitonwose.calendarview.model.CalendarDay;

import java.util.concurrent.Callable;

/**
 * Yields the stage progress for the day's date, boxed as an Integer.
 */
public class DayStatusCallable implements Callable {
    public final CalendarDay date;

    @Override
    public Object call() throws Exception {
        int status = AdUtils.getStageProgress(date.getDate());
        return status;
    }

    public DayStatusCallable(ChallengeDayAdapter adapter, CalendarDay date) {
        this.date = date;
    }
}
