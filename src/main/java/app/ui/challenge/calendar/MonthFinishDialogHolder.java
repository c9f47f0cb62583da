/*
 * Attaches a month-finish dialog to the adapter as its finish listener.
 * MonthFinishAnimatorListener casts to this class to reach the dialog, and the fragment argument
 * is not stored.
 */
package app.ui.challenge.calendar;

import com.minovex.game.mobile.fun.dialog.DcMonthFinishDialog;
import com.minovex.game.mobile.fun.main.tab.dc.ChallengeFragment;

public class MonthFinishDialogHolder implements ChallengeDayAdapter.DayFinishListener
{
    public final DcMonthFinishDialog dialog;

    public MonthFinishDialogHolder(ChallengeFragment fragment, DcMonthFinishDialog dialog)
    {
        this.dialog = dialog;
    }
}
