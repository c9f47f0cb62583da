/*
 * Drives the new-user guide through its paths. A first play (FROM=1) with no stored user type
 * shows the user-type dialog first. The guide picture is solved by four drags along each step's
 * path. The completion screen then offers New Game, or with fixed levels Home and Next Level, and
 * each of these clears SP_KEY_USER_FIRST_TIME_PLAY and moves on. "How to play" (FROM=2) opens the
 * guide directly and can be skipped. Frames are paused for every test and advance only through
 * passTime, in 16 ms steps. Several tests import the bundled stages first so the main screen has a
 * stage to start.
 */
package com.minovex.game.mobile.fun.userguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.common.Prefs;
import app.progress.StageRepository;
import app.dialog2.UserGuideDialog;

import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.StartTest;
import com.minovex.game.mobile.bean.Pix;
import com.minovex.game.mobile.fun.SplashActivity;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.minovex.game.mobile.fun.setting.SettingActivity;
import com.minovex.game.mobile.fun.userguide.dialog.CongsDialog;
import com.minovex.game.mobile.fun.userguide.fragment.NewUserGuideFragment2;
import com.minovex.game.mobile.fun.userguide.fragment.data.GuideStep;
import com.minovex.game.mobile.fun.userguide.fragment.view.NewUserGuideFillView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import testsupport.ShadowAssetFolders;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * The new-user guide: the first play (FROM=1, from the splash) and "How to play" (FROM=2, from
 * settings).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAssetFolders.class)
public class NewUserGuideActivityTest {

    /**
     * The hand pointer animates for ever, so the looper is never idle while frames run on their
     * own: frames are drawn only as the test lets time pass (passTime).
     */
    @Before
    public void holdFrames() {
        // One frame per 16 ms matches passTime's step, so each idle step of the looper draws one
        // frame.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // a first play: no user type and no finished tutorial stored
        Prefs.getPreferences().edit().remove("USER_TYPE").remove("SP_KEY_USER_FIRST_TIME_PLAY").commit();
    }

    static NewUserGuideActivity startGuide(int from) {
        // FROM is the only extra the tests put into the guide's intent.
        return start(new Intent().putExtra("FROM", from));
    }

    static NewUserGuideActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume; the frames it needs are
        // then let through below.
        NewUserGuideActivity activity = Robolectric.buildActivity(NewUserGuideActivity.class, intent).setup().get();
        // Seven 16 ms steps, 112 ms in all, so the first layout and fragment work can run before
        // the window is shown.
        passTime(100);
        // Robolectric's window manager adds the window without "app visible"; the system then shows
        // it, which lets the completion animation (drawn by a Lottie drawable) play
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(), "handleAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // 63 steps, 1008 ms, after the window is visible, so the opening animations and the dialog
        // are in place before the test looks at them.
        passTime(1000);
        return activity;
    }

    /** Lets the given time pass frame by frame. */
    static void passTime(int millis) {
        // Rounds up to whole frames: 32 ms gives two steps and 100 ms gives seven steps (112 ms).
        for (int t = 0; t < millis; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    @After
    public void runFrames() {
        // Lets other test classes in the same run draw frames on their own again.
        ShadowChoreographer.setPaused(false);
    }

    /** One drag of the finger on the guide's grid from cell a to cell b. */
    static void drag(NewUserGuideFillView view, Pix a, Pix b) {
        // The gesture is DOWN on a at t, one MOVE straight to b at t + 50 and UP on b at t + 100,
        // so the cells between a and b get no touch events of their own.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, centre(view, a.getX()), centre(view, a.getY()), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, centre(view, b.getX()), centre(view, b.getY()), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, centre(view, b.getX()), centre(view, b.getY()), 0));
        // Two frames for the view to handle the gesture and redraw before the test checks the
        // step.
        passTime(32);
    }

    static float centre(NewUserGuideFillView view, int cell) {
        // Maps a cell index to its centre in pixels, the same way on both axes. For example, with
        // padding 10, cellSize 40 and cell 2, it gives 10 + 2.5 * 40 = 110.
        return view.padding + (cell + 0.5f) * view.cellSize;
    }

    /** Draws the four steps of the guide picture as the hand shows them; returns the fragment. */
    static NewUserGuideFragment2 finishGuide(NewUserGuideActivity activity) {
        NewUserGuideFragment2 fragment = activity.secondFragment;
        NewUserGuideFillView grid = fragment.gameView;
        // If cellSize were still 0, every cell would map to the padding and all drags would land
        // on one point.
        assertTrue("grid laid out", grid.cellSize > 0);
        List<GuideStep> steps = grid.puzzle.stepList;
        assertEquals(4, steps.size());
        int[] titles = {R.string.str_step_1, R.string.str_step_2, R.string.str_step_3, R.string.str_step_4};
        for (int i = 0; i < 4; i++) {
            // currentStep goes up by one for each correct drag; the title and the mask hole must
            // belong to that step.
            assertEquals(i, grid.puzzle.currentStep);
            assertEquals(activity.getString(titles[i]), fragment.guideTitle.getText().toString());
            assertNotNull("hole of step " + i, fragment.maskPierceView.holeRect);
            List<Pix> path = steps.get(i).path;
            // Drags from the first to the last cell of the step's path, the drag the hand shows.
            drag(grid, path.get(0), path.get(path.size() - 1));
        }
        return fragment;
    }

    @Test
    public void firstPlayAsksUserTypeThenShowsGuide() {
        NewUserGuideActivity activity = startGuide(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("shown: " + dialog, dialog instanceof UserGuideDialog);
        assertTrue(dialog.isShowing());

        ((UserGuideDialog) dialog).binding.opt2Layout.performClick();
        // Answering with the second option: half a second lets the dialog close and the guide
        // fragment be shown.
        passTime(500);

        // The chosen option is stored as user type 2.
        assertEquals(2, Prefs.getInt("USER_TYPE", 0));
        assertFalse(dialog.isShowing());
        NewUserGuideFragment2 fragment = activity.secondFragment;
        assertNotNull(fragment);
        assertTrue(fragment.isResumed());
        assertEquals(1, fragment.getArguments().getInt("FROM"));
        // Only the guide fragment is added; nothing else is left in the fragment manager.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    /** Waits for the completion animation, after which the exit buttons appear. */
    static void waitForButtons(NewUserGuideFragment2 fragment) throws InterruptedException {
        // At most 40 rounds of 20 ms real time plus 200 ms of looper time, that is 0.8 s real and
        // 8 s of frames, until completeTxt shows.
        for (int i = 0; i < 40 && fragment.completeTxt.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            passTime(200);
        }
        assertEquals(View.VISIBLE, fragment.completeTxt.getVisibility());
    }

    /** A first start with the bundled stages imported into the database. */
    static void importStages() throws InterruptedException {
        // Removing FROM_ASSET_FINISHED makes the next migrateDatabase run act as a first start.
        StartTest.waitForDatabase();
        Prefs.getPreferences().edit().remove("FROM_ASSET_FINISHED").commit();
        MyApplication.instance.migrateDatabase();
        // Polls for up to 600 × 100 ms = 60 s for an uncompleted level-0 stage. The loop does not
        // fail on its own; a missing stage shows up later as a failed assertion.
        for (int i = 0; i < 600 && StageRepository.getInstance().getFirstUncompletedStageByLevel(0) == null; i++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void fourRightDragsFinishGuideAndNewGameStartsFirstStage() throws Exception {
        importStages();
        // A stored user type, so the guide starts without the user-type dialog.
        Prefs.putInt("USER_TYPE", 1);
        NewUserGuideActivity activity = startGuide(1);
        assertNull("a known user type skips the dialog", ShadowDialog.getLatestDialog());
        NewUserGuideFragment2 fragment = finishGuide(activity);

        assertEquals(View.VISIBLE, fragment.completeContainer.getVisibility());
        // After the fourth drag, the grid is hidden and the completion container replaces it.
        assertEquals(View.INVISIBLE, fragment.gameView.getVisibility());
        assertEquals(activity.getString(R.string.str_smile), fragment.tvName.getText().toString());
        assertEquals(1, fragment.gameCompleteContainer.getChildCount());
        waitForButtons(fragment);
        assertEquals(View.VISIBLE, fragment.actionsheetComplete.getVisibility());
        assertEquals(activity.getString(R.string.New_Game), fragment.continueBtnTv.getText().toString());

        // New Game clears the first-time flag, finishes the guide and starts the main screen,
        // which then starts the first uncompleted stage in PuzzleActivity within a second of
        // looper time.
        fragment.continueBtn.performClick();
        assertFalse(Prefs.getBoolean("SP_KEY_USER_FIRST_TIME_PLAY", true));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent puzzle = shadowOf(main).getNextStartedActivity();
        assertNotNull("the first stage starts", puzzle);
        assertEquals(PuzzleActivity.class.getName(), puzzle.getComponent().getClassName());

        // the next start goes from the splash to the main screen
        Prefs.putBoolean("PRIVACY_SHOW", false);
        // With the first-time flag cleared and the privacy notice marked as shown, the splash
        // should lead to the main screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), StartTest.followSplash(splash).getComponent().getClassName());
    }

    @Test
    public void withFixedLevelsHomeShowsCongratulationAndNextLevelStartsStage() throws Exception {
        importStages();
        Prefs.putInt("USER_TYPE", 1);
        // This class's teardown does not clear the preferences, so the finally block below
        // switches fixed levels back off even if an assertion fails.
        Prefs.putBoolean("SP_IS_FIXED_LEVELS", true);
        try {
            NewUserGuideActivity activity = startGuide(1);
            NewUserGuideFragment2 fragment = finishGuide(activity);
            waitForButtons(fragment);
            // With fixed levels on, the completion screen shows the Home and Next Level panel.
            assertEquals(View.VISIBLE, fragment.llCompleteFixesLevels.getVisibility());
            fragment.btnToHome.performClick();
                assertFalse(Prefs.getBoolean("SP_KEY_USER_FIRST_TIME_PLAY", true));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // The congratulation is a dialog fragment that the main screen adds under the tag
            // "CongsDialog".
            CongsDialog congs = (CongsDialog) main.getSupportFragmentManager().findFragmentByTag("CongsDialog");
            assertNotNull(congs);
            congs.startBtn.performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Its start button removes the fragment again.
            assertNull(main.getSupportFragmentManager().findFragmentByTag("CongsDialog"));

            // Marks the tutorial as not yet played, so the guide can be played a second time.
            Prefs.putBoolean("SP_KEY_USER_FIRST_TIME_PLAY", true);
            NewUserGuideActivity again = startGuide(1);
            NewUserGuideFragment2 second = finishGuide(again);
            waitForButtons(second);
            second.btnNextLevel.performClick();
                assertFalse(Prefs.getBoolean("SP_KEY_USER_FIRST_TIME_PLAY", true));
            Intent nextStage = shadowOf(again).getNextStartedActivity();
            // Next Level starts an activity whose intent carries NEXT_STAGE=true.
            assertTrue(nextStage.getBooleanExtra("NEXT_STAGE", false));
        } finally {
            Prefs.putBoolean("SP_IS_FIXED_LEVELS", false);
        }
    }

    @Test
    public void dragOffTheHighlightedRectangleLeavesTheStep() {
        // A known user type, so no dialog covers the grid.
        Prefs.putInt("USER_TYPE", 1);
        NewUserGuideActivity activity = startGuide(1);
        NewUserGuideFillView grid = activity.secondFragment.gameView;
        List<Pix> path = grid.puzzle.stepList.get(0).path;
        Pix start = path.get(0);
        Pix end = path.get(1);
        // starts outside the rectangle
        drag(grid, new Pix(start.getX(), start.getY() == 0 ? 1 : start.getY() - 1), end);
        assertEquals(0, grid.puzzle.currentStep);
        // stops half way
        drag(grid, start, new Pix((start.getX() + end.getX()) / 2, end.getY()));
        assertEquals(0, grid.puzzle.currentStep);
        // Neither wrong drag colored a cell or advanced the guide.
        assertTrue(grid.puzzle.coloredSet.isEmpty());
        assertEquals(View.GONE, activity.secondFragment.completeContainer.getVisibility());
        // the right drag still counts
        drag(grid, start, end);
        assertEquals(1, grid.puzzle.currentStep);
    }

    @Test
    public void howToPlayInSettingsOpensGuideDirectly() {
        // Opened without a FROM extra; only the guide intent's FROM is checked.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.rlGuidePlay.performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(NewUserGuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("FROM", -1));
        assertTrue(settings.isFinishing());

        // Starts the guide from the exact intent the settings row produced.
        NewUserGuideActivity activity = start(next);
        assertNull("no user-type dialog", ShadowDialog.getLatestDialog());
        assertNotNull(activity.secondFragment);
        assertTrue(activity.secondFragment.isResumed());
        // The guide opens directly on its first step text.
        assertEquals(activity.getString(R.string.new_guide_step_1), activity.secondFragment.guideContent.getText().toString());

        // Skip leaves the guide for the main screen
        Prefs.putBoolean("SP_KEY_USER_FIRST_TIME_PLAY", true);
        // Skip clears the first-time flag, starts the main screen and finishes the guide.
        activity.secondFragment.skipBtn.performClick();
        assertFalse(Prefs.getBoolean("SP_KEY_USER_FIRST_TIME_PLAY", true));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
