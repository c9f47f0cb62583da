package app.ui.challenge.calendar;

import app.ads.helper.AdUtils;

import java.util.concurrent.Callable;

/**
 * Yields the stage progress for date.c, boxed as an Integer.
 */
public class DayStatusCallable implements Callable {
    public final e.q.a.b.a date;

    @Override
    public Object call() throws Exception {
        int status = AdUtils.getStageProgress(date.c);
        return status;
    }

    public DayStatusCallable(ChallengeDayAdapter adapter, e.q.a.b.a date) {
        this.date = date;
    }
}
