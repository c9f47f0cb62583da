/*
 * Robolectric tests of the built-in event's screen, with public static helpers that other test
 * classes reuse. mainWithBuiltInEvent waits until the event's import state reaches 2,
 * openControllerFromHome taps the home tab's event card and builds the screen from the captured
 * intent, and tapPictureAndPlay selects a grid picture and taps the play area. The screen starts
 * games for a result, so tests read them with getNextStartedActivityForResult; one test plays the
 * puzzle through PuzzleActivityTest helpers and hands a result back. Click throttles of the event
 * and puzzle screens are zeroed before each test and preferences dropped after it.
 */
package com.minovex.game.mobile.fun.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ads.core.AdFormat;

import app.ads.core.AdConfigRepository;
import app.ads.core.PlacementAdUnit;
import app.color.PuzzleParser;
import app.common.Prefs;
import app.database.DatabaseManager;
import app.dialog2.UnlockPictureDialog;
import app.event.achieve.EventFragment;
import app.event.dialog.EventFinishDialog;
import app.progress.GamePrefs;
import app.stage.dao.EventAchieveDaoImpl;
import app.stage.dao.EventDataAccessImpl;
import app.stage.dao.StageDaoImpl;
import app.ui.binding.EventPageBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.game.mobile.StartTest;
import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.PuzzleFileBean;
import com.minovex.game.mobile.data.entity.EventAchieveEntity;
import com.minovex.game.mobile.data.entity.EventEntity;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.event.dialog.EventActionChooseDialog;
import com.minovex.game.mobile.fun.event.help.EventHelpDialog;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.game.PuzzleActivityTest;
import com.minovex.game.mobile.fun.main.MainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * The built-in event's screen as the home tab's event card opens it: three pages of pictures, the
 * lock on the later pages, playing a picture and coming back.
 */
@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {

    /**
     * Id of the built-in event, also used by the achievements test.
     */
    public static final long EVENT = 20000000L;
    /**
     * Level of the event's first page; page i has level FIRST_LEVEL + i, as the first test checks.
     */
    public static final int FIRST_LEVEL = 200000000;

    @After
    public void forgetPreferences() {
        Prefs.preferences = null;
    }

    @Before
    public void clearThrottles() {
        // Zeroing both last click times lets each test's first tap pass the throttle checks.
        EventActivity.lastClickTime = 0;
        PuzzleActivity.lastClickTime = 0;
    }

    /** The main screen once the built-in event has been fully imported (its later pages come last). */
    public static MainActivity mainWithBuiltInEvent() throws InterruptedException {
        MainActivity main = StartTest.startMainScreen();
        // waitFor polls until the event row exists with download state 2; only then are all its
        // pages imported.
        PuzzleActivityTest.waitFor("the built-in event is imported", () -> {
            EventEntity e = DatabaseManager.instance.getEventDao().getEventById(EVENT);
            return e != null && e.downloadStates == 2;
        });
        return main;
    }

    /** The event screen the home tab's event card opens. */
    public static EventActivity openFromHome(MainActivity main) {
        return openControllerFromHome(main).get();
    }

    public static ActivityController<EventActivity> openControllerFromHome(MainActivity main) {
        // Idling lets the home tab show the event card, and clearing the queue makes the intent
        // read after the click the one the card started.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        shadowOf(main).clearNextStartedActivities();
        main.homeFragment.flEvent.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("the event card opened a screen", intent);
        assertEquals(EventActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<EventActivity> controller =
                Robolectric.buildActivity(EventActivity.class, intent).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return controller;
    }

    public static EventFragment page(EventActivity activity, int i) {
        // The activity's page list is cast to EventFragment to reach each page's grid, adapters
        // and view model.
        return (EventFragment) activity.pages.get(i);
    }

    public static EventPageBinding binding(EventActivity activity) {
        return (EventPageBinding) activity.eventBinding;
    }

    public static StageDaoImpl stages() {
        return (StageDaoImpl) DatabaseManager.instance.getStageDao();
    }

    /** Taps the picture at a grid position, then the play button under the card. */
    public static void tapPictureAndPlay(EventActivity activity, int page, int position) {
        RecyclerView grid = page(activity, page).eventRecyclerView;
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        assertNotNull("picture " + position + " is on screen", holder);
        // Tapping the picture selects it; tapping the title layout afterwards starts play or shows
        // a choice dialog for the selected picture.
        holder.itemView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.eventBinding.titleLayout.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void builtInEventShowsThreePagesWithOnlyTheFirstOpen() throws Exception {
        EventActivity activity = openFromHome(mainWithBuiltInEvent());
        EventPageBinding binding = binding(activity);

        assertEquals(3, activity.pages.size());
        // The three pages hold 4, 9 and 16 pictures.
        int[] counts = {4, 9, 16};
        for (int i = 0; i < 3; i++) {
            assertEquals(FIRST_LEVEL + i, page(activity, i).level);
            assertEquals(counts[i], page(activity, i).eventAdapter.getItemCount());
        }
        // Only the first page starts enabled; the later pages stay locked until the page before
        // them is finished.
        assertTrue(page(activity, 0).viewModel.enabledLiveData.getValue());
        assertFalse(page(activity, 1).viewModel.enabledLiveData.getValue());
        assertFalse(page(activity, 2).viewModel.enabledLiveData.getValue());
        assertEquals(0, activity.viewPager.getCurrentItem());
        // The counter reads finished pictures over the page's total, 0 of 4 on a fresh import.
        assertEquals("0/4", binding.tvActive.getText().toString());
        assertEquals("Pets Event", binding.tvTitle.getText().toString());
        // The actual text is the failure message, so a wrong value shows what was displayed.
        assertTrue(binding.tvPlay.getText().toString(), binding.tvPlay.getText().toString().startsWith("2d"));

        // the collection list holds the page's collection adapter
        assertSame(page(activity, 0).collectionAdapter, page(activity, 0).collectionRecyclerView.getAdapter());

        // the help shows on the first visit, its first page worded, and again from its button
        EventHelpDialog help = (EventHelpDialog) activity.getSupportFragmentManager().findFragmentByTag("EventHelpDialog");
        assertNotNull(help);
        assertEquals(activity.getString(R.string.event_help_tip1), help.descTxt.getText().toString());
        assertEquals(activity.getString(R.string.Continue), help.actionBtn.getText().toString());
        // Dismissing the first-visit help and seeing it gone confirms that the tip image opens it
        // again.
        help.dismiss();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("EventHelpDialog"));
        binding.tipImage.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("EventHelpDialog"));
    }

    @Test
    public void playingTheLastPictureOfAPageAwardsThePostcardAndUnlocksTheNextPage() throws Exception {
        MainActivity main = mainWithBuiltInEvent();
        List<StageEntity> first = stages().getStagesByLevel(FIRST_LEVEL);
        // The first three pictures of page 0 are stored finished before the screen opens, so it
        // shows 3/4 and position 3 is the only unfinished picture.
        for (int i = 0; i < 3; i++) {
            StageEntity s = first.get(i);
            s.isEverCompleted = true;
            s.isCompleted = true;
            s.filledBlockCount = s.allBlockCount;
            stages().updateStage(s);
        }
        StageEntity last = first.get(3);
        // The hint count is read now so the reward can be checked as a difference.
        int hints = GamePrefs.getHintExtraNum();
        ActivityController<EventActivity> controller = openControllerFromHome(main);
        EventActivity activity = controller.get();
        assertEquals("3/4", binding(activity).tvActive.getText().toString());
        assertFalse(page(activity, 1).viewModel.enabledLiveData.getValue());

        tapPictureAndPlay(activity, 0, 3);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("play started the game", started);
        assertEquals(PuzzleActivity.class.getName(), started.intent.getComponent().getClassName());
        PuzzleFileBean bean = (PuzzleFileBean) started.intent.getSerializableExtra("FILE_BEAN");
        assertEquals(FIRST_LEVEL, bean.getLevel());
        assertEquals(last.stage, bean.getStage());
        // Entrance type 6 marks a game started from the event screen, and the event id travels
        // with it.
        assertEquals(6, started.intent.getIntExtra("GAME_ENTRANCE_TYPE", -1));
        assertEquals(EVENT, started.intent.getLongExtra("EVENT_ID", -1));

        // The event screen is paused as if the game covered it, and resumed after the result comes
        // back.
        controller.pause();
        PuzzleActivity game = PuzzleActivityTest.open(started.intent);
        // the answer blocks one by one, each stored before the next (at a player's pace)
        List<Block> answers = PuzzleActivityTest.board(game).puzzle.getResolveBlockList();
        // Each answer block is placed and its stored progress size waited for before the next, so
        // the saves do not overlap.
        for (Block answer : answers) {
            PuzzleActivityTest.place(PuzzleActivityTest.screen(game), answer);
            PuzzleActivityTest.waitFor("the progress is stored",
                    () -> stages().getStageByLevelAndStage(FIRST_LEVEL, last.stage).progressSize
                            == PuzzleActivityTest.board(game).puzzle.getProgressList().size());
        }
        PuzzleActivityTest.waitFor("the picture is stored completed",
                () -> stages().getStageByLevelAndStage(FIRST_LEVEL, last.stage).isEverCompleted);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        EventAchieveEntity achieve = ((EventAchieveDaoImpl) DatabaseManager.instance.getEventAchieveDao())
                .findByEventAndCard(EVENT, 1);
        assertNotNull("the first postcard is an achievement", achieve);
        assertTrue(achieve.postcardImg, achieve.postcardImg.endsWith("postcard_20000000/postcard1.png"));
        // The hint count rises by 5, the same bonus the finish dialog reports.
        assertEquals(hints + 5, GamePrefs.getHintExtraNum());

        // the result the completion view's event button hands back (GameCompleteView.finishWithResult)
        Intent result = new Intent().putExtra("LEVEL", FIRST_LEVEL).putExtra("STAGE", last.stage);
        game.finish();
        // The result is delivered for the same intent the screen started, as the game's event
        // button would return it.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        controller.resume();
        // the return animation ends with the lock's Lottie; Robolectric keeps the window GONE, which holds
        // Lottie back until its drawable is shown
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LottieAnimationView lock = activity.findViewById(R.id.anim_root).findViewById(R.id.lottie_view);
        // Marking the drawable visible lets the lock animation run under Robolectric, where the
        // window stays GONE.
        lock.getDrawable().setVisible(true, false);
        // Six seconds of idling cover the lock animation and the finish dialog that follows.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        EventFinishDialog finish = (EventFinishDialog) page(activity, 0).getChildFragmentManager()
                .findFragmentByTag("EventFinishOneDialog");
        assertNotNull("the finish dialog shows", finish);
        assertEquals(5, finish.bonusCount);
        assertTrue(finish.title.endsWith("postcard1.png"));
        assertTrue(page(activity, 0).viewModel.allCompletedLiveData.getValue());
        assertTrue("the second page opens", page(activity, 1).viewModel.enabledLiveData.getValue());
    }

    @Test
    public void aLockedPictureOfAnEarlierEventPlaysAfterTheUnlockCountdown() throws Exception {
        MainActivity main = mainWithBuiltInEvent();
        // a later event has taken over: the built-in one is no longer the running event
        EventEntity builtIn = DatabaseManager.instance.getEventDao().getEventById(EVENT);
        // Status 2 is stored for the built-in event, and insertEvent writes the changed row back.
        builtIn.currentStatus = 2;
        ((EventDataAccessImpl) DatabaseManager.instance.getEventDao()).insertEvent(builtIn);
        // as the collection's event list opens it
        Intent intent = new Intent(main, EventActivity.class).putExtra("EVENT_ID", EVENT).putExtra("IS_COLLECTION", true);
        EventActivity activity = Robolectric.buildActivity(EventActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Opened as from the collection's event list, the screen hides its back button.
        assertFalse(activity.viewModel.showBackLiveData.getValue());

        shadowOf(activity).clearNextStartedActivities();
        tapPictureAndPlay(activity, 0, 1);
        // The locked picture opens an unlock dialog instead of starting the game.
        assertNull("a locked picture does not start at once", shadowOf(activity).getNextStartedActivity());
        UnlockPictureDialog unlock = (UnlockPictureDialog) ShadowDialog.getLatestDialog();
        assertTrue(unlock.isShowing());

        // no reward ad to show (the ad config names no rewarded placement): a seven-second countdown, then
        // the picture plays
        Map<String, PlacementAdUnit> placements = AdConfigRepository.InstanceHolder.INSTANCE.placements;
        // Rewarded placements are taken out of the shared ad config so no reward ad can be found,
        // which makes the dialog fall back to its countdown.
        Map<String, PlacementAdUnit> rewarded = new HashMap<>();
        for (Map.Entry<String, PlacementAdUnit> e : placements.entrySet()) {
            if (e.getValue().type == AdFormat.REWARDED) {
                rewarded.put(e.getKey(), e.getValue());
            }
        }
        placements.keySet().removeAll(rewarded.keySet());
        try {
            unlock.rewardsButton.performClick();
        } finally {
            // The removed placements are put back even if the click throws, so later tests see the
            // full config.
            placements.putAll(rewarded);
        }
        assertEquals("7", unlock.countText.getText().toString());
        // Polls at most 200 rounds of 50 ms sleep and 50 ms idling, about ten seconds of looper
        // time, ending once the dialog closes.
        for (int i = 0; i < 200 && unlock.isShowing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertFalse("the countdown closed the dialog", unlock.isShowing());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the countdown started the game", started);
        PuzzleFileBean bean = (PuzzleFileBean) started.intent.getSerializableExtra("FILE_BEAN");
        assertEquals(FIRST_LEVEL, bean.getLevel());
        // The game opens the picture at grid position 1, the second stage of the first page.
        assertEquals(stages().getStagesByLevel(FIRST_LEVEL).get(1).stage, bean.getStage());
        // Entrance type 7 marks a picture unlocked after the countdown.
        assertEquals(7, started.intent.getIntExtra("GAME_ENTRANCE_TYPE", -1));
    }

    @Test
    public void aStartedPictureOffersContinueOrRestart() throws Exception {
        MainActivity main = mainWithBuiltInEvent();
        StageEntity started = stages().getStagesByLevel(FIRST_LEVEL).get(0);
        // The first picture is given progress of 2 entries and 3 filled blocks, so the screen
        // treats it as started.
        started.progressSize = 2;
        started.filledBlockCount = 3;
        started.lastEditTime = System.currentTimeMillis();
        stages().updateStage(started);
        EventActivity activity = openFromHome(main);
        Fragment help = activity.getSupportFragmentManager().findFragmentByTag("EventHelpDialog");
        ((DialogFragment) help).dismiss();

        tapPictureAndPlay(activity, 0, 0);
        EventActionChooseDialog choose = (EventActionChooseDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("EventActionChooseDialog");
        assertNotNull(choose);
        assertEquals(View.VISIBLE, choose.continueBtn.getVisibility());
        assertEquals(View.VISIBLE, choose.restartBtn.getVisibility());
        choose.continueBtn.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent game = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(started.stage, ((PuzzleFileBean) game.getSerializableExtra("FILE_BEAN")).getStage());
        // Continuing leaves the stored progress at 2 entries.
        assertEquals(2, stages().getStageByLevelAndStage(FIRST_LEVEL, started.stage).progressSize);

        // The puzzle screen's click time is zeroed again, because the second play tap follows the
        // first within the same test.
        PuzzleActivity.lastClickTime = 0;
        activity.eventBinding.titleLayout.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        choose = (EventActionChooseDialog) activity.getSupportFragmentManager().findFragmentByTag("EventActionChooseDialog");
        choose.restartBtn.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        StageEntity reset = stages().getStageByLevelAndStage(FIRST_LEVEL, started.stage);
        assertEquals(0, reset.progressSize);
        assertEquals(0, reset.filledBlockCount);
        // Restart clears the stored progress size, the filled blocks and the progress list held
        // inside the game content.
        assertEquals(0, PuzzleParser.parsePuzzle(reset.gameContent).getProgressList().size());
        game = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(started.stage, ((PuzzleFileBean) game.getSerializableExtra("FILE_BEAN")).getStage());
    }
}
