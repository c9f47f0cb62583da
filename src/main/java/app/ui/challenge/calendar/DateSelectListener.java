/*
 * Carries the challenge fragment; DayClickListener casts the adapter's click callback to this
 * class to reach it.
 */
package app.ui.challenge.calendar;

import com.minovex.game.mobile.fun.main.tab.dc.ChallengeFragment;

public final class DateSelectListener implements ChallengeDayAdapter.DayClickCallback {

    public final ChallengeFragment fragment;

    public DateSelectListener(ChallengeFragment fragment) {
        this.fragment = fragment;
    }
}
