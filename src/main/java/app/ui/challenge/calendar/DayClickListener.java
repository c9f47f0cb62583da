/*
 * Handles a debounced tap on a calendar day, with the interval given by the adapter (500 there).
 * For a day up to today it reaches the challenge fragment through the adapter's
 * DateSelectListener, selects the date and redraws the calendar. When the day's stage is complete
 * it also opens DCDaySelectedDialog for that date.
 */
package app.ui.challenge.calendar;

import app.log.Logger;

import android.os.Bundle;
import android.view.View;

import app.ads.helper.AdUtils;
import app.color.LevelSelector;
import app.widget.DebouncedClickListener;

import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.main.tab.dc.ChallengeFragment;
import com.minovex.game.mobile.fun.main.tab.dc.dialog.DCDaySelectedDialog;
import com.kizitonwose.calendarview.model.CalendarDay;

public class DayClickListener extends DebouncedClickListener {
    public final ChallengeDayAdapter adapter;
    public final CalendarDay date;

    @Override
    public void onDebouncedClick(View v) {
        ChallengeDayAdapter adapter = this.adapter;

        if (adapter.clickListener != null) {
            // The cast requires the adapter's callback to be a DateSelectListener; any other
            // implementation throws ClassCastException.
            ChallengeFragment fragment = ((DateSelectListener) adapter.clickListener).fragment;

            CalendarDay date = this.date;
            // Days after today cannot be selected
            if (!date.getDate().isAfter(org.threeten.bp.LocalDate.now())) {
                // The selection state is marked as animating before the calendar is redrawn and a
                // layout listener is attached.
                fragment.selectionState.animating = true;
                fragment.selectedDate = date.getDate();
                fragment.calendarView.notifyCalendarChanged();
                fragment.calendarView.addOnLayoutChangeListener(new ChallengeFragment.CalendarLayoutListener(fragment));

                Logger.e(2, "Shikaku-UI", new Object[]{"click_btn_date: " + fragment.selectedDate.toString()});
                // status is 0 when progress is 0, 2 when it is 100 and 1 for anything between; for
                // example, 40 gives 1.
                int status = 0;
                int progress = AdUtils.getStageProgress(fragment.selectedDate);
                if (progress != 0) {
                    if (progress == 100) {
                        status = 2;
                    } else {
                        status = 1;
                    }
                }

                StageEntity stage = LevelSelector.findChosenStage(fragment.selectedDate);
                if (stage != null) {
                    // mode comes from the stage level and the day of month, and the string records
                    // date, stage id, mode minus one and status joined by underscores.
                    int mode = AdUtils.getStageMode(stage.level, fragment.selectedDate.getDayOfMonth());
                    StringBuilder sb = (new StringBuilder()).append(fragment.selectedDate.toString()).append("_").append(stage.id).append("_").append(mode - 1).append("_").append(status);
                    // Only a completed day opens the dialog, with the date passed as a
                    // serializable argument under localDate.
                    if (status == 2) {
                        org.threeten.bp.LocalDate date2 = fragment.selectedDate;

                        DCDaySelectedDialog dialog = new DCDaySelectedDialog();
                        Bundle data = new Bundle();
                        data.putSerializable("localDate", date2);
                        dialog.setArguments(data);
                        dialog.show(fragment.getChildFragmentManager(), "DCDaySelectedDialog");
                        sb.toString();
                    }
                    sb.toString();
                }
            }
        }

        // This runs on every tap, whatever the checks above decided.
        this.adapter.selectedDate = this.date.getDate();
    }

    public DayClickListener(ChallengeDayAdapter adapter, int interval, CalendarDay date) {
        super(interval);
        this.adapter = adapter;
        this.date = date;
    }
}
