/*
 * Robolectric tests that drive the puzzle screen's tools with real clicks and check what each one
 * changes: the board, the stored counters in GamePrefs, the dialogs and the theme. Each test opens
 * a stage through the PuzzleActivityTest helpers. It presses views through click, which idles the
 * main looper before and after so that posted work runs. It then asserts on the GameBoard, the
 * stored values and ShadowDialog's latest dialog. Some static state outlives a test in this
 * process, so the launch throttle is zeroed before each test, and the early-close flag and cached
 * preferences are cleared after each one. Tests that need a rewarded ad first reset the ad layer
 * through startWithAds.
 */
package com.minovex.game.mobile.fun.game.fragment;

import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.blockAt;
import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.board;
import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.drag;
import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.frames;
import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.newGameFromHome;
import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.open;
import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.openNewGame;
import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.row;
import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.screen;
import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.test.platform.app.InstrumentationRegistry;

import app.ad.config.AdConfigManager;
import app.color.AdsUtil;
import app.color.ScreenUtils;
import app.common.Prefs;
import app.dialog2.CheckErrorRewardDialog;
import app.dialog2.DailyBonusDialog;
import app.dialog2.DayNightDialog;
import app.dialog2.HintRewardDialog;
import app.dialog2.LiveRewardDialog;
import app.dialog2.MistakeDialog;
import app.game2.GameBoard;
import app.progress.GamePrefs;
import app.render.RenderConfig;
import app.render.RenderController;
import app.screen.AdsInitializer;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.StartTest;
import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.Progress;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.minovex.game.mobile.fun.setting.SettingActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * The puzzle screen's tools, each from a click on its view in a stage opened from the home tab (the first easy
 * stage, 6x6: the 2 at (0,4) belongs to a column, (4,3) is an empty cell of the 6 at (5,5)).
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleFragmentTest {

    /**
     * lastClickTime is static, so a time left by an earlier test would otherwise carry into this
     * test's screen launches.
     */
    @Before
    public void clearLaunchThrottle() {
        PuzzleActivity.lastClickTime = 0;
    }

    /**
     * Both fields are static. A closedEarly left true would make every later rewarded ad grant
     * nothing. Clearing Prefs.preferences keeps the next test from reusing this test's preferences
     * handle.
     */
    @After
    public void reset() {
        MaxRewardedAd.closedEarly = false;
        Prefs.preferences = null;
    }

    /** A returning user's main screen whose ad layer starts anew (its state outlives a test in this process). */
    static MainActivity startWithAds() throws InterruptedException {
        // A -1 init state and a null config instance make the main screen's start run the ad setup
        // again. The wait then blocks until the rewarded placement is ready, so a test never
        // clicks into a reward flow before the ad has loaded.
        AdsInitializer.getInstance().initState = -1;
        AdConfigManager.instance = null;
        GamePrefs.setNewUser(false);
        MainActivity main = StartTest.startMainScreen();
        waitFor("the rewarded ad is loaded", () -> AdsUtil.isPlacementReady("HappyPixeld_Android_Reward", "test"));
        return main;
    }

    static void click(View view) {
        // Idling first flushes work queued by earlier steps, so the view is clicked in its settled
        // state. Idling after runs what the click posts, such as dialogs and handler callbacks,
        // within one simulated second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void hintSpendsOneFromTheUserTableAndApplyPlacesTheGuideBlock() throws Exception {
        PuzzleActivity activity = openNewGame();
        PuzzleFragment fragment = activity.fragment;
        // Two hints are put in the user's own table. The click should spend one of these (2 to 1)
        // and leave the stage's own hint count alone.
        GamePrefs.setHintExtraNum(2);
        int ownHints = board(activity).puzzle.getHint();

        click(fragment.hintBtn);
        assertEquals(1, GamePrefs.getHintExtraNum());
        assertEquals(ownHints, board(activity).puzzle.getHint());
        // The label shows the stage's hints plus the extra one left. For example, 3 own hints show
        // as "4".
        assertEquals(String.valueOf(ownHints + 1), fragment.hintNumTxt.getText().toString());
        assertEquals(View.VISIBLE, fragment.flGuideNext.getVisibility());
        Block guide = board(activity).guideInfo.getGuideBlock();
        assertNotNull("the hint shows a block", guide);
        // The guide block's target cell must still be empty here, so the later lookup proves that
        // apply placed the block.
        assertNull(blockAt(activity, guide.getHintPix().getX(), guide.getHintPix().getY()));

        click(fragment.flGuideApply);
        // The board is read only after frames has run one, as with the other board changes in
        // these tests.
        frames(activity, 1);
        Block placed = blockAt(activity, guide.getHintPix().getX(), guide.getHintPix().getY());
        assertNotNull("apply places the guide block", placed);
        assertTrue(placed.equals(guide));
    }

    @Test
    public void withNoHintLeftTheRewardedAdGrantsOneAndAnEarlyCloseNothing() throws Exception {
        PuzzleActivity activity = open(newGameFromHome(startWithAds()));
        PuzzleFragment fragment = activity.fragment;
        GameBoard board = board(activity);
        // spend the stage's own hints
        while (board.puzzle.getHint() > 0) {
            click(fragment.hintBtn);
            click(fragment.flGuideApply);
            frames(activity, 1);
        }
        assertEquals("no hint left: the ad badge shows", View.VISIBLE, fragment.imgHintAd1.getVisibility());

        // With no hint left, the click opens the reward offer instead of a guide.
        click(fragment.hintBtn);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof HintRewardDialog);
        assertTrue(offer.isShowing());

        // closed before the ad played: nothing granted
        MaxRewardedAd.closedEarly = true;
        click(((HintRewardDialog) offer).rewardsBtn);
        // Two seconds of idling let the ad's close callback run before the test checks that no
        // guide was granted.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(board.guideInfo.getGuideBlock());
        assertEquals(View.GONE, fragment.flGuideNext.getVisibility());

        MaxRewardedAd.closedEarly = false;
        // The first showing leaves the placement to load again, so the test waits before it opens
        // a second offer.
        waitFor("the rewarded ad is loaded again", () -> AdsUtil.isPlacementReady("HappyPixeld_Android_Reward", "test"));
        click(fragment.hintBtn);
        HintRewardDialog again = (HintRewardDialog) ShadowDialog.getLatestDialog();
        // the ad layer shows a placement at most once a second
        Thread.sleep(1100);
        // the ad as the offer's countdown shows it, the offer still up
        RenderConfig.initialValue = 1;
        AdsUtil.showAd("HappyPixeld_Android_Reward", "hint_0");
        // The reward callback both closes the still-open offer and raises a guide block with its
        // bar.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse("the reward closes the offer", again.isShowing());
        assertNotNull("the reward shows a hint", board.guideInfo.getGuideBlock());
        assertEquals(View.VISIBLE, fragment.flGuideNext.getVisibility());
    }

    @Test
    public void undoTakesBackTheLastStepAndHidesWhenNothingIsLeft() throws Exception {
        PuzzleActivity activity = openNewGame();
        PuzzleFragment fragment = activity.fragment;
        GameBoard board = board(activity);
        // A drag from the empty cell (4,3) to the 6 at (5,5) adds one step, and the undo button
        // then becomes visible.
        drag(screen(activity), 4, 3, 5, 5);
        waitFor("undo shows", () -> fragment.flUndo.getVisibility() == View.VISIBLE);
        int placed = board.puzzle.getProgressList().size();

        click(fragment.undoBtn);
        frames(activity, 1);
        // Undo removes the block just placed, so (5,5) reads empty and the step count drops by
        // exactly one.
        assertNull(blockAt(activity, 5, 5));
        assertEquals(placed - 1, board.puzzle.getProgressList().size());

        // the one-cell numbers filled at the start are the first step
        click(fragment.undoBtn);
        frames(activity, 1);
        assertTrue(board.puzzle.getProgressList().isEmpty());
        // With the list empty the button goes INVISIBLE rather than GONE, so its slot keeps its
        // space in the layout.
        waitFor("undo hides with no step left", () -> fragment.flUndo.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void autoFillFillsTheOneCellNumbersAndStaysSetWhenOpenedAgain() throws Exception {
        MainActivity main = StartTest.startMainScreen();
        PuzzleActivity activity = open(newGameFromHome(main));
        PuzzleFragment fragment = activity.fragment;
        GameBoard board = board(activity);
        // The one-cell numbers are filled on opening and form a single step. One undo below
        // therefore empties the whole list.
        int oneCells = board.puzzle.getProgressList().size();
        click(fragment.undoBtn);
        frames(activity, 1);
        assertTrue(board.puzzle.getProgressList().isEmpty());

        // Auto fill puts back as many entries as the undo removed. The loop checks that each one
        // is a block of a single initial cell.
        click(fragment.autofillBtn);
        assertEquals(oneCells, board.puzzle.getProgressList().size());
        for (Progress progress : board.puzzle.getProgressList()) {
            assertEquals(1, progress.getBlock().getInitPixListSize());
        }
        assertTrue(fragment.isAutoFill);
        drag(screen(activity), 4, 3, 5, 5);
        // The test waits for the stored row's progressSize to reach oneCells + 1, so the reopen
        // reads the saved board and not a save still under way.
        waitFor("the board is stored", () -> row(activity.levelInfo.getLevel(), activity.levelInfo.getStage()).progressSize == oneCells + 1);
        activity.finish();

        // A bare intent reopens the stored stage, and both the auto-fill flag and the oneCells + 1
        // steps come back with it.
        PuzzleActivity again = open(new Intent(main, PuzzleActivity.class));
        assertTrue(again.fragment.isAutoFill);
        assertEquals(oneCells + 1, board(again).puzzle.getProgressList().size());
    }

    @Test
    public void checkFindsTheWrongBlocksAndClearRemovesThem() throws Exception {
        PuzzleActivity activity = open(newGameFromHome(startWithAds()));
        PuzzleFragment fragment = activity.fragment;
        GameBoard board = board(activity);
        int checks = GamePrefs.getCheckNum();
        // classic mode keeps a wrong block
        drag(screen(activity), 0, 4, 1, 4);
        assertNotNull(blockAt(activity, 1, 4));
        drag(screen(activity), 4, 3, 5, 5);

        // A check spends one from the stored count and shows the new count on tvCheckNum. It
        // raises the guide bar labelled Clear, and countWrongProgress reads 1 for the single wrong
        // block.
        click(fragment.btnCheckError);
        assertEquals(checks - 1, GamePrefs.getCheckNum());
        assertEquals(String.valueOf(checks - 1), fragment.tvCheckNum.getText().toString());
        assertEquals(View.VISIBLE, fragment.flGuideNext.getVisibility());
        assertEquals(activity.getString(R.string.clear), fragment.guideText.getText().toString());
        assertEquals(1, board.countWrongProgress());

        // Applying a check result removes only the wrong blocks. The block in the 6 at (5,5) stays
        // and the wrong count drops to 0.
        click(fragment.flGuideApply);
        frames(activity, 1);
        assertNull("the wrong block is removed", blockAt(activity, 1, 4));
        assertNotNull("the right one stays", blockAt(activity, 5, 5));
        assertEquals(0, board.countWrongProgress());

        // with no check left, the rewarded ad pays for one, which shows the wrong block
        GamePrefs.setCheckNum(0);
        drag(screen(activity), 0, 4, 1, 4);
        // The new wrong block is placed without a check, so the guide bar is not up before the
        // paid check.
        assertNotEquals(View.VISIBLE, fragment.flGuideNext.getVisibility());
        click(fragment.btnCheckError);
        // The offer's reward button plays the ad, whose reward runs the check that raises the
        // guide bar.
        click(((CheckErrorRewardDialog) ShadowDialog.getLatestDialog()).rewardsButton);
        waitFor("the paid check shows its result", () -> fragment.flGuideNext.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.clear), fragment.guideText.getText().toString());
    }

    @Test
    public void livesRunOutIntoTheNoLivesDialogWhoseAdGivesOneBack() throws Exception {
        MainActivity main = startWithAds();
        // The next game mode is set to 1 before the stage opens, giving a stage whose wrong moves
        // consume lives, as the loop below counts.
        GamePrefs.setNextGameMode(1);
        PuzzleActivity activity = open(newGameFromHome(main));
        GameBoard board = board(activity);
        int lives = board.puzzle.getLives();
        // Each wrong drag costs one life, so after this many drags getLivesConsumed equals the
        // stage's lives, for example 3 of 3.
        for (int i = 0; i < lives; i++) {
            drag(screen(activity), 0, 4, 1, 4);
        }
        assertEquals(lives, board.puzzle.getLivesConsumed());
        waitFor("the no-lives dialog shows", () -> ShadowDialog.getLatestDialog() instanceof LiveRewardDialog
                && ShadowDialog.getLatestDialog().isShowing());
        LiveRewardDialog dialog = (LiveRewardDialog) ShadowDialog.getLatestDialog();

        click(dialog.rewardsButton);
        // The ad reward lowers the consumed count by one (3 to 2 with three lives) and closes the
        // dialog.
        waitFor("the ad gives a life back", () -> board.puzzle.getLivesConsumed() == lives - 1);
        waitFor("the dialog closes", () -> !dialog.isShowing());

        // out of lives a second time: a new dialog
        drag(screen(activity), 0, 4, 1, 4);
        assertEquals(lives, board.puzzle.getLivesConsumed());
        // Comparing against the old dialog proves a fresh dialog came up, not the closed one still
        // reported as latest.
        waitFor("a new no-lives dialog shows", () -> ShadowDialog.getLatestDialog() != dialog
                && ShadowDialog.getLatestDialog() instanceof LiveRewardDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theIdleHintComesOnAFirstOpen() throws Exception {
        PuzzleActivity activity = openNewGame();
        GameBoard board = board(activity);
        // the timer started when the board was shown finds the player idle for over 20 s
        board.lastInteractionTime = System.currentTimeMillis() - 21000;
        // waitFor keeps polling until the timer's next pass has seen the backdated time and set a
        // guide block.
        waitFor("the idle hint shows a block", () -> board.guideInfo.getGuideBlock() != null);
    }

    @Test
    public void pausingTheScreenEndsTheTickTimer() throws Exception {
        PuzzleActivity activity = openNewGame();
        Timer timer = activity.fragment.timer;
        assertNotNull("the board's tick timer runs", timer);
        // callActivityOnPause runs the pause lifecycle directly, and the fragment's timer must be
        // cancelled by it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        // a cancelled Timer takes no more tasks: its thread is gone
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000));
    }

    @Test
    public void dailyBonusIsOfferedOnceADay() throws Exception {
        MainActivity main = StartTest.startMainScreen();
        // A last-day time of one day ago makes today a new day, so opening the puzzle screen
        // offers the bonus.
        Prefs.put("SP_LAST_DAY_TIME", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        int checks = GamePrefs.getCheckNum();
        PuzzleActivity activity = open(newGameFromHome(main));
        Dialog bonus = ShadowDialog.getLatestDialog();
        assertTrue(bonus instanceof DailyBonusDialog);
        assertTrue(bonus.isShowing());

        // OK closes the dialog and grants one check (checks + 1).
        click(bonus.findViewById(R.id.okBtn));
        assertFalse(bonus.isShowing());
        assertEquals(checks + 1, GamePrefs.getCheckNum());
        activity.finish();

        // ShadowDialog.reset clears the latest-dialog record, so the final assertion sees only
        // dialogs from the second open.
        ShadowDialog.reset();
        open(new Intent(main, PuzzleActivity.class));
        assertFalse(ShadowDialog.getLatestDialog() instanceof DailyBonusDialog);
    }

    @Test
    public void settingsOpenTheSettingScreenAndTheThemeDialogSwitchesTheBoardStyle() throws Exception {
        MainActivity main = StartTest.startMainScreen();
        PuzzleActivity activity = open(newGameFromHome(main));
        PuzzleFragment fragment = activity.fragment;

        click(fragment.settingBtn);
        // getNextStartedActivity reads the intent that the click started, without running the
        // settings screen.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());

        click(fragment.dayNightBtn);
        Dialog theme = ShadowDialog.getLatestDialog();
        assertTrue(theme instanceof DayNightDialog);
        // Choosing day with stripes closes the dialog and turns on the striped flag. The render
        // controller's fps reads 1 with the striped board.
        click(theme.findViewById(R.id.day_with_stripe));
        assertFalse(theme.isShowing());
        assertTrue(ScreenUtils.isWhiteWithStripe());
        assertEquals("the board draws striped", 1, RenderController.instance.getFps());

        // night: the puzzle screen takes the change in place; AppCompat would recreate the other
        // screens left open by earlier tests in this process, so only this one stays on its list
        Field screens = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // removeIf keeps only the weak reference whose delegate is this activity's. References
        // already cleared also go, because their get() returns null.
        screens.setAccessible(true);
        ((Collection<?>) screens.get(null)).removeIf(d -> ((WeakReference<?>) d).get() != activity.getDelegate());
        // The board is captured before the switch, so assertSame can prove that night mode did not
        // rebuild it.
        GameBoard board = board(activity);
        click(fragment.dayNightBtn);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.night_fl));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ScreenUtils.isNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertFalse(activity.isDestroyed());
        assertSame(fragment, activity.fragment);
        assertSame(activity, fragment.getActivity());
        assertSame(board, board(activity));
        // After the switch, bg_page resolves to the night color. The same lookup after the day
        // switch must give a different color.
        int night = background(fragment.main_layout);
        assertEquals(activity.getResources().getColor(R.color.bg_page), night);
        // the screens that listen for the theme refresh take it: the home page behind
        assertEquals(night, background(main.homeFragment.rootLayout));
        // the completion view's Double Bonus takes the theme's button fill, under its theme's word
        assertDoubleBonusFill(activity);
        click(fragment.dayNightBtn);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.day_fl));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(activity.getResources().getColor(R.color.bg_page), background(fragment.main_layout));
        assertNotEquals(night, background(fragment.main_layout));
        assertDoubleBonusFill(activity);
        // Back is pressed to leave the puzzle screen, which must then be finishing.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        // the next start reads the stored choice
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        // With the mode unspecified, applyNightMode sets it from the stored choice, which is day
        // here, so MODE_NIGHT_NO. The mode is reset again so later tests start unspecified.
        MyApplication.applyNightMode();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    @Test
    public void screensBuiltWhileNightIsStoredStartAsTheThemeRefreshLeavesThem() throws Exception {
        // Night is stored and applied before any screen exists, so both screens are built under
        // night rather than switched. Their backgrounds must equal what the theme refresh would
        // give them.
        Prefs.putBoolean("isNightMode", true);
        MyApplication.applyNightMode();
        MainActivity main = StartTest.startMainScreen();
        PuzzleActivity activity = open(newGameFromHome(main));
        int night = activity.getResources().getColor(R.color.bg_page);
        assertEquals(night, background(main.homeFragment.rootLayout));
        assertEquals(night, background(activity.fragment.main_layout));
        // Resetting the default night mode keeps night from leaking into later tests in this
        // process.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    @Test
    public void theMistakesDialogOfAFullWrongBoardRestartsTheStage() throws Exception {
        PuzzleActivity activity = openNewGame();
        PuzzleFragment fragment = activity.fragment;
        int level = activity.levelInfo.getLevel();
        int stage = activity.levelInfo.getStage();
        // a wrong block, as the save that fills the board posts the dialog for it
        drag(screen(activity), 0, 4, 1, 4);
        // The wait makes sure the wrong block has reached the stored row before the dialog path
        // runs.
        waitFor("the block is saved", () -> row(level, stage).filledBlockCount > 0);
        // The save task for the current puzzle is built only to hand to ShowErrorDialogRunnable.
        // That runnable is posted on the UI thread with 1, as the save that fills the board would
        // post it.
        ProgressSaveTask save = new ProgressSaveTask(fragment, board(activity).puzzle, false, level, stage, false, false);
        fragment.runOnUiThread(new ShowErrorDialogRunnable(save, 1));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MistakeDialog dialog = (MistakeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Besides the dialog, the screen shows its error hint text.
        assertEquals(View.VISIBLE, fragment.tvErrorHint.getVisibility());

        // Restart closes the dialog, and the stored row's filled count returns to 0 once the stage
        // starts over.
        click(dialog.restartLayout);
        assertFalse(dialog.isShowing());
        waitFor("the stage starts over", () -> row(level, stage).filledBlockCount == 0);
    }

    static void assertDoubleBonusFill(PuzzleActivity activity) {
        // Drawables loaded from one resource share a ConstantState, so assertSame matches the
        // bottom frame's fill to that button drawable without comparing pixels.
        assertSame(activity.getResources().getDrawable(R.drawable.bg_btn_200_36_234_67).getConstantState(),
                activity.fragment.gameCompleteView.binding.bottomFrame.getBackground().getConstantState());
    }

    static int background(View view) {
        // The cast fails the test with a ClassCastException if the background is not a plain
        // ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
