/*
 * Robolectric tests that drive the collection tab of a started main screen with real taps and
 * looper idling, then check its views, adapters, dialogs and the intents those taps start. The
 * static helpers form the path each test takes: collected saves copies of bundled stages as
 * collection pictures, openTab and openPage reach one difficulty page, awaitPictures polls until
 * that page's adapter fills, and started and assertPuzzle take and check the next launched
 * activity. Preferences are dropped before the first test and after each one, and throttles are
 * cleared before each, so stored state and click timing from one test do not reach the next.
 */
package com.minovex.game.mobile.fun.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.collection.CollectionEventAdapter;
import app.collection.CollectionItemAdapter;
import app.collection.CollectionPagerAdapter;
import app.common.Prefs;
import app.database.DatabaseManager;
import app.model.TokenHolder;
import app.progress.StageRepository;
import app.stage.dao.EventDataAccessImpl;

import com.minovex.game.mobile.StartTest;
import com.minovex.game.mobile.bean.PuzzleFileBean;
import com.minovex.game.mobile.bean.PuzzleThumbNoAnimation;
import com.minovex.game.mobile.data.entity.EventEntity;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.event.EventActivity;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.minovex.game.mobile.fun.main.tab.dc.dialog.CollectionHelpDialog;
import com.minovex.game.mobile.fun.main.tab.dc.dialog.CollectionRestartDialog;
import com.minovex.game.mobile.fun.main.tab.home.HomeFragmentTest;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The collection tab of the running main screen: finished pictures by difficulty, load more, a tapped picture,
 * the events and help.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionFragmentTest {

    @BeforeClass
    public static void freshPrefsForTheFirstTest() {
        Prefs.preferences = null;
    }

    @After
    public void freshPrefsForTheNextTest() throws Exception {
        // Preferences are reset through the home tab test's helper, so both test classes start
        // from the same state.
        HomeFragmentTest.dropPrefs();
    }

    @Before
    public void clearThrottles() {
        HomeFragmentTest.clearThrottles();
        // With the restart dialog's last show time at zero, the first tap on a picture opens it;
        // the picture test zeroes it again before each reopening, because tap clears only the home
        // tab's throttles.
        CollectionRestartDialog.lastShowTime = 0;
    }

    /** A picture of the collection as a finished game stores it: a copy of the stage at level + 10. */
    static StageEntity collected(int level, int stage, boolean completed) {
        // The stage argument is used as a list index into level 1001's stages, so the first test's
        // stages 1 to 20 need at least 21 stages in that level; bundled stages must already be
        // imported.
        StageEntity puzzle = DatabaseManager.instance.getStageDao().getStagesByLevel(1001).get(stage);
        // The copy keeps the bundled puzzle's content, name and id but takes the given level and
        // stage, for example level 11 for the Medium page (difficulty 1 + 10) and level 12 for
        // Hard.
        StageEntity copy = new StageEntity(level, stage, completed, puzzle.gameContent, puzzle.name, puzzle.id);
        // Marked ever completed even when completed is false, so an unfinished copy still appears
        // on its page; the Hard page in the picture test lists both of its copies.
        copy.isEverCompleted = true;
        copy.allBlockCount = puzzle.allBlockCount;
        // Stamped with the current time, so copies saved in a loop get non-decreasing edit times;
        // the first test expects the last one saved, stage 20, at the top of the page.
        copy.lastEditTime = System.currentTimeMillis();
        StageRepository.getInstance().saveStage(copy);
        return copy;
    }

    static CollectionFragment openTab(MainActivity main) {
        main.bottomTabView.collectionTab.performClick();
        // A second of idling lets the tab switch and fragment transaction finish before the
        // resumed check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(main.collectionFragment.isResumed());
        return main.collectionFragment;
    }

    /** The Games tab, then the difficulty page (0 Easy .. 3 Expert), waiting for its pictures. */
    static CollectionItemFragment openPage(CollectionFragment collection, int difficulty, int pictures) throws Exception {
        // Outer tab 1 is the Games pager; tab 0 holds the events list, as the events test reads
        // fragments.get(0).
        tap(collection.mTabLayout.getTabAt(1).view);
        assertEquals(1, collection.mViewPager.getCurrentItem());
        CollectionNormalFragment games =
                (CollectionNormalFragment) ((CollectionPagerAdapter) collection.mViewPager.getAdapter()).fragments.get(1);
        // The difficulty index picks both the inner tab and the fragment at the same position in
        // the inner pager's list, so tab order and fragment order must match.
        tap(games.mTabLayout.getTabAt(difficulty).view);
        CollectionItemFragment page =
                (CollectionItemFragment) ((CollectionPagerAdapter) games.mViewPager.getAdapter()).fragments.get(difficulty);
        assertTrue(page.isResumed());
        // A count of 0 skips the wait, for pages expected to stay empty.
        awaitPictures(page, pictures);
        return page;
    }

    static void awaitPictures(CollectionItemFragment page, int count) throws InterruptedException {
        // Polls at most 100 rounds; each sleeps 50 ms of real time for the background load, then
        // runs 100 ms of posted main-thread work, and the loop stops once the adapter exists with
        // at least count items.
        for (int i = 0; i < 100 && count > 0 && (page.adapter == null || page.adapter.getItemCount() < count); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // For count 0 nothing is checked; otherwise the page must end with exactly count items, so
        // a load that overshoots also fails.
        if (count > 0) {
            assertEquals(count, page.adapter.getItemCount());
        }
    }

    static void tap(View view) {
        // Throttles are cleared on every tap because one test taps many times within the click
        // window, and idling plus draining first lets earlier work settle before the click.
        HomeFragmentTest.clearThrottles();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        HomeFragmentTest.drain();
        view.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static Intent started() {
        // Taking the next started intent removes it from Robolectric's queue, so each call
        // consumes one start and a tap that started nothing fails here.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        return intent;
    }

    static void assertPuzzle(Intent intent, StageEntity stage, int entrance) {
        assertEquals(PuzzleActivity.class.getName(), intent.getComponent().getClassName());
        PuzzleFileBean bean = (PuzzleFileBean) intent.getSerializableExtra("FILE_BEAN");
        assertEquals(stage.level, bean.getLevel());
        assertEquals(stage.stage, bean.getStage());
        assertEquals("collection", intent.getStringExtra("FROM"));
        // The -1 default makes a missing entrance extra fail instead of matching by chance.
        assertEquals(entrance, intent.getIntExtra("GAME_ENTRANCE_TYPE", -1));
    }

    @Test
    public void gamesPageListsFinishedPicturesAndLoadsTheNextFifteenAtTheEnd() throws Exception {
        HomeFragmentTest.waitForBundledStages();
        // Twenty copies at level 11 fill the Medium page; only the first 15 load at first, so
        // openPage waits for 15.
        for (int stage = 1; stage <= 20; stage++) {
            collected(11, stage, true);
        }
        MainActivity main = StartTest.startMainScreen();
        CollectionItemFragment medium = openPage(openTab(main), 1, 15);
        CollectionItemAdapter pictures = medium.adapter;
        assertEquals(View.VISIBLE, medium.mRefreshLayout.getVisibility());
        assertEquals(View.GONE, medium.noCollectionLayout.getVisibility());
        // The newest copy, stage 20, heads the grid, and its item is a thumbnail without
        // animation.
        assertEquals(20, pictures.stages.get(0).stage);
        assertTrue(pictures.items.get(0) instanceof PuzzleThumbNoAnimation);

        // Scrolled to the end, the grid pulled up once more asks for the next page.
        medium.mRecyclerView.scrollToPosition(14);
        // Position 14 is the last of the first 15 items; idling lets the scroll settle before the
        // pull.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        long now = SystemClock.uptimeMillis();
        // The synthetic gesture shares one down time and drags from y 400 up to y 100, a 300-pixel
        // upward pull that asks for the next page.
        medium.mRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        medium.mRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        medium.mRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        awaitPictures(medium, 20);
        // The second load adds the remaining 5, so 15 + 5 = 20 items and the offset moves to 20.
        assertEquals(20, medium.offset);
        // Stage 1, saved first and so oldest, ends last at index 19.
        assertEquals(1, pictures.stages.get(19).stage);

        // Nothing is left: a further pull asks for nothing more.
        now = SystemClock.uptimeMillis();
        medium.mRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        medium.mRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // This pull sends only down and move events; the offset staying at 20 shows no further
        // page was counted.
        assertEquals(20, medium.offset);
    }

    @Test
    public void emptyPageOffersANewGameThatStartsAStage() throws Exception {
        // Bundled stages must be imported first, because both the expected stage and the page's
        // new game read them.
        HomeFragmentTest.waitForBundledStages();
        MainActivity main = StartTest.startMainScreen();
        CollectionItemFragment easy = openPage(openTab(main), 0, 0);
        assertEquals(View.VISIBLE, easy.noCollectionLayout.getVisibility());
        assertEquals(View.GONE, easy.mRefreshLayout.getVisibility());
        assertEquals("New Game", easy.collectionNewGameTv.getText().toString());
        // The expected stage is read before the tap, since starting it may change which stage
        // counts as first uncompleted.
        StageEntity first = StageRepository.getInstance().getFirstUncompletedStageByLevel(0);
        tap(easy.newGameBtn);
        Intent intent = started();
        // Entrance type 3 marks a new game started from an empty collection page.
        assertPuzzle(intent, first, 3);
        assertEquals(main.computeContainerHeight(), intent.getIntExtra("CONTAINER_HEIGHT", -1));

        // In fixed-levels mode the page offers the next level, the stage the home tab would start.
        Prefs.putBoolean("SP_IS_FIXED_LEVELS", true);
        // The screen is reopened so the fixed-levels flag written to preferences is read on
        // creation.
        main = HomeFragmentTest.reopen(main);
        easy = openPage(openTab(main), 0, 0);
        assertEquals("Play level 1", easy.collectionNewGameTv.getText().toString());
        tap(easy.newGameBtn);
        // the first stage in the fixed order (levelStageMapping: level 0, stage 0)
        assertPuzzle(started(), DatabaseManager.instance.getStageDao().getStageByLevelAndStage(0, 0), 3);
    }

    @Test
    public void aTappedPictureContinuesOrRestartsOrCloses() throws Exception {
        HomeFragmentTest.waitForBundledStages();
        // Both copies sit at level 12, so the Hard page (difficulty 2) shows exactly these two.
        StageEntity finished = collected(12, 1, true);
        StageEntity unfinished = HomeFragmentTest.inProgress(collected(12, 2, false));
        MainActivity main = StartTest.startMainScreen();
        CollectionItemFragment hard = openPage(openTab(main), 2, 2);
        List<StageEntity> shown = hard.adapter.stages;
        assertEquals(unfinished.stage, shown.get(0).stage);

        // The thumbnail inside the view holder takes the tap; the first position holds the
        // unfinished picture.
        tap(((CollectionItemAdapter.ItemViewHolder) hard.mRecyclerView.findViewHolderForAdapterPosition(0)).thumbView);
        CollectionRestartDialog dialog = (CollectionRestartDialog) hard.getChildFragmentManager().findFragmentByTag("CollectionRestartDialog");
        assertEquals(View.VISIBLE, dialog.continueTv.getVisibility());
        tap(dialog.cancelTv);
        // Cancel removes the dialog and starts nothing, which the empty started-activity queue
        // confirms.
        assertNull(hard.getChildFragmentManager().findFragmentByTag("CollectionRestartDialog"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        CollectionRestartDialog.lastShowTime = 0;
        tap(((CollectionItemAdapter.ItemViewHolder) hard.mRecyclerView.findViewHolderForAdapterPosition(0)).thumbView);
        dialog = (CollectionRestartDialog) hard.getChildFragmentManager().findFragmentByTag("CollectionRestartDialog");
        tap(dialog.continueTv);
        // Entrance type 4 marks a game opened from a collection picture, both to continue and to
        // restart.
        assertPuzzle(started(), unfinished, 4);
        // After continuing, the row is expected to keep a stored progress size of 3 rather than
        // being reset.
        assertEquals(3, DatabaseManager.instance.getStageDao().getStageByLevelAndStage(12, unfinished.stage).progressSize);

        CollectionRestartDialog.lastShowTime = 0;
        tap(((CollectionItemAdapter.ItemViewHolder) hard.mRecyclerView.findViewHolderForAdapterPosition(1)).thumbView);
        dialog = (CollectionRestartDialog) hard.getChildFragmentManager().findFragmentByTag("CollectionRestartDialog");
        assertEquals("a finished picture offers no continue", View.GONE, dialog.continueTv.getVisibility());
        // The dialog's restartDialog view is the restart action; on a finished picture it is the
        // only way to play.
        tap(dialog.restartDialog);
        assertPuzzle(started(), finished, 4);
        StageEntity row = DatabaseManager.instance.getStageDao().getStageByLevelAndStage(12, finished.stage);
        // Restarting rewrites the stored row: no longer completed and with no filled blocks.
        assertFalse(row.isCompleted);
        assertEquals(0, row.filledBlockCount);
    }

    @Test
    public void eventsTabOpensTheEventScreenInCollectionMode() throws Exception {
        HomeFragmentTest.waitForBundledStages();
        // The event expected on the first card is the first one the DAO returns as started before
        // now.
        EventEntity event = ((EventDataAccessImpl) DatabaseManager.instance.getEventDao())
                .getEventsStartedBefore(System.currentTimeMillis()).get(0);
        MainActivity main = StartTest.startMainScreen();
        CollectionFragment collection = openTab(main);
        // The outer pager opens on item 0, the events list.
        assertEquals(0, collection.mViewPager.getCurrentItem());
        CollectionEventFragment events =
                (CollectionEventFragment) ((CollectionPagerAdapter) collection.mViewPager.getAdapter()).fragments.get(0);
        CollectionEventAdapter.EventViewHolder card =
                (CollectionEventAdapter.EventViewHolder) events.collectionEventRv.findViewHolderForAdapterPosition(0);
        assertEquals(event.eventName, card.nameText.getText().toString());
        tap(card.eventImage);
        Intent intent = started();
        assertEquals(EventActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(event.eventId, intent.getLongExtra("EVENT_ID", -1));
        // The event screen is told it was opened from the collection, not from the home tab.
        assertTrue(intent.getBooleanExtra("IS_COLLECTION", false));
    }

    @Test
    public void helpShowsTwoPagesAndTheEventScreenLeadsBackToEvents() throws Exception {
        HomeFragmentTest.waitForBundledStages();
        MainActivity main = StartTest.startMainScreen();
        CollectionFragment collection = openTab(main);
        tap(collection.helpBtn);
        // The collection's help dialog is registered under the tag ChallengeHelpDialog.
        CollectionHelpDialog help = (CollectionHelpDialog) collection.getChildFragmentManager().findFragmentByTag("ChallengeHelpDialog");
        assertEquals(2, help.viewPager.getAdapter().getCount());
        // The action button first moves to the second and last page, and the next tap on it closes
        // the dialog.
        tap(help.actionBtn);
        assertEquals(1, help.viewPager.getCurrentItem());
        tap(help.actionBtn);
        assertNull(collection.getChildFragmentManager().findFragmentByTag("ChallengeHelpDialog"));

        tap(collection.mTabLayout.getTabAt(1).view);
        assertEquals(1, collection.mViewPager.getCurrentItem());
        // Posting a TokenHolder on the default event bus brings the pager back from Games to the
        // events page.
        EventBus.getDefault().post(new TokenHolder());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, collection.mViewPager.getCurrentItem());
    }
}
