/*
 * Robolectric tests for what follows a solved stage: the stored stage rows, the completion view,
 * its buttons, and the interstitial before the next game. finish solves the screen's stage and
 * waits for the completion view. nextGame presses New game and a level in the sheet, then steps
 * frames until a different GameBoard is loaded and the hint layers are ready. startWithAds resets
 * the ad layer and waits for the interstitial placement. The test object also subscribes on the
 * default EventBus to collect IntPair events in posted. reset unregisters it and clears the
 * billing flag and preferences, so static state does not carry into later tests.
 */
package com.minovex.game.mobile.fun.game.gameComplete;

import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.board;
import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.frames;
import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.newGameFromHome;
import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.open;
import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.openNewGame;
import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.row;
import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.solve;
import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.startPuzzle;
import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import app.ad.config.AdConfigManager;
import app.billing.BillingManager;
import app.color.AdsUtil;
import app.color.PuzzleJsonParser;
import app.color.ShareHelperTest;
import app.color.StageUtils;
import app.common.Prefs;
import app.database.DatabaseManager;
import app.game2.GameBoard;
import app.game2.HintSettings;
import app.model.IntPair;
import app.progress.GamePrefs;
import app.progress.StageRepository;
import app.progress.TrophyHelper;
import app.screen.AdsInitializer;
import app.stage.dao.DailyChallengeDaoImpl;

import com.android.billingclient.api.BillingClient;
import com.minovex.game.mobile.StartTest;
import com.minovex.game.mobile.data.entity.DailyChallengeEntity;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.event.EventActivity;
import com.minovex.game.mobile.fun.event.EventActivityTest;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.game.dialog.PuzzleNewGameDialog;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.minovex.game.mobile.fun.main.tab.home.HomeFragmentTest;
import com.minovex.game.mobile.widget.StageAdapterView;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.threeten.bp.LocalDate;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * What follows the last block of a stage: the stored bookkeeping, the completion view and its buttons, and the
 * interstitial on the way to the next game.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCompleteViewTest {

    /**
     * Filled only while this instance is registered on the EventBus, in the order the events
     * arrive.
     */
    final List<IntPair> posted = new ArrayList<>();

    /**
     * EventBus hands each posted IntPair to this method, on the posting thread by default.
     */
    @Subscribe
    public void onStage(IntPair pair) {
        posted.add(pair);
    }

    @Before
    public void clearLaunchThrottle() {
        // lastClickTime is static, so zeroing it keeps an earlier test's launch time from
        // affecting this test's screen opens.
        PuzzleActivity.lastClickTime = 0;
    }

    @After
    public void reset() {
        // The paid flag would make every later purchase succeed. The subscriber is unregistered
        // only if a test registered it, since not every test does.
        BillingClient.paid = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Prefs.preferences = null;
    }

    /** A stage the player finished before. */
    static void finishedBefore(int level, int stage) {
        // The row is read, marked completed once, and saved back, so later screens treat the stage
        // as done. The row must already be stored, or the field writes fail on null.
        StageEntity entity = row(level, stage);
        entity.isCompleted = true;
        entity.isEverCompleted = true;
        entity.completeCount = 1;
        StageRepository.getInstance().saveStage(entity);
    }

    /** Solves the screen's stage and waits for the completion view. */
    static GameCompleteView finish(PuzzleActivity activity) throws InterruptedException {
        // solve places the stage's blocks. The view is then polled until it turns VISIBLE, since
        // completion arrives after the last block.
        solve(activity);
        GameCompleteView view = activity.fragment.gameCompleteView;
        waitFor("the completion view shows", () -> view.getVisibility() == View.VISIBLE);
        return view;
    }

    static void click(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** New game from the completion view, then a level in the new-game sheet; the board loads on the GL thread. */
    static void nextGame(PuzzleActivity activity, int level) throws InterruptedException {
        click(activity.fragment.gameCompleteView.binding.secondButton);
        PuzzleNewGameDialog sheet = (PuzzleNewGameDialog) activity.fragment.getChildFragmentManager().findFragmentByTag("PuzzleNewGameDialog");
        assertNotNull("the new-game sheet shows", sheet);
        GameBoard finished = board(activity);
        // The array maps level 0 to 3 onto easy, medium, hard and expert. Any other value throws
        // ArrayIndexOutOfBoundsException.
        click(new View[] {sheet.easyBtn, sheet.mediumBtn, sheet.hardBtn, sheet.expertBtn}[level]);
        // Each poll runs one frame, because the board loads on the GL thread. Polling ends when
        // the board object differs from the finished one and the hint layers are ready.
        waitFor("the next stage is on the board", () -> {
            frames(activity, 1);
            return board(activity) != finished && HintSettings.getInstance().layersReady;
        });
        // One more idle second lets the UI work posted by the load run before the test checks the
        // views.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** A returning user's main screen whose ad layer starts anew (its state outlives a test in this process). */
    static MainActivity startWithAds() throws InterruptedException {
        AdsInitializer.getInstance().initState = -1;
        AdConfigManager.instance = null;
        GamePrefs.setNewUser(false);
        MainActivity main = StartTest.startMainScreen();
        // The wait ends only when the interstitial placement reports ready, so the ad tests never
        // start before it has loaded.
        waitFor("the interstitial is loaded", () -> AdsUtil.isPlacementReady("HappyPixeld_Android_Inter", "test"));
        return main;
    }

    static long lastInterstitial() {
        // 0 is the default when no interstitial time was stored, so any positive value means an
        // interstitial was shown.
        return Prefs.get("SP_KEY_LAST_INTER_ADS_SHOW_TIME", 0L);
    }

    @Test
    public void completionStoresTheStageAndItsCollectionCopyAndShowsTheView() throws Exception {
        PuzzleActivity activity = openNewGame();
        int level = activity.levelInfo.getLevel();
        int stage = activity.levelInfo.getStage();
        // The count is read before solving, to check that a first completion leaves it unchanged.
        int count = row(level, stage).completeCount;
        GameCompleteView view = finish(activity);

        assertEquals(View.VISIBLE, view.binding.mainPanel.getVisibility());
        // The completion view takes the board's place, and the game container goes INVISIBLE.
        assertEquals(View.INVISIBLE, activity.fragment.gameContainer.getVisibility());
        // the finished picture, with its replay button over it
        assertTrue(view.binding.dimFrame.getChildAt(0) instanceof StageAdapterView);
        // dimFrame holds the finished picture at index 0 and burstImage, the replay button, at
        // index 1.
        assertEquals(view.burstImage, view.binding.dimFrame.getChildAt(1));
        waitFor("the stage row reads completed", () -> row(level, stage).isCompleted);
        StageEntity done = row(level, stage);
        assertTrue(done.isEverCompleted);
        assertEquals("a first completion keeps the count", count, done.completeCount);
        // the finished picture is kept for the collection at level + 10
        waitFor("the collection copy is stored", () -> row(level + 10, stage) != null);
        StageEntity copy = row(level + 10, stage);
        assertTrue(copy.isEverCompleted);
        // The copy's gameContent is decrypted and parsed to prove that the stored puzzle is the
        // completed one.
        assertTrue(PuzzleJsonParser.parsePuzzle(StageUtils.decrypt(copy.gameContent)).isCompleted());
    }

    @Test
    public void replayHidesTheViewAndHomeFinishesTheScreen() throws Exception {
        PuzzleActivity activity = openNewGame();
        GameCompleteView view = finish(activity);
        // Registering only after finish means that only the button clicks' events land in posted.
        EventBus.getDefault().register(this);

        // Replay hides the view and posts one IntPair, with the level as column and the stage as
        // row, while the screen stays open.
        click(view.binding.checkFrame);
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(1, posted.size());
        assertEquals(activity.levelInfo.getLevel(), posted.get(0).column);
        assertEquals(activity.levelInfo.getStage(), posted.get(0).row);
        assertFalse(activity.isFinishing());

        // The left panel finishes the screen and posts a second event.
        click(view.binding.leftPanel);
        assertTrue(activity.isFinishing());
        assertEquals(2, posted.size());
    }

    @Test
    public void shareAndSaveShowOnTheCompletionViewAndShareThePicture() throws Exception {
        ShareHelperTest.MediaStoreStandIn.dir = Files.createTempDirectory("media").toFile();
        // The provider is registered under MediaStore.AUTHORITY before the screen opens, so media
        // calls made by the share flow resolve to it.
        Robolectric.setupContentProvider(ShareHelperTest.MediaStoreStandIn.class, MediaStore.AUTHORITY);
        PuzzleActivity activity = openNewGame();
        GameCompleteView view = finish(activity);
        waitFor("the share buttons show", () -> view.binding.progressFrame.getVisibility() == View.VISIBLE
                && view.binding.progressFrame.findViewById(R.id.download_btn) != null);

        HomeFragmentTest.drain();
        click(view.binding.progressFrame.findViewById(R.id.share_btn));
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can then
        // take it and check that it is ACTION_SEND.
        waitFor("the picture is shared", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_SEND, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void viewInCollectionHandsTheEventPictureBack() throws Exception {
        MainActivity main = EventActivityTest.mainWithBuiltInEvent();
        // with two event pictures finished before, the completion offers the collection
        finishedBefore(EventActivityTest.FIRST_LEVEL, 2);
        finishedBefore(EventActivityTest.FIRST_LEVEL, 3);
        EventActivity event = EventActivityTest.openFromHome(main);
        EventActivityTest.tapPictureAndPlay(event, 0, 0);
        // The event screen starts the puzzle for a result. Its intent is taken from the shadow and
        // opened directly.
        PuzzleActivity activity = open(shadowOf(event).getNextStartedActivityForResult().intent);
        GameCompleteView view = finish(activity);
        assertEquals(View.VISIBLE, view.binding.coverFrame.getVisibility());

        // View in collection finishes with RESULT_OK and hands back the event level, the stage and
        // IS_COLLECTION true.
        click(view.binding.coverFrame);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(EventActivityTest.FIRST_LEVEL, result.getIntExtra("LEVEL", -1));
        assertEquals(activity.levelInfo.getStage(), result.getIntExtra("STAGE", -1));
        assertTrue(result.getBooleanExtra("IS_COLLECTION", false));
    }

    @Test
    public void theFirstFinishedEventPictureDoesNotOfferTheCollection() throws Exception {
        EventActivity event = EventActivityTest.openFromHome(EventActivityTest.mainWithBuiltInEvent());
        EventActivityTest.tapPictureAndPlay(event, 0, 0);
        PuzzleActivity activity = open(shadowOf(event).getNextStartedActivityForResult().intent);
        GameCompleteView view = finish(activity);
        // With no earlier finished pictures the collection cover stays GONE.
        assertEquals(View.GONE, view.binding.coverFrame.getVisibility());
    }

    @Test
    public void newGameOpensTheFirstOpenStageOfTheChosenLevel() throws Exception {
        MainActivity main = StartTest.startMainScreen();
        // With stage 0 of level 1 finished before, the first open stage of level 1 is stage 1.
        finishedBefore(1, 0);
        PuzzleActivity activity = open(startPuzzle(main, 0, 0));
        finish(activity);

        // Index 1 picks the medium button, which must open level 1's stage 1 and bring the board
        // back in place of the completion view.
        nextGame(activity, 1);
        assertEquals(1, activity.fragment.gameController.currentLevel.getLevel());
        assertEquals(1, activity.fragment.gameController.currentLevel.getStage());
        assertEquals(row(1, 1).name, board(activity).puzzle.getName());
        assertEquals(View.GONE, activity.fragment.gameCompleteView.getVisibility());
        assertEquals(View.VISIBLE, activity.fragment.gameContainer.getVisibility());
        assertFalse(activity.fragment.levelInfo.isFinished());
    }

    @Test
    public void interstitialComesWithTheNextGameFromTheThirdFinishedHardStage() throws Exception {
        MainActivity main = startWithAds();
        // Stage 0 of level 2 is stored done and stage 1 is opened, so finishing it makes the
        // second finished hard stage.
        finishedBefore(2, 0);
        PuzzleActivity activity = open(startPuzzle(main, 2, 1));

        // the second finished hard stage: no interstitial
        finish(activity);
        nextGame(activity, 2);
        // Four idle seconds give an interstitial time to show before the test checks that no show
        // time was stored.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(0L, lastInterstitial());
        // The next game moved on to stage 2, the third hard stage, which is finished below.
        assertEquals(2, activity.fragment.gameController.currentLevel.getStage());

        // the third one: the interstitial shows on the way to the next game
        finish(activity);
        nextGame(activity, 2);
        waitFor("the interstitial was shown", () -> lastInterstitial() > 0);
        assertEquals(View.GONE, activity.fragment.gameCompleteView.getVisibility());
    }

    @Test
    public void removeAdsStopsTheInterstitial() throws Exception {
        // The paid flag lets the purchase succeed, and the wait ends once the stored feature flag
        // is set.
        BillingClient.paid = true;
        MainActivity main = StartTest.startMainScreen();
        BillingManager.getInstance().launchPurchase(main, "banana_happy_pixel_remove_ads", null);
        waitFor("remove-ads bought", GamePrefs::isFeatureEnabled);
        // Three hard stages are stored finished before an easy stage is solved. With remove-ads
        // bought, no interstitial time may be stored on the way to the next game.
        finishedBefore(2, 0);
        finishedBefore(2, 1);
        finishedBefore(2, 2);
        PuzzleActivity activity = open(startPuzzle(main, 0, 0));
        finish(activity);
        nextGame(activity, 0);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(0L, lastInterstitial());
    }

    @Test
    public void todaysDailyIsStoredDoneAndContinueHandsTheDateBackToTheCalendar() throws Exception {
        HomeFragmentTest.waitForBundledStages();
        LocalDate today = LocalDate.now();
        // a day finished before: continue does not go on to another day
        HomeFragmentTest.completeDay(today.minusDays(1));
        MainActivity main = StartTest.startMainScreen();
        // The tab click switches to the challenge page. The idle and drain let it lay out before
        // its start button is pressed.
        main.bottomTabView.challengeTab.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        HomeFragmentTest.drain();
        click(main.challengeFragment.startBtn);
        // The started puzzle intent is read from the application's shadow and opened.
        PuzzleActivity activity = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        GameCompleteView view = finish(activity);

        // Today's stored row is looked up by year, month and day to confirm that it is marked
        // completed.
        DailyChallengeEntity day = ((DailyChallengeDaoImpl) DatabaseManager.instance.getDailyChallengeDao())
                .findByDate(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        assertTrue(day.isCompleted);
        // A daily shows Continue (the third button) instead of New game, and the star text reads
        // the month name and the day.
        assertEquals(View.VISIBLE, view.binding.thirdButton.getVisibility());
        assertEquals(View.GONE, view.binding.secondButton.getVisibility());
        assertEquals(TrophyHelper.getMonthName(main, today.getMonthValue()) + " " + today.getDayOfMonth(),
                view.binding.starText.getText().toString());

        // Continue finishes with RESULT_OK and today's date as the DATE extra, not another day's.
        click(view.binding.thirdButton);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(today, shadowOf(activity).getResultIntent().getSerializableExtra("DATE"));
    }

    @Test
    public void theRewardedAdOfTheCompletionViewGrantsThreeChecks() throws Exception {
        MainActivity main = startWithAds();
        waitFor("the rewarded ad is loaded", () -> AdsUtil.isPlacementReady("HappyPixeld_Android_Reward", "test"));
        PuzzleActivity activity = open(newGameFromHome(main));
        // The stage from a home new game runs in mode 2 here, and the bonus below is checked for
        // that mode.
        assertEquals(2, activity.fragment.mode);
        int checks = GamePrefs.getCheckNum();
        GameCompleteView view = finish(activity);
        assertEquals(View.VISIBLE, view.binding.bottomFrame.getVisibility());

        // The bottom frame's ad adds 3 checks to the stored count and records one bonus ad in
        // BONUS_ADS_TIMES.
        click(view.binding.bottomFrame);
        assertEquals(checks + 3, GamePrefs.getCheckNum());
        assertEquals(1, Prefs.get("BONUS_ADS_TIMES", 0));
    }
}
