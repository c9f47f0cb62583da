/*
 * Calls refreshCalendar on the challenge fragment reached through the given ChallengeDayRunnable;
 * the holder's field is read when the runnable runs, not at construction.
 */
package app.ui.challenge.calendar;

import com.minovex.game.mobile.fun.main.tab.dc.ChallengeFragment;

public final class RefreshChallengeRunnable implements Runnable {
    public final ChallengeDayRunnable fragmentHolder;

    @Override
    public final void run() {
        ChallengeFragment fragment = fragmentHolder.challengeFragment;
        int flag = ChallengeFragment.stateFlag;
        fragment.refreshCalendar();
    }

    public RefreshChallengeRunnable(ChallengeDayRunnable holder) {
        this.fragmentHolder = holder;
    }
}
