package com.minovex.game.mobile.fun.main.tab.dc;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.kizitonwose.calendarview.CalendarView;
import com.minovex.game.mobile.fun.dialog.DcMonthFinishDialog;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.minovex.game.mobile.fun.main.tab.dc.dialog.ChallengeHelpDialog;
import com.minovex.game.mobile.fun.main.tab.dc.dialog.DCActionChooseDialog;

import app.ads.helper.AdUtils;
import app.base.BaseFragment;
import app.color.LevelSelector;
import app.color.ScreenUtils;
import app.progress.GamePrefs;
import app.progress.TrophyHelper;
import app.ui.challenge.calendar.ChallengeDayAdapter;
import app.ui.challenge.calendar.ChallengeDayRunnable;
import app.ui.challenge.calendar.ChallengeMonthFinishListener;
import app.ui.challenge.calendar.DateSelectListener;
import app.ui.challenge.calendar.DayDataFunction;
import app.ui.challenge.calendar.MonthFinishAnimatorListener;
import app.ui.challenge.calendar.MonthFinishDialogHolder;
import app.ui.challenge.calendar.RestartActionListener;
import app.ui.main.event.ChallengeRefreshEvent;
import app.widget.DebouncedClickListener;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * Daily-challenge tab: a month calendar from the month the challenges started to the current one,
 * each day showing its progress or its finished picture, the month's trophy, and the start button
 * for the selected day.
 */
public class ChallengeFragment extends BaseFragment {

    /**
     * State of the selected day when the tab was last left: 0 open, 1 in progress, 2 done, -1
     * none. A day that became done meanwhile flies its picture in when the tab shows again.
     */
    public static int stateFlag = -1;

    @BindView(R.id.challenge_root_layout)
    public RelativeLayout rootLayout;
    @BindView(R.id.helpBtn)
    public ImageView helpBtn;
    @BindView(R.id.startBtn)
    public FrameLayout startBtn;
    @BindView(R.id.tv_year)
    public TextView tvTear;
    @BindView(R.id.tv_month)
    public TextView tvMonth;
    @BindView(R.id.img_trophy)
    public ImageView imgTrophy;
    @BindView(R.id.img_trophy_shadow)
    public ImageView imgTrophyShadow;
    @BindView(R.id.leftImg)
    public ImageView leftImg;
    @BindView(R.id.rightImg)
    public ImageView rightImg;
    @BindView(R.id.tv_prev_month_word)
    public TextView tvPrevMonthWord;
    @BindView(R.id.tv_next_month_word)
    public TextView tvNextMonthWord;
    @BindView(R.id.calenderView)
    public CalendarView calendarView;
    @BindView(R.id.fl_calendar_bg)
    public FrameLayout flCalendarBg;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.debug_finish)
    public TextView debug_finish;

    /**
     * The day the start button plays. DayClickListener and DayDataFunction set it directly.
     */
    public LocalDate selectedDate = LocalDate.now();
    public SelectionState selectionState = new SelectionState();
    /**
     * Held while the selection is changed, so a month scroll report does not overwrite it halfway.
     */
    public Lock lock = new ReentrantLock();
    public ChallengeDayAdapter dayAdapter;
    public YearMonth startMonth;
    public YearMonth endMonth;
    public YearMonth currentMonth;

    /**
     * The selection as the calendar last showed it; animating is set by a day tap until the
     * calendar has been laid out again.
     */
    public static class SelectionState {
        public LocalDate selectedDate;
        public boolean animating;
    }

    /**
     * Finishes a tapped day's selection once the calendar has been laid out with it.
     */
    public static class CalendarLayoutListener implements View.OnLayoutChangeListener {
        public final ChallengeFragment fragment;

        public CalendarLayoutListener(ChallengeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            v.removeOnLayoutChangeListener(this);
            if (fragment.selectionState.animating) {
                fragment.selectionState.animating = false;
                fragment.selectDate(fragment.selectedDate, true);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_challenge;
    }

    @Override
    public void setupViews() {
        endMonth = YearMonth.now();
        startMonth = YearMonth.of(GamePrefs.getChallengeStartYear(), GamePrefs.getChallengeStartMonth());
        if (startMonth.isAfter(endMonth)) {
            startMonth = endMonth;
        }
        selectedDate = AdUtils.findNextLevel(LocalDate.now());
        selectionState.selectedDate = selectedDate;
        currentMonth = AdUtils.toYearMonth(selectedDate);

        // The day-cell geometry (ChallengeDayRunnable) needs the calendar's width in pixels.
        calendarView.getLayoutParams().width = ScreenUtils.getScreenWidth(getContext())
                - 2 * getResources().getDimensionPixelSize(R.dimen.dp_14);
        dayAdapter = new ChallengeDayAdapter(new DateSelectListener(this), selectedDate);
        calendarView.setDayViewResource(R.layout.item_challenge_day);
        calendarView.setDayBinder(dayAdapter);
        calendarView.setMonthScrollListener(new DayDataFunction(this));
        calendarView.setup(startMonth, endMonth, DayOfWeek.SUNDAY);
        calendarView.scrollToMonth(currentMonth);
        applyProgress(currentMonth, false);

        debug_finish.setVisibility(View.GONE);
        helpBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                new ChallengeHelpDialog().show(getChildFragmentManager(), "ChallengeHelpDialog");
            }
        });
        leftImg.setOnClickListener(new DebouncedClickListener(300) {
            @Override
            public void onDebouncedClick(View v) {
                if (currentMonth.isAfter(startMonth)) {
                    YearMonth month = currentMonth.minusMonths(1);
                    calendarView.scrollToMonth(month);
                    applyProgress(month, false);
                }
            }
        });
        rightImg.setOnClickListener(new DebouncedClickListener(300) {
            @Override
            public void onDebouncedClick(View v) {
                if (currentMonth.isBefore(endMonth)) {
                    YearMonth month = AdUtils.nextMonth(currentMonth);
                    calendarView.scrollToMonth(month);
                    applyProgress(month, false);
                }
            }
        });
        startBtn.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                startSelectedDay();
            }
        });

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A page built while night is stored looks as the theme refresh leaves it.
        if (ScreenUtils.isNightMode()) {
            onMessageEvent(new ChallengeRefreshEvent());
        }
    }

    /**
     * An open day starts at once; a day in progress offers continue or restart, a finished one
     * restart only.
     */
    public void startSelectedDay() {
        int progress = AdUtils.getStageProgress(selectedDate);
        if (progress == 0) {
            PuzzleActivity.startChallenge(getActivity(), LevelSelector.buildPuzzleFileBean(selectedDate),
                    selectedDate.getYear(), false, "dc", ((MainActivity) getActivity()).computeContainerHeight());
            return;
        }
        DCActionChooseDialog dialog = new DCActionChooseDialog();
        Bundle args = new Bundle();
        args.putBoolean("HAS_CONTINUE", progress != 100);
        dialog.setArguments(args);
        dialog.listener = new RestartActionListener(this, new StringBuilder(selectedDate.toString()));
        dialog.show(getChildFragmentManager(), "DCActionChooseDialog");
    }

    /**
     * Shows a month: its year and name, the arrows and their words that lead to the months in
     * range, and its trophy, in colour once won and greyed before. With animate, a month whose days
     * are all done wins its trophy now, with the trophy animation.
     */
    public void applyProgress(YearMonth month, boolean animate) {
        currentMonth = month;
        if (tvTear == null) {
            return;
        }
        tvTear.setText(String.valueOf(month.getYear()));
        tvMonth.setText(TrophyHelper.getMonthName(getContext(), month.getMonthValue()));
        leftImg.setVisibility(month.isAfter(startMonth) ? View.VISIBLE : View.INVISIBLE);
        rightImg.setVisibility(month.isBefore(endMonth) ? View.VISIBLE : View.INVISIBLE);
        tvPrevMonthWord.setVisibility(leftImg.getVisibility());
        tvNextMonthWord.setVisibility(rightImg.getVisibility());
        imgTrophy.setImageResource(TrophyHelper.getTrophyDrawable(month.getMonthValue()));
        imgTrophy.setVisibility(View.VISIBLE);
        if (TrophyHelper.isMonthEverCompleted(month.getYear(), month.getMonthValue())) {
            imgTrophy.setColorFilter(0);
            imgTrophyShadow.setColorFilter(0);
        } else if (animate && TrophyHelper.isMonthCompleted(month.getYear(), month.getMonthValue())) {
            showMonthFinish(month);
        } else {
            imgTrophy.setColorFilter(Color.LTGRAY);
            imgTrophyShadow.setColorFilter(Color.LTGRAY);
        }
    }

    /**
     * Stores the month's trophy and lets DcMonthFinishDialog fly it onto the trophy of this page,
     * after the calendar's own short flash.
     */
    public void showMonthFinish(YearMonth month) {
        TrophyHelper.awardTrophy(month.getYear(), month.getMonthValue());
        int[] location = new int[2];
        imgTrophy.getLocationOnScreen(location);
        DcMonthFinishDialog dialog = new DcMonthFinishDialog();
        Bundle args = new Bundle();
        args.putInt("dstX", location[0]);
        args.putInt("dstY", location[1]);
        args.putInt("resourceId", TrophyHelper.getTrophyDrawable(month.getMonthValue()));
        dialog.setArguments(args);
        dialog.listener = new ChallengeMonthFinishListener(this);
        dayAdapter.finishListener = new MonthFinishDialogHolder(this, dialog);
        dayAdapter.finishing = true;
        dialog.show(getChildFragmentManager(), "DcMonthFinishDialog");
        ObjectAnimator flash = ObjectAnimator.ofFloat(flCalendarBg, "alpha", 1f, 0.6f, 1f);
        flash.setDuration(500);
        flash.addListener(new MonthFinishAnimatorListener(dayAdapter));
        flash.start();
    }

    /**
     * Redraws the days and the month shown, as the selected day now stands.
     */
    public void refreshCalendar() {
        if (calendarView == null) {
            return;
        }
        dayAdapter.selectedDate = selectedDate;
        calendarView.notifyCalendarChanged();
        applyProgress(AdUtils.toYearMonth(selectedDate), true);
    }

    /**
     * Makes date the selected day: the calendar marks it and shows its month, and the page scrolls
     * to its row, smoothly with animate.
     */
    public void selectDate(LocalDate date, boolean animate) {
        lock.lock();
        try {
            selectedDate = date;
            selectionState.selectedDate = date;
            dayAdapter.selectedDate = date;
        } finally {
            lock.unlock();
        }
        YearMonth month = AdUtils.toYearMonth(date);
        if (!month.equals(currentMonth)) {
            calendarView.scrollToMonth(month);
        }
        calendarView.notifyCalendarChanged();
        int y = (dayAdapter.computeRowIndex(date) - 1) * calendarView.getDayHeight();
        if (animate) {
            scrollView.smoothScrollTo(0, y);
        } else {
            scrollView.scrollTo(0, y);
        }
    }

    /**
     * Progress state of a day: 0 open, 1 in progress, 2 done.
     */
    public static int dayState(LocalDate date) {
        int progress = AdUtils.getStageProgress(date);
        return progress == 0 ? 0 : progress == 100 ? 2 : 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        stateFlag = dayState(selectedDate);
    }

    /**
     * Back on the tab: a day finished meanwhile flies its picture in from its cell, and the
     * calendar refreshes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (calendarView == null) {
            return;
        }
        if (stateFlag != -1 && stateFlag != 2 && dayState(selectedDate) == 2) {
            calendarView.post(new ChallengeDayRunnable(this, selectedDate, 1));
        } else {
            refreshCalendar();
        }
        stateFlag = -1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChallengeRefreshEvent event) {
        rootLayout.setBackgroundColor(getResources().getColor(R.color.bg_page));
        flCalendarBg.setBackground(getResources().getDrawable(R.drawable.bg_home_dc));
        helpBtn.setImageResource(R.drawable.ic_tips);
        refreshCalendar();
    }
}
