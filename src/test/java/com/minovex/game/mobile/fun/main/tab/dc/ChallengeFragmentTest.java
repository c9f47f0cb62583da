/*
 * Robolectric tests that drive the daily-challenge tab of MainActivity as a user would. Each test
 * waits for the bundled puzzles and stores progress, finished days or a challenge start month
 * through HomeFragmentTest helpers and GamePrefs. It then starts the main screen, opens the tab
 * and taps views. Stored state must be written before StartTest.startMainScreen, so the tab reads
 * it when it builds its calendar. Checks go through the calendar cells, the dialogs in the tab's
 * child fragment manager, the intents started on the application and the stored stage rows. Static
 * state that outlives one test (Prefs.preferences, the launch throttles, ThumbnailCache and
 * ChallengeFragment.stateFlag) is reset around every test, so each test starts alike.
 */
package com.minovex.game.mobile.fun.main.tab.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ads.helper.AdUtils;
import app.color.LevelSelector;
import app.common.Prefs;
import app.database.DatabaseImportTest;
import app.progress.GamePrefs;
import app.progress.ThumbnailCache;
import app.progress.TrophyHelper;

import com.kizitonwose.calendarview.CalendarView;
import com.minovex.game.mobile.StartTest;
import com.minovex.game.mobile.bean.PuzzleFileBean;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.dialog.DcMonthFinishDialog;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.minovex.game.mobile.fun.main.tab.dc.dialog.ChallengeHelpDialog;
import com.minovex.game.mobile.fun.main.tab.dc.dialog.DCActionChooseDialog;
import com.minovex.game.mobile.fun.main.tab.dc.dialog.DCDaySelectedDialog;
import com.minovex.game.mobile.fun.main.tab.home.HomeFragmentTest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;
import org.threeten.bp.temporal.ChronoUnit;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * The daily-challenge tab of the running main screen: the month calendar, a tapped day, the start button, help
 * and the month's trophy.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeFragmentTest {

    @BeforeClass
    public static void freshPrefsForTheFirstTest() {
        // An earlier test class in the same run can leave Prefs holding another application's
        // preferences, so the cache is dropped before the first test here.
        Prefs.preferences = null;
    }

    @After
    public void freshPrefsForTheNextTest() throws Exception {
        // Waits for this test's background work and then drops the Prefs cache;
        // HomeFragmentTest.dropPrefs gives the reason for that order.
        HomeFragmentTest.dropPrefs();
    }

    @Before
    public void clearStatics() {
        HomeFragmentTest.clearThrottles();
        // Thumbnails cached by earlier tests are removed, so a cell or the preload check sees only
        // what this test loads.
        ThumbnailCache.INSTANCE.thumbnails.clear();
        // The flag is static, so a value set by an earlier test's tab would otherwise carry over
        // into this one.
        ChallengeFragment.stateFlag = -1;
    }

    static ChallengeFragment openTab(MainActivity main) {
        // Clicks the bottom tab and runs two seconds of main-thread work so the pager switch and
        // the fragment's resume can finish. It fails unless page 1 is shown and the tab is
        // resumed.
        main.bottomTabView.challengeTab.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, main.viewPager.getCurrentItem());
        assertTrue(main.challengeFragment.isResumed());
        return main.challengeFragment;
    }

    /** The cell of a day of the month the calendar shows. */
    static View cell(ChallengeFragment tab, LocalDate date) {
        CalendarView calendar = tab.calendarView;
        LinearLayoutManager layout = (LinearLayoutManager) calendar.getLayoutManager();
        // The month view is the first visible item of the calendar's list, so the date must lie in
        // the month the calendar shows.
        ViewGroup month = (ViewGroup) layout.findViewByPosition(layout.findFirstVisibleItemPosition());
        // The offset in days from the calendar's first visible day, which can lie in the month
        // before, gives the row (offset / 7) and the column (offset % 7). For example, if the
        // first visible day is the 28th of a 31-day month, the 10th of the next month is 13 days
        // on: row 1, column 6.
        int index = (int) calendar.findFirstVisibleDay().getDate().until(date, ChronoUnit.DAYS);
        return ((ViewGroup) month.getChildAt(index / 7)).getChildAt(index % 7);
    }

    static final int normalBg = R.id.imgThumbBgNormal;
    static final int dayTv = R.id.dayTv;

    /** Whether the day's cell shows the finished picture, once its background load has come back. */
    static boolean showsPicture(ChallengeFragment tab, LocalDate date) throws InterruptedException {
        // The picture comes from a background load that is posted back to the main thread. The
        // loop therefore sleeps and runs the main looper for up to 40 rounds, about two seconds of
        // sleep, until the normal background shows. On timeout the loop simply ends and the check
        // below returns false.
        for (int i = 0; i < 40 && cell(tab, date).findViewById(normalBg).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Both the normal background and the thumbnail must be visible; either one alone counts as
        // no picture.
        return cell(tab, date).findViewById(normalBg).getVisibility() == View.VISIBLE
                && cell(tab, date).findViewById(R.id.thumbView).getVisibility() == View.VISIBLE;
    }

    static void tap(View view) {
        // Throttles and pending main-thread work are cleared and earlier started activities
        // drained first, so the intent read after this tap is the one this tap started. Unlike
        // HomeFragmentTest.tap, this does not require the view to be visible.
        HomeFragmentTest.clearThrottles();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        HomeFragmentTest.drain();
        view.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static Intent startedChallenge(LocalDate date, String from) {
        // Reads the next activity started on the application, which tap drained beforehand. It
        // checks for PuzzleActivity with entrance type 2, the given FROM and the date's year. The
        // file bean must carry the level and stage LevelSelector chose for the date, and the
        // date's month.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the day's puzzle started", intent);
        assertEquals(PuzzleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("GAME_ENTRANCE_TYPE", -1));
        assertEquals(from, intent.getStringExtra("FROM"));
        assertEquals(date.getYear(), intent.getIntExtra("CHALLENGE_YEAR", -1));
        StageEntity stage = LevelSelector.findChosenStage(date);
        PuzzleFileBean bean = (PuzzleFileBean) intent.getSerializableExtra("FILE_BEAN");
        assertEquals(stage.level, bean.getLevel());
        assertEquals(stage.stage, bean.getStage());
        assertEquals(date.getMonthValue(), bean.getMonth());
        return intent;
    }

    @Test
    public void calendarShowsThisMonthWithTodaySelectableAndLaterDaysLocked() throws Exception {
        // With no stored progress, today's cell is clickable and selected, while every later day
        // of the month has no click listener.
        HomeFragmentTest.waitForBundledStages();
        LocalDate today = LocalDate.now();
        MainActivity main = StartTest.startMainScreen();
        ChallengeFragment tab = openTab(main);
        assertEquals(String.valueOf(today.getYear()), tab.tvTear.getText().toString());
        assertEquals(TrophyHelper.getMonthName(main, today.getMonthValue()), tab.tvMonth.getText().toString());
        assertEquals(View.INVISIBLE, tab.rightImg.getVisibility());
        assertNotNull("trophy greyed before it is won", tab.imgTrophy.getColorFilter());

        View todayCell = cell(tab, today);
        assertTrue(todayCell.hasOnClickListeners());
        assertEquals(View.VISIBLE, todayCell.findViewById(
                R.id.selectedBg).getVisibility());
        // The walk stops as soon as the month changes, so on the month's last day it checks
        // nothing.
        for (LocalDate later = today.plusDays(1); later.getMonthValue() == today.getMonthValue(); later = later.plusDays(1)) {
            assertFalse(later + " is locked", cell(tab, later).hasOnClickListeners());
        }
        // Tapping an unfinished today only selects it, and no day dialog opens, unlike for a
        // finished day in the restart test below.
        tap(todayCell);
        assertEquals(today, tab.selectedDate);
        assertNull(tab.getChildFragmentManager().findFragmentByTag("DCDaySelectedDialog"));
    }

    @Test
    public void monthArrowsStayWithinRangeAndShowEachDaysState() throws Exception {
        HomeFragmentTest.waitForBundledStages();
        YearMonth previous = YearMonth.now().minusMonths(1);
        // Starting the challenge last month lets the left arrow go back exactly one month. Day 3
        // is finished and day 4 only started, so both cell states can be checked.
        GamePrefs.setChallengeStartYear(previous.getYear());
        GamePrefs.setChallengeStartMonth(previous.getMonthValue());
        LocalDate done = previous.atDay(3);
        LocalDate started = previous.atDay(4);
        HomeFragmentTest.completeDay(done);
        HomeFragmentTest.inProgress(HomeFragmentTest.dayStage(started));
        MainActivity main = StartTest.startMainScreen();
        ChallengeFragment tab = openTab(main);

        tap(tab.leftImg);
        assertEquals(previous, tab.currentMonth);
        assertEquals(TrophyHelper.getMonthName(main, previous.getMonthValue()), tab.tvMonth.getText().toString());
        // In the start month the left arrow is hidden, and in the current month the right one is,
        // so the arrows bound the range.
        assertEquals(View.INVISIBLE, tab.leftImg.getVisibility());
        assertEquals(View.VISIBLE, tab.rightImg.getVisibility());
        assertTrue("a done day shows its picture", showsPicture(tab, done));
        // A finished day shows its picture in place of the day number, while a started day keeps
        // its number and has no picture background.
        assertEquals(View.GONE, cell(tab, done).findViewById(dayTv).getVisibility());
        assertEquals(View.VISIBLE, cell(tab, started).findViewById(dayTv).getVisibility());
        assertEquals(View.GONE, cell(tab, started).findViewById(normalBg).getVisibility());

        // A click on the hidden left arrow still leaves the start month shown, so the range holds
        // even if such a click gets through.
        tap(tab.leftImg);
        assertEquals(previous, tab.currentMonth);
        tap(tab.rightImg);
        assertEquals(YearMonth.now(), tab.currentMonth);
        assertEquals(View.INVISIBLE, tab.rightImg.getVisibility());
    }

    @Test
    public void openingTheTabPreloadsTheThumbnailOfAPastMonthsDay31() throws Exception {
        HomeFragmentTest.waitForBundledStages();
        // a month with 31 days two or three months back, off the calendar page the tab shows
        YearMonth past = YearMonth.now().minusMonths(2);
        // Each month shorter than 31 days follows a 31-day month, so one step back is always
        // enough. For example, from April, two months back is February, so January is used.
        if (past.lengthOfMonth() < 31) {
            past = past.minusMonths(1);
        }
        GamePrefs.setChallengeStartYear(past.getYear());
        GamePrefs.setChallengeStartMonth(past.getMonthValue());
        // Days 30 and 31 are both finished, so each has a thumbnail to preload.
        HomeFragmentTest.completeDay(past.atDay(30));
        HomeFragmentTest.completeDay(past.atDay(31));
        // The cache is emptied after seeding, so only the tab's own preload can fill it.
        ThumbnailCache.INSTANCE.thumbnails.clear();
        MainActivity main = StartTest.startMainScreen();
        openTab(main);
        DatabaseImportTest.waitForStart();

        // Thumbnails are keyed by year, month and day through ThumbnailCache.thumbnailKey.
        assertNotNull("day 30", ThumbnailCache.INSTANCE.thumbnails.get(ThumbnailCache.thumbnailKey(past.getYear(), past.getMonthValue(), 30)));
        assertNotNull("day 31", ThumbnailCache.INSTANCE.thumbnails.get(ThumbnailCache.thumbnailKey(past.getYear(), past.getMonthValue(), 31)));
    }

    @Test
    public void tapOnAFinishedDayOffersRestartWhichStartsItAfresh() throws Exception {
        // The dialog for a finished day names the day's stage. Cancel starts nothing and leaves
        // the day finished. Restart starts the puzzle from "dc" with the day unfinished and its
        // progress at zero.
        HomeFragmentTest.waitForBundledStages();
        LocalDate today = LocalDate.now();
        HomeFragmentTest.completeDay(today);
        MainActivity main = StartTest.startMainScreen();
        ChallengeFragment tab = openTab(main);

        tap(cell(tab, today));
        // Dialogs are child fragments of the tab, so they are looked up by tag in its child
        // fragment manager.
        DCDaySelectedDialog dialog = (DCDaySelectedDialog) tab.getChildFragmentManager().findFragmentByTag("DCDaySelectedDialog");
        assertNotNull(dialog);
        assertEquals(LevelSelector.findChosenStage(today).name, dialog.nameTv.getText().toString());
        tap(dialog.cancelTv);
        assertNull(tab.getChildFragmentManager().findFragmentByTag("DCDaySelectedDialog"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(AdUtils.isDayCompleted(today));

        tap(cell(tab, today));
        dialog = (DCDaySelectedDialog) tab.getChildFragmentManager().findFragmentByTag("DCDaySelectedDialog");
        tap(dialog.restartDialog);
        startedChallenge(today, "dc");
        assertFalse(AdUtils.isDayCompleted(today));
        assertEquals(0, AdUtils.getStageProgress(today));
    }

    @Test
    public void startButtonPlaysTheDayOrOffersContinueAndRestart() throws Exception {
        // With no progress, the start button plays today at once. With progress, it offers
        // Continue, which keeps the progress, or Restart, which zeroes it. Once the day is
        // finished, only Restart-again remains, and it clears the finished mark.
        HomeFragmentTest.waitForBundledStages();
        LocalDate today = LocalDate.now();
        MainActivity main = StartTest.startMainScreen();
        ChallengeFragment tab = openTab(main);
        tap(tab.startBtn);
        startedChallenge(today, "dc");
        assertNull(tab.getChildFragmentManager().findFragmentByTag("DCActionChooseDialog"));

        // From here on the stage has progress, so each start tap opens the choice dialog; each
        // step builds on the state the step before left.
        HomeFragmentTest.inProgress(LevelSelector.findChosenStage(today));
        tap(tab.startBtn);
        DCActionChooseDialog choose = (DCActionChooseDialog) tab.getChildFragmentManager().findFragmentByTag("DCActionChooseDialog");
        assertEquals(View.VISIBLE, choose.continueBtn.getVisibility());
        assertEquals(View.GONE, choose.restartAgainBtn.getVisibility());
        tap(choose.continueBtn);
        startedChallenge(today, "dc");
        assertTrue(AdUtils.getStageProgress(today) > 0);

        tap(tab.startBtn);
        choose = (DCActionChooseDialog) tab.getChildFragmentManager().findFragmentByTag("DCActionChooseDialog");
        tap(choose.restartBtn);
        startedChallenge(today, "dc");
        assertEquals(0, AdUtils.getStageProgress(today));

        HomeFragmentTest.completeDay(today);
        tap(tab.startBtn);
        choose = (DCActionChooseDialog) tab.getChildFragmentManager().findFragmentByTag("DCActionChooseDialog");
        assertEquals(View.GONE, choose.continueBtn.getVisibility());
        tap(choose.restartAgainBtn);
        startedChallenge(today, "dc");
        assertFalse(AdUtils.isDayCompleted(today));
    }

    @Test
    public void helpShowsTwoPagesThenCloses() throws Exception {
        HomeFragmentTest.waitForBundledStages();
        MainActivity main = StartTest.startMainScreen();
        ChallengeFragment tab = openTab(main);
        tap(tab.helpBtn);
        ChallengeHelpDialog help = (ChallengeHelpDialog) tab.getChildFragmentManager().findFragmentByTag("ChallengeHelpDialog");
        assertEquals(2, help.viewPager.getAdapter().getCount());
        tap(help.actionBtn);
        assertEquals(1, help.viewPager.getCurrentItem());
        assertEquals(main.getString(R.string.help_tips2),
                help.descTxt.getText().toString());
        tap(help.actionBtn);
        assertNull(tab.getChildFragmentManager().findFragmentByTag("ChallengeHelpDialog"));
    }

    @Test
    public void aMonthWithEveryDayDoneWinsItsTrophy() throws Exception {
        HomeFragmentTest.waitForBundledStages();
        YearMonth previous = YearMonth.now().minusMonths(1);
        GamePrefs.setChallengeStartYear(previous.getYear());
        GamePrefs.setChallengeStartMonth(previous.getMonthValue());
        // Every day of last month is finished before the start, yet the month is not yet marked as
        // ever completed; going to that month is what marks it.
        for (int day = 1; day <= previous.lengthOfMonth(); day++) {
            HomeFragmentTest.completeDay(previous.atDay(day));
        }
        assertFalse(TrophyHelper.isMonthEverCompleted(previous.getYear(), previous.getMonthValue()));
        MainActivity main = StartTest.startMainScreen();
        ChallengeFragment tab = openTab(main);
        List<Fragment> shown = new ArrayList<>();
        // The callback is registered after the tab is open, so only fragments whose views are
        // created from the arrow tap onward are counted.
        tab.getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                shown.add(f);
            }
        }, false);
        tap(tab.leftImg);
        assertEquals(previous, tab.currentMonth);
        assertTrue(TrophyHelper.isMonthEverCompleted(previous.getYear(), previous.getMonthValue()));
        // Exactly one child fragment view was created, and it is the month-finish dialog.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof DcMonthFinishDialog);
        // The trophy flies onto the page's own, which then shows in colour, and the dialog closes.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(tab.getChildFragmentManager().findFragmentByTag("DcMonthFinishDialog"));
        assertEquals(View.VISIBLE, tab.imgTrophy.getVisibility());
    }

    @Test
    public void backFromAFinishedDayTheCalendarFliesItsPictureIn() throws Exception {
        HomeFragmentTest.waitForBundledStages();
        LocalDate today = LocalDate.now();
        MainActivity main = StartTest.startMainScreen();
        ChallengeFragment tab = openTab(main);
        // Today is the selected day when the tab opens.
        assertEquals(today, tab.selectedDate);
        main.bottomTabView.homeTab.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(tab.isResumed());

        // The day is finished while the tab is away, so the tab meets the change only when it
        // comes back.
        HomeFragmentTest.completeDay(today);
        // The flying picture is added to the activity's content view, so a hierarchy listener
        // there records each view added while the tab comes back.
        ViewGroup content = main.findViewById(android.R.id.content);
        List<View> flown = new ArrayList<>();
        content.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                flown.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        main.bottomTabView.challengeTab.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Exactly one view was added: an image that is already removed again after two seconds of
        // main-thread work. The cell then shows the picture.
        assertEquals("the day's picture flew in", 1, flown.size());
        assertTrue(flown.get(0) instanceof ImageView);
        assertNull("and is gone", flown.get(0).getParent());
        assertTrue(showsPicture(tab, today));
    }
}
