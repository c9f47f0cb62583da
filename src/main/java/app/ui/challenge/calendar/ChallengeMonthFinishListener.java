/*
 * Keeps a ChallengeFragment reference as the DismissListener given to the month-finish dialog.
 */
package app.ui.challenge.calendar;

import com.minovex.game.mobile.fun.dialog.DcMonthFinishDialog;
import com.minovex.game.mobile.fun.main.tab.dc.ChallengeFragment;

public class ChallengeMonthFinishListener implements DcMonthFinishDialog.DismissListener {
    public final ChallengeFragment fragment;

    public ChallengeMonthFinishListener(ChallengeFragment f) {
        this.fragment = f;
    }

}
