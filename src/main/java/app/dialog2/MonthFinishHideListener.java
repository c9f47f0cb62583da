/*
 * Finishes the month-complete dialog once its hide animation ends. When a dismiss listener is set,
 * it must be a ChallengeMonthFinishListener; the trophy is made visible, its color filters are set
 * to color 0, and the calendar is refreshed. dismissAllowingStateLoss closes the dialog even if
 * the host state has already been saved, and it runs with or without a listener.
 */
package app.dialog2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.minovex.game.mobile.fun.dialog.DcMonthFinishDialog;

import app.ui.challenge.calendar.ChallengeMonthFinishListener;

public class MonthFinishHideListener extends AnimatorListenerAdapter {
    public final DcMonthFinishDialog dialog;

    public MonthFinishHideListener(DcMonthFinishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        DcMonthFinishDialog.DismissListener listener = dialog.listener;
        if (listener != null) {
            ChallengeMonthFinishListener frag = (ChallengeMonthFinishListener) listener;
            frag.fragment.imgTrophy.setVisibility(View.VISIBLE);
            frag.fragment.imgTrophy.setColorFilter(0);
            frag.fragment.imgTrophyShadow.setColorFilter(0);
            frag.fragment.calendarView.notifyCalendarChanged();
        }
        dialog.dismissAllowingStateLoss();
    }
}
