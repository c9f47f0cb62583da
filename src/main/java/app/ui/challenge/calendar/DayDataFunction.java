package app.ui.challenge.calendar;

import android.os.Build;

import app.ads.helper.AdUtils;
import app.progress.ThumbnailCache;

import com.minovex.game.mobile.fun.main.tab.dc.ChallengeFragment;

public final class DayDataFunction implements i.s.b.l_2 {
    public final ChallengeFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        e.q.a.b.b_2 dayData = (e.q.a.b.b_2) obj;
        // tryLock does not wait. If the lock is held elsewhere, progress and selection are skipped
        // for this call, but thumbnails are still preloaded.
        if (fragment.lock.tryLock()) {
            try {
                fragment.applyProgress(dayData.d, false);
                n.c.a.e_2 latest = n.c.a.e_2.N(dayData.d.c, dayData.d.d, dayData.d.q());
                // Never select a date after today
                if (latest.D(n.c.a.e_2.L())) {
                    latest = n.c.a.e_2.L();
                }

                n.c.a.e_2 nextDate = AdUtils.findNextLevel(latest);
                // Both fields get the same value so the fragment and its selection state agree.
                fragment.selectedDate = nextDate;
                fragment.selectionState.selectedDate = nextDate;
                if (fragment.calendarView != null) {
                    fragment.calendarView.e();
                    // The refresh is posted to run on the view's queue after e() has been called.
                    fragment.calendarView.post(() -> fragment.refreshCalendar());
                }
            } finally {
                fragment.lock.unlock();

            }

        }
        // Preloading runs only on API levels above 19.
        if (Build.VERSION.SDK_INT > 19) {
            ThumbnailCache.INSTANCE.preloadThumbnails(dayData.b, dayData.c);
        }

        return null;
    }

    public DayDataFunction(ChallengeFragment ChallengeFragment) {
        this.fragment = ChallengeFragment;
    }
}
