/*
 * Handles a calendar month by trying the fragment's lock rather than waiting for it. When the lock
 * is free, it applies that month's progress and selects the date that AdUtils.findNextLevel
 * returns for the month's last day, or for today if today is earlier. It then refreshes the
 * calendar. When the lock is held elsewhere, the selection step is skipped. Thumbnails for the
 * month are preloaded in both cases on API levels above 19, and the function returns null.
 */
package app.ui.challenge.calendar;

import android.os.Build;

import app.ads.helper.AdUtils;
import app.progress.ThumbnailCache;

import com.minovex.game.mobile.fun.main.tab.dc.ChallengeFragment;
import com.kizitonwose.calendarview.model.CalendarMonth;

public final class DayDataFunction implements kotlin.jvm.functions.Function1 {
    public final ChallengeFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        CalendarMonth dayData = (CalendarMonth) obj;
        if (fragment.lock.tryLock()) {
            try {
                fragment.applyProgress(dayData.getYearMonth(), false);
                org.threeten.bp.LocalDate latest = org.threeten.bp.LocalDate.of(dayData.getYearMonth().getYear(), dayData.getYearMonth().getMonthValue(), dayData.getYearMonth().lengthOfMonth());
                // Never select a date after today
                if (latest.isAfter(org.threeten.bp.LocalDate.now())) {
                    latest = org.threeten.bp.LocalDate.now();
                }

                org.threeten.bp.LocalDate nextDate = AdUtils.findNextLevel(latest);
                fragment.selectedDate = nextDate;
                // Both the fragment and its selection state get the same date, so the two stay in
                // step.
                fragment.selectionState.selectedDate = nextDate;
                if (fragment.calendarView != null) {
                    fragment.calendarView.notifyCalendarChanged();
                    // post runs refreshCalendar later from the view's message queue, after the
                    // redraw requested just above.
                    fragment.calendarView.post(() -> fragment.refreshCalendar());
                }
            } finally {
                fragment.lock.unlock();

            }

        }
        if (Build.VERSION.SDK_INT > 19) {
            ThumbnailCache.INSTANCE.preloadThumbnails(dayData.getYear(), dayData.getMonth());
        }

        return null;
    }

    public DayDataFunction(ChallengeFragment ChallengeFragment) {
        this.fragment = ChallengeFragment;
    }
}
