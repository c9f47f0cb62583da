/*
 * Robolectric tests that tap each control of the home tab on a running MainActivity and check what
 * it starts or shows. The file also holds static helpers that ChallengeFragmentTest uses. The
 * helpers write state the way the game stores it: stages finished or in progress through
 * StageRepository, a day's challenge row through its DAO, and flags through Prefs. A test writes
 * this state before starting or reopening the main screen, so the home fragment reads it. tap
 * drains earlier started activities and clicks; started then reads the next intent, which
 * assertPuzzle checks against the stage and the screen's container height. Prefs and the launch
 * throttles are static, so they are reset around each test.
 */
package com.minovex.game.mobile.fun.main.tab.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.common.Prefs;
import app.color.CountdownUtil;
import app.database.DatabaseManager;
import app.dialog2.CongratsDialog;
import app.dialog2.HintAwardDialog;
import app.event.dialog.EventEndDialog;
import app.event.dialog.EventNoticeDialog;
import app.home.dialog.RemoveWarningDialog;
import app.model.TextHolder;
import app.progress.GamePrefs;
import app.progress.StageRepository;
import app.setting.dialog.ModeChangeTipsDialog;
import app.color.LevelSelector;
import app.color.TaskExecutors;
import app.stage.dao.DailyChallengeDaoImpl;
import app.stage.dao.EventDataAccessImpl;

import com.minovex.game.mobile.StartTest;
import com.minovex.game.mobile.bean.PuzzleFileBean;
import com.minovex.game.mobile.data.entity.DailyChallengeEntity;
import com.minovex.game.mobile.data.entity.EventEntity;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.event.EventAchieveActivity;
import com.minovex.game.mobile.fun.event.EventActivity;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.minovex.game.mobile.fun.main.tab.home.dialog.NewGameDialog;
import com.minovex.game.mobile.fun.setting.SettingActivity;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.threeten.bp.LocalDate;

/**
 * The home tab of the running main screen: each control tapped as the user taps it, and what it starts or shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @BeforeClass
    public static void freshPrefsForTheFirstTest() {
        // The Prefs cache can still hold another application's preferences from an earlier test
        // class, so it is dropped before the first test.
        Prefs.preferences = null;
    }

    @After
    public void freshPrefsForTheNextTest() throws Exception {
        dropPrefs();
    }

    /**
     * Prefs caches the SharedPreferences of the application it first saw; each test has its own
     * application, so the cache is dropped for the next one, once this test's background work (the
     * database migration) is over: a late read would cache this application's preferences again.
     */
    public static void dropPrefs() throws Exception {
        // Waits up to 200 rounds of 50 ms, about ten seconds, for the cached pool to have no
        // running task. A timeout ends the loop without failing.
        ThreadPoolExecutor cached = (ThreadPoolExecutor) TaskExecutors.instance.cachedPool;
        for (int i = 0; i < 200 && cached.getActiveCount() > 0; i++) {
            Thread.sleep(50);
        }
        // An empty task is submitted to the single-thread pool and waited on for up to ten
        // seconds, so this line returns only once that pool has run it. A timeout throws and fails
        // the test.
        TaskExecutors.instance.singleThreadPool.submit(() -> { }).get(10, TimeUnit.SECONDS);
        Prefs.preferences = null;
    }

    @Before
    public void clearLaunchThrottles() {
        clearThrottles();
    }

    /** The static one-second launch throttles, still set by an earlier test. */
    public static void clearThrottles() {
        // Setting both to 0 lets the next launch through even if an earlier test launched less
        // than a second ago.
        PuzzleActivity.lastClickTime = 0;
        EventActivity.lastClickTime = 0;
    }

    /**
     * The database as the program fills it on a first start: the application marks it ready and goes on
     * importing the bundled puzzles in the background, ending with FROM_ASSET_FINISHED.
     */
    public static void waitForBundledStages() throws Exception {
        StartTest.waitForDatabase();
        // Waits up to 600 rounds of 50 ms, about thirty seconds, for the import flag. The loop
        // ends quietly on timeout, so the assertion on level-3 stages is what fails when the
        // import is not done.
        for (int i = 0; i < 600 && !Prefs.getBoolean("FROM_ASSET_FINISHED", false); i++) {
            Thread.sleep(50);
        }
        assertFalse("bundled puzzles imported", DatabaseManager.instance.getStageDao().getStagesByLevel(3).isEmpty());
    }

    static StageEntity complete(int level) {
        // Each call finishes whichever stage of the level is then the first unfinished one, so
        // repeated calls finish stages one after another. completeCount is set to 1.
        StageEntity stage = StageRepository.getInstance().getFirstUncompletedStageByLevel(level);
        stage.isCompleted = true;
        stage.isEverCompleted = true;
        stage.completeCount = 1;
        StageRepository.getInstance().saveStage(stage);
        return stage;
    }

    public static StageEntity inProgress(StageEntity stage) {
        // The passed object itself is changed, saved and returned. Tests later compare
        // progressSize and filledBlockCount with 3 and 0 to tell kept progress from a restart.
        stage.progressSize = 3;
        stage.filledBlockCount = 3;
        stage.lastEditTime = System.currentTimeMillis();
        StageRepository.getInstance().saveStage(stage);
        return stage;
    }

    /**
     * The day's puzzle as the game picks it, the day's tier stored first as 1000 + month: the only tier whose
     * puzzles are bundled (LevelSelector picks the 2000 and 3000 tiers at random once a challenge exists).
     */
    public static StageEntity dayStage(LocalDate date) {
        DailyChallengeDaoImpl days = (DailyChallengeDaoImpl) DatabaseManager.instance.getDailyChallengeDao();
        // A row is inserted only when the day has none, so a day seeded earlier keeps its tier.
        // For a March date the tier is 1000 + 3 = 1003.
        if (days.findByDate(date.getYear(), date.getMonthValue(), date.getDayOfMonth()) == null) {
            DailyChallengeEntity day = new DailyChallengeEntity(date.getYear(), date.getMonthValue(),
                    date.getDayOfMonth(), false, GamePrefs.getNextGameMode());
            day.chosen_level = 1000 + date.getMonthValue();
            days.insert(day);
        }
        // The stage comes from LevelSelector, the same way the game picks it, so the test and the
        // game agree on the day's puzzle.
        return LevelSelector.chooseStageEntity(date);
    }

    /** A finished daily challenge as the game stores it: the day's stage completed and the day's row marked. */
    public static void completeDay(LocalDate date) {
        // dayStage runs first, so the day's row exists and findByDate below does not return null.
        StageEntity stage = dayStage(date);
        stage.isCompleted = true;
        stage.isEverCompleted = true;
        StageRepository.getInstance().saveStage(stage);
        DailyChallengeDaoImpl days = (DailyChallengeDaoImpl) DatabaseManager.instance.getDailyChallengeDao();
        DailyChallengeEntity day = days.findByDate(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
        day.isCompleted = true;
        days.update(day);
    }

    static StageEntity row(StageEntity stage) {
        // Reads the stored row anew, so assertions see what was saved rather than the object the
        // test changed.
        return DatabaseManager.instance.getStageDao().getStageByLevelAndStage(stage.level, stage.stage);
    }

    /** Another main screen on the same intent, reading the stored state anew. */
    public static MainActivity reopen(MainActivity main) {
        // setup takes the new activity through create, start and resume. The extra second of
        // main-thread work lets posted work run before the test reads its views.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return again;
    }

    static void tap(View view) {
        // The view must be visible, so a hidden control fails the test instead of being clicked.
        // Pending work runs for three seconds and earlier started activities are drained first, so
        // the intent read next belongs to this click.
        PuzzleActivity.lastClickTime = 0;
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, view.getVisibility());
        drain();
        view.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static Intent started(MainActivity main) {
        // Although it goes through the activity's shadow, the started list read here is the
        // application's, as drain notes.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        return intent;
    }

    /** Forgets the activities started so far (the started list is the application's, not one activity's). */
    public static void drain() {
        // Pops started intents until none is left; the loop body is empty because the condition
        // does the work.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** The puzzle screen started for this stage, with the main screen's container height. */
    static Intent assertPuzzle(MainActivity main, int level, int stage) {
        Intent intent = started(main);
        assertEquals(PuzzleActivity.class.getName(), intent.getComponent().getClassName());
        PuzzleFileBean bean = (PuzzleFileBean) intent.getSerializableExtra("FILE_BEAN");
        assertEquals(level, bean.getLevel());
        assertEquals(stage, bean.getStage());
        assertEquals(main.computeContainerHeight(), intent.getIntExtra("CONTAINER_HEIGHT", -1));
        return intent;
    }

    static Fragment child(HomeFragment home, String tag) {
        return home.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void continueResumesLastPlayedStage() throws Exception {
        waitForBundledStages();
        StageEntity played = inProgress(StageRepository.getInstance().getFirstUncompletedStageByLevel(1));
        MainActivity main = StartTest.startMainScreen();
        HomeFragment home = main.homeFragment;
        // With a level-1 stage in progress, Continue reads "Medium" and resumes that same stage
        // from "main" without CLEAR_HISTORY.
        assertEquals("Medium", home.continueTxt.getText().toString());
        tap(home.continueBtnContainer);
        Intent intent = assertPuzzle(main, 1, played.stage);
        assertEquals("main", intent.getStringExtra("FROM"));
        assertFalse(intent.hasExtra("CLEAR_HISTORY"));
    }

    @Test
    public void newGameStartsTutorialStageThenTheChosenLevel() throws Exception {
        waitForBundledStages();
        MainActivity main = StartTest.startMainScreen();
        HomeFragment home = main.homeFragment;
        // Fresh install: the tutorial stage is due, so New Game starts the first level-0 stage at once.
        StageEntity tutorial = StageRepository.getInstance().getFirstUncompletedStageByLevel(0);
        tap(home.stagebtnContainer);
        assertPuzzle(main, 0, tutorial.stage);
        assertNull(child(home, "newGameDialog"));

        // Two level-0 stages are finished and a level-2 stage is put in progress. After reopening,
        // New Game opens the sheet rather than starting a stage.
        complete(0);
        complete(0);
        StageEntity hard = inProgress(StageRepository.getInstance().getFirstUncompletedStageByLevel(2));
        main = reopen(main);
        home = main.homeFragment;

        // Cancel closes the sheet and leaves the stages as they were.
        tap(home.stagebtnContainer);
        NewGameDialog dialog = (NewGameDialog) child(home, "newGameDialog");
        assertNotNull(dialog);
        tap(dialog.cancelBtn);
        assertNull(child(home, "newGameDialog"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(3, row(hard).progressSize);
        assertEquals(3, row(hard).filledBlockCount);

        // For each level from 0 to 3, the sheet is opened again and the button at that index is
        // tapped. The puzzle must be that level's first unfinished stage, read before the tap.
        for (int level = 0; level <= 3; level++) {
            StageEntity expected = StageRepository.getInstance().getFirstUncompletedStageByLevel(level);
            tap(home.stagebtnContainer);
            dialog = (NewGameDialog) child(home, "newGameDialog");
            // The index equals the level: 0 easy, 1 medium, 2 hard, 3 expert.
            View[] buttons = {dialog.easyBtn, dialog.mediumBtn, dialog.hardBtn, dialog.expertBtn};
            tap(buttons[level]);
            Intent intent = assertPuzzle(main, level, expected.stage);
            // Easy and Medium come while a Hard stage is the last played: that level is left, the puzzle restarts.
            assertEquals(level < 2, intent.getBooleanExtra("CLEAR_HISTORY", false));
            assertNull(child(home, "newGameDialog"));
        }
        // Hard reopened the played stage from the start.
        assertEquals(0, row(hard).progressSize);
        assertEquals(0, row(hard).filledBlockCount);
    }

    @Test
    public void fixedLevelsPlayContinueAndRestart() throws Exception {
        waitForBundledStages();
        // With SP_IS_FIXED_LEVELS set, the home tab shows the fixed-level controls checked below.
        Prefs.putBoolean("SP_IS_FIXED_LEVELS", true);
        // today's challenge in progress is no fixed level: Play leaves it as it is
        StageEntity todays = inProgress(dayStage(LocalDate.now()));
        MainActivity main = StartTest.startMainScreen();
        HomeFragment home = main.homeFragment;
        // While no fixed stage is in progress, Continue and Restart are hidden and Play names
        // level 1.
        assertEquals(View.GONE, home.continueBtnContainer.getVisibility());
        assertEquals(View.GONE, home.restartLevelRl.getVisibility());
        assertEquals("Play level 1", home.fixedPlayTvTop.getText().toString());
        // the first stage in the fixed order (levelStageMapping: sequence 1 is level 0, stage 0)
        tap(home.fixedPlayRl);
        assertPuzzle(main, 0, 0);
        assertEquals(3, row(todays).progressSize);

        // The first level-0 stage is reloaded and put in progress. After reopening, Restart shows,
        // Play continues the stage with its progress kept, and Restart starts it with its progress
        // zeroed.
        StageEntity played = inProgress(row(StageRepository.getInstance().getFirstUncompletedStageByLevel(0)));
        main = reopen(main);
        home = main.homeFragment;
        assertEquals(View.VISIBLE, home.restartLevelRl.getVisibility());
        tap(home.fixedPlayRl);
        Intent intent = assertPuzzle(main, 0, played.stage);
        assertFalse(intent.hasExtra("CLEAR_HISTORY"));
        assertEquals(3, row(played).progressSize);

        tap(home.restartLevelRl);
        assertPuzzle(main, 0, played.stage);
        assertEquals(0, row(played).progressSize);
        assertEquals(0, row(played).filledBlockCount);

        // with every fixed stage done, the order starts over
        for (int level = 0; level <= 3; level++) {
            for (int stage = 0; stage <= 3; stage++) {
                StageEntity done = DatabaseManager.instance.getStageDao().getStageByLevelAndStage(level, stage);
                done.isCompleted = true;
                StageRepository.getInstance().saveStage(done);
            }
        }
        main = reopen(main);
        tap(main.homeFragment.fixedPlayRl);
        assertPuzzle(main, 0, 0);
    }

    @Test
    public void practiceStartsAndItsCloseAsksFirst() throws Exception {
        waitForBundledStages();
        MainActivity main = StartTest.startMainScreen();
        HomeFragment home = main.homeFragment;
        // Practice starts the first unfinished special stage, which has level -1, with entrance
        // type 1. Its close button asks first, and OK hides the card and stores the practice flag
        // as false.
        StageEntity practice = StageRepository.getInstance().getFirstUncompletedSpecialStage();
        tap(home.continuePracticeBtnContainer);
        Intent intent = assertPuzzle(main, -1, practice.stage);
        assertEquals("main_practice", intent.getStringExtra("FROM"));
        assertEquals(1, intent.getIntExtra("GAME_ENTRANCE_TYPE", -1));

        tap(home.continuePracticeClose);
        RemoveWarningDialog warning = (RemoveWarningDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        tap(warning.okButton);
        assertFalse(warning.isShowing());
        assertEquals(View.GONE, home.continuePracticeBtnContainer.getVisibility());
        // The default passed is the opposite of the expected value, so a missing key also fails.
        // The same holds for the boolean checks further down.
        assertFalse(Prefs.getBoolean("SP_KEY_SHOW_PRACTISE", true));
    }

    @Test
    public void dailyChallengeCardPlaysContinuesOrShowsTheTab() throws Exception {
        waitForBundledStages();
        MainActivity main = StartTest.startMainScreen();
        HomeFragment home = main.homeFragment;
        LocalDate today = LocalDate.now();
        // Today's card reads Play and starts the day's puzzle with "click_dc_play". With progress
        // it reads Continue and uses "click_dc_continue". Once the day is finished, it shows the
        // completed view and switches to page 1 without starting anything.
        assertEquals("Play", home.dcIndicatorTv.getText().toString());
        StageEntity todays = LevelSelector.chooseStageEntity(today);
        tap(home.flDcBtn);
        Intent intent = assertPuzzle(main, todays.level, todays.stage);
        assertEquals("click_dc_play", intent.getStringExtra("FROM"));
        assertEquals(2, intent.getIntExtra("GAME_ENTRANCE_TYPE", -1));
        assertEquals(today.getYear(), intent.getIntExtra("CHALLENGE_YEAR", -1));

        inProgress(LevelSelector.chooseStageEntity(today));
        main = reopen(main);
        home = main.homeFragment;
        assertEquals("Continue", home.dcIndicatorTv.getText().toString());
        tap(home.flDcBtn);
        assertEquals("click_dc_continue", assertPuzzle(main, todays.level, todays.stage).getStringExtra("FROM"));

        completeDay(today);
        main = reopen(main);
        home = main.homeFragment;
        assertEquals(View.VISIBLE, home.ll_day_completed.getVisibility());
        assertEquals(View.GONE, home.flIndicator.getVisibility());
        tap(home.flDcBtn);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(1, main.viewPager.getCurrentItem());
    }

    @Test
    public void eventCardBeforeDuringAndAfterTheEvent() throws Exception {
        waitForBundledStages();
        EventDataAccessImpl events = (EventDataAccessImpl) DatabaseManager.instance.getEventDao();
        EventEntity event = events.getCurrentEvent();
        long now = System.currentTimeMillis();
        // 86400000 ms is one day, so the stored event runs from a day ago to three days ahead and
        // is live when the screen starts.
        event.startTime = now - 86400000L;
        event.endTime = now + 3 * 86400000L;
        event.isCompleted = false;
        events.insertEvent(event);
        MainActivity main = StartTest.startMainScreen();
        HomeFragment home = main.homeFragment;
        assertEquals("Play", home.tvEventPlay.getText().toString());
        tap(home.flEvent);
        Intent intent = started(main);
        assertEquals(EventActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(event.eventId, intent.getLongExtra("EVENT_ID", -1));
        assertFalse(intent.getBooleanExtra("IS_COLLECTION", true));

        // The same event is written again with a start tomorrow. The card then shows its date, and
        // a tap opens the notice dialog instead of starting EventActivity.
        event.startTime = now + 86400000L;
        events.insertEvent(event);
        main = reopen(main);
        home = main.homeFragment;
        assertEquals(View.VISIBLE, home.tvEventDate.getVisibility());
        tap(home.flEvent);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(child(home, "EventNoticeDialog") instanceof EventNoticeDialog);

        // The event ended one second ago and is not completed. The next main screen shows the end
        // dialog and stores the event as overtime. A further reopen shows no end dialog, so the
        // dialog appears once.
        event.startTime = now - 5 * 86400000L;
        event.endTime = now - 1000;
        events.insertEvent(event);
        main = reopen(main);
        assertTrue(child(main.homeFragment, "EventEndDialog") instanceof EventEndDialog);
        assertEquals(EventEntity.STATUS_OVERTIME, events.getEventById(event.eventId).currentStatus);
        main = reopen(main);
        assertNull(child(main.homeFragment, "EventEndDialog"));
    }

    @Test
    public void theCountdownTickShowsNoEndDialogForACompletedEvent() throws Exception {
        waitForBundledStages();
        EventDataAccessImpl events = (EventDataAccessImpl) DatabaseManager.instance.getEventDao();
        EventEntity event = events.getCurrentEvent();
        long now = System.currentTimeMillis();
        event.startTime = now - 5 * 86400000L;
        event.endTime = now - 1000;
        // This event ended a second ago and is marked completed.
        event.isCompleted = true;
        events.insertEvent(event);
        MainActivity main = StartTest.startMainScreen();
        // the tick CountdownUtil posts in the event's last second
        EventBus.getDefault().post(new TextHolder("0m 0s"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(child(main.homeFragment, "EventEndDialog"));
    }

    @Test
    public void theTopClockCountsDownTheNextEventAfterAnEndedOne() throws Exception {
        waitForBundledStages();
        EventDataAccessImpl events = (EventDataAccessImpl) DatabaseManager.instance.getEventDao();
        EventEntity event = events.getCurrentEvent();
        long now = System.currentTimeMillis();
        event.startTime = now - 86400000L;
        event.endTime = now + 3 * 86400000L;
        event.isCompleted = false;
        events.insertEvent(event);
        // the countdown of an event that ended earlier in this process
        CountdownUtil.startTime = now - 2000;
        CountdownUtil.endTime = now - 1000;
        MainActivity main = StartTest.startMainScreen();
        // The main screen replaces the stale countdown with the live event's end time, and the top
        // clock shows that end time formatted.
        assertEquals(event.endTime, CountdownUtil.endTime);
        assertEquals(CountdownUtil.formatDuration(event.endTime), main.homeFragment.tvTopClock.getText().toString());
    }

    @Test
    public void achievementsHintThenListAndSettings() throws Exception {
        waitForBundledStages();
        // The new-achievement flag makes the start show a hint dialog and record that it was
        // shown. The achievement icon opens EventAchieveActivity and clears the flag. The settings
        // icon opens SettingActivity with FROM set to 11.
        Prefs.putBoolean("SP_HAS_NEW_EVENT_ACHIEVE", true);
        MainActivity main = StartTest.startMainScreen();
        HomeFragment home = main.homeFragment;
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof HintAwardDialog);
        assertTrue(Prefs.getBoolean("SP_FIRST_HINT_EVENT_ACHIEVE_DIALOG", false));
        hint.dismiss();
        tap(home.imgAchieve);
        assertEquals(EventAchieveActivity.class.getName(), started(main).getComponent().getClassName());
        assertFalse(Prefs.getBoolean("SP_HAS_NEW_EVENT_ACHIEVE", true));

        tap(home.imgSet);
        Intent settings = started(main);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(11, settings.getIntExtra("FROM", -1));
    }

    @Test
    public void modeSwitchAndTheChallengeModeHints() throws Exception {
        waitForBundledStages();
        // Three finished level-2 stages bring the first congratulations dialog and a hint count of
        // 1.
        for (int i = 0; i < 3; i++) {
            complete(2);
        }
        MainActivity main = StartTest.startMainScreen();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CongratsDialog);
        assertEquals(1, Prefs.getInt("SP_TRI_CHALLENGE_MODE_HINT_COUNT", 0));
        ShadowDialog.getLatestDialog().dismiss();
        // Not again before 6 completed levels.
        main = reopen(main);
        assertEquals(1, Prefs.getInt("SP_TRI_CHALLENGE_MODE_HINT_COUNT", 0));
        // Three finished level-3 stages, six in all, bring the second hint.
        for (int i = 0; i < 3; i++) {
            complete(3);
        }
        main = reopen(main);
        assertEquals(2, Prefs.getInt("SP_TRI_CHALLENGE_MODE_HINT_COUNT", 0));
        Dialog congrats = ShadowDialog.getLatestDialog();
        assertTrue(congrats instanceof CongratsDialog && congrats.isShowing());
        congrats.dismiss();

        HomeFragment home = main.homeFragment;
        // The mode switch toggles the next game mode between 2 and 1. The tips dialog opens on the
        // first switch only: after the second switch, the latest dialog is still that same one.
        assertEquals(View.VISIBLE, home.llSwitchMode.getVisibility());
        assertEquals(2, GamePrefs.getNextGameMode());
        tap(home.imgSwitchMode);
        assertEquals(1, GamePrefs.getNextGameMode());
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof ModeChangeTipsDialog && tips.isShowing());
        tips.dismiss();
        tap(home.imgSwitchMode);
        assertEquals(2, GamePrefs.getNextGameMode());
        assertTrue(ShadowDialog.getLatestDialog() == tips);
    }
}
