/*
 * Asks the fragment's calendar view, if one exists, to redraw its days; any exception from the
 * redraw is printed and swallowed.
 */
package app.ui.challenge.calendar;

import com.minovex.game.mobile.fun.main.tab.dc.ChallengeFragment;

public final class CalendarRefreshRunnable implements Runnable {
    public final ChallengeFragment fragment;

    @Override
    public final void run() {
        if (fragment.calendarView != null) {
            try {
                fragment.calendarView.notifyCalendarChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public CalendarRefreshRunnable(ChallengeFragment frag) {
        this.fragment = frag;
    }
}
