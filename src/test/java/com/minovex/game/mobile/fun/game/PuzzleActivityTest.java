/*
 * Exercises the puzzle screen under Robolectric and a libGDX test harness. Intents are obtained
 * the way the app's starters produce them and the activity is built from them. GdxTestSupport then
 * starts the GL side, and touches go straight into the input processor libGDX currently holds.
 * Helpers map board cells to screen pixels through the stage camera and the BoardLayout scaling,
 * and draw answer blocks by tap or drag. The tests then read the GameBoard's maps and the stage
 * row stored in the database. PuzzleActivity.lastClickTime is static and throttles the starters,
 * so it is zeroed before each test and before each start.
 */
package com.minovex.game.mobile.fun.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.color.ArgbColor;
import app.color.BoardLayout;
import app.color.TaskExecutors;
import app.common.Prefs;
import app.database.DatabaseManager;
import app.game.GameController;
import app.game.control.GameScreen;
import app.game2.GameBoard;
import app.game2.HintSettings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector3;
import com.minovex.game.mobile.StartTest;
import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.CategoryBean;
import com.minovex.game.mobile.bean.Pix;
import com.minovex.game.mobile.bean.Progress;
import com.minovex.game.mobile.bean.PuzzleFileBean;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.main.MainActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

import testsupport.GdxTestSupport;

/**
 * The puzzle screen as the program opens it (the home tab's new-game button, or a starter's intent), its libGDX
 * board driven by touches as the input multiplexer hands them on, and the stage row it stores.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleActivityTest {

    @Before
    public void clearLaunchThrottle() {
        // The static field keeps its value across tests in one process. Zeroing it lets the first
        // starter of this test through.
        PuzzleActivity.lastClickTime = 0;
    }

    /** The settings object outlives the test's application in this process; the next start makes its own. */
    @After
    public void forgetSettings() {
        Prefs.preferences = null;
    }

    /** The intent the home tab's new-game button starts. */
    public static Intent newGameFromHome(MainActivity main) {
        PuzzleActivity.lastClickTime = 0;
        // Idling before the click lets the home fragment finish its posted work. Idling after it
        // lets the start request be recorded.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.homeFragment.stagebtnContainer.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // getNextStartedActivity removes the intent from the shadow's queue and returns null when
        // none was started.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("the home tab started a screen", intent);
        assertEquals(PuzzleActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The intent PuzzleActivity.startPuzzle sends for a stage, as the home tab calls it. */
    public static Intent startPuzzle(MainActivity main, int level, int stage) {
        // The bean is filled from the stored row, so its level, stage and name match the database.
        StageEntity entity = row(level, stage);
        PuzzleFileBean bean = new PuzzleFileBean();
        bean.setAssociateCat(new CategoryBean(entity.level, "Stage"));
        bean.setName(entity.name);
        bean.setLevel(entity.level);
        bean.setStage(entity.stage);
        PuzzleActivity.lastClickTime = 0;
        PuzzleActivity.startPuzzle(main, bean, false, "main", main.computeContainerHeight());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** A returning user's main screen, then the first stage the home tab's new-game button opens. */
    public static PuzzleActivity openNewGame() throws InterruptedException {
        return open(newGameFromHome(StartTest.startMainScreen()));
    }

    /** Starts the activity on the intent, then the board's GL surface, and draws until the board takes touches. */
    public static PuzzleActivity open(Intent intent) throws InterruptedException {
        // setup() runs create, start and resume, but the GL surface does not draw until
        // GdxTestSupport starts it.
        PuzzleActivity activity = Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        GameController controller = activity.fragment.gameController;
        // The GL surface is sized from the controller's width and height.
        GdxTestSupport.start(graphics(activity), controller.width, controller.height, 1);
        // Each poll renders one frame before checking layersReady, so waitFor's cap of 200 rounds
        // also caps the number of frames drawn.
        waitFor("the board's layers are up", () -> {
            frames(activity, 1);
            return HintSettings.getInstance().layersReady;
        });
        // Runs the UI work posted while the frames were drawn, such as the progress counter
        // update.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    public static AndroidGraphics graphics(PuzzleActivity activity) {
        return (AndroidGraphics) activity.fragment.getGraphics();
    }

    /** Runs the GL thread's side: posted runnables, input events and render. */
    public static void frames(PuzzleActivity activity, int count) {
        GdxTestSupport.frames(graphics(activity), count);
    }

    public static GameScreen screen(PuzzleActivity activity) {
        return (GameScreen) activity.fragment.gameController.screen;
    }

    public static GameBoard board(PuzzleActivity activity) {
        return screen(activity).gameState;
    }

    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Runs up to 200 rounds of a 25 ms sleep plus 100 ms of main-looper idling. The final
        // assert carries the message, so a timeout names what never happened.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    public static StageEntity row(int level, int stage) {
        // Every call queries the DAO again, which lets waitFor conditions see saves made after the
        // screen opened.
        return DatabaseManager.instance.getStageDao().getStageByLevelAndStage(level, stage);
    }

    /** Screen coordinates of a cell's centre, as the board's camera shows it. */
    public static int[] cellOnScreen(GameScreen screen, int column, int row) {
        BoardLayout layout = screen.board;
        // Computes the cell centre in board units. For example, boardLeft 10, cellWidth 20 and
        // column 2 give 10 + 40 + 10 = 60.
        Vector3 v = new Vector3(layout.boardLeft + column * layout.cellWidth + layout.cellWidth / 2f,
                layout.boardTop + row * layout.cellHeight + layout.cellHeight / 2f, 0);
        // project maps the world point to screen pixels with the origin at the bottom left.
        screen.stage.getCamera().project(v);
        float x = v.x;
        // Flips y to touch coordinates, which start at the top. With a height of 1000, a projected
        // y of 0 becomes 999.
        float y = Gdx.graphics.getHeight() - 1 - v.y;
        // An origin offset above 0.001 means the board is scaled. The point is divided by the
        // scale and shifted by the origin; for example, x 200, scaleX 2 and originX 50 give 150.
        if (layout.originX > 0.001) {
            x = x / layout.scaleX + layout.originX;
        }
        if (layout.originY > 0.001) {
            y = y / layout.scaleY + layout.originY;
        }
        return new int[] {Math.round(x), Math.round(y)};
    }

    /** A finger pressed on one cell, moved a cell at a time to another and lifted, through the board's input. */
    public static void drag(GameScreen screen, int fromColumn, int fromRow, int toColumn, int toRow) {
        // The handler methods are called directly on the test thread with pointer 0 and button 0.
        InputProcessor input = Gdx.input.getInputProcessor();
        int[] p = cellOnScreen(screen, fromColumn, fromRow);
        input.touchDown(p[0], p[1], 0, 0);
        int c = fromColumn;
        int r = fromRow;
        // Steps diagonally until one coordinate matches, then straight on. From (0,0) to (2,1) it
        // visits (1,1) and then (2,1).
        while (c != toColumn || r != toRow) {
            c += Integer.signum(toColumn - c);
            r += Integer.signum(toRow - r);
            p = cellOnScreen(screen, c, r);
            input.touchDragged(p[0], p[1], 0);
        }
        // For a tap the loop never runs, so the finger lifts where it went down.
        input.touchUp(p[0], p[1], 0, 0);
    }

    public static void tap(GameScreen screen, int column, int row) {
        drag(screen, column, row, column, row);
    }

    /** Two taps 100 ms apart (closer ones are taken as one event repeated). */
    public static void doubleTap(GameScreen screen, int column, int row) throws InterruptedException {
        tap(screen, column, row);
        Thread.sleep(100);
        tap(screen, column, row);
    }

    /** Draws one answer block: a tap on a one-cell number, else a drag between opposite corners that starts off the number. */
    public static void place(GameScreen screen, Block answer) {
        // The rect's right and bottom values are added to left and top, so they act as spans. For
        // example, left 2 with a right value of 3 ends at column 5.
        ArgbColor rect = answer.getRect();
        int left = rect.left;
        int top = rect.top;
        int right = rect.left + rect.right;
        int bottom = rect.top + rect.bottom;
        if (answer.getInitPixListSize() == 1) {
            tap(screen, left, top);
        } else if (answer.getHintPix().getX() == left && answer.getHintPix().getY() == top) {
            drag(screen, right, bottom, left, top);
        } else {
            drag(screen, left, top, right, bottom);
        }
    }

    /** Draws every answer block of the stage on the board. */
    public static void solve(PuzzleActivity activity) {
        GameScreen screen = screen(activity);
        // Blocks are drawn in the order getResolveBlockList returns them.
        for (Block answer : screen.gameState.puzzle.getResolveBlockList()) {
            place(screen, answer);
        }
    }

    /** The placed block covering a cell, or null. */
    public static Block blockAt(PuzzleActivity activity, int column, int row) {
        // The key is a new Pix, so the lookup only works if Pix compares equal by its coordinates.
        Progress progress = board(activity).pixProgressMap.get(new Pix(column, row));
        return progress == null ? null : progress.getBlock();
    }

    /** The answer block holding a cell. */
    public static Block answerAt(PuzzleActivity activity, int column, int row) {
        return board(activity).pixBlockMap.get(new Pix(column, row));
    }

    @Test
    public void newGameFromHomeIsPlayedToCompletionAndStored() throws Exception {
        PuzzleActivity activity = openNewGame();
        int level = activity.levelInfo.getLevel();
        int stage = activity.levelInfo.getStage();
        StageEntity stored = row(level, stage);
        GameBoard board = board(activity);
        // the stage row's content, decoded and parsed, laid out on the board in classic mode
        assertEquals(stored.name, activity.fragment.levelInfo.getName());
        // The row's allBlockCount must equal the board's cell count, width × height.
        assertEquals(stored.allBlockCount, board.puzzle.getWidth() * board.puzzle.getHeight());
        assertEquals(board.puzzle.getWidth(), screen(activity).board.columns);
        assertEquals(2, activity.fragment.mode);
        assertEquals(activity.getString(R.string.Easy), activity.fragment.titleTxt.getText().toString());
        assertEquals(View.VISIBLE, activity.fragment.llClassic.getVisibility());
        assertEquals(View.INVISIBLE, activity.fragment.llHarts.getVisibility());
        // Counts the cells of blocks already placed when the screen opens. For example, 3 cells on
        // a 100-cell board give the counter text "3/100".
        int filled = 0;
        for (Progress progress : board.puzzle.getProgressList()) {
            filled += progress.getBlock().getPixListSize();
        }
        String counter = filled + "/" + stored.allBlockCount;
        waitFor("the counter shows the filled cells", () -> counter.equals(activity.fragment.tvProgress.getText().toString()));

        solve(activity);

        assertTrue(board.puzzle.isCompleted());
        // Completion turns off playEnabled, which the final drag below relies on.
        assertFalse("input stops", HintSettings.getInstance().playEnabled);
        waitFor("the stage row reads completed", () -> row(level, stage).isCompleted);
        // the progress saves that each placed block queued land on the save thread after the completion's own write
        TaskExecutors.instance.singleThreadPool.submit(() -> { }).get(10, TimeUnit.SECONDS);
        StageEntity done = row(level, stage);
        assertTrue(done.isEverCompleted);
        // Once the queued saves have landed, every cell counts as filled.
        assertEquals(stored.allBlockCount, done.filledBlockCount);
        waitFor("the completion view shows", () -> activity.fragment.gameCompleteView.getVisibility() == View.VISIBLE);

        // a further drag on the finished board changes nothing
        int placed = board.puzzle.getProgressList().size();
        Progress first = board.puzzle.getProgressList().get(0);
        // Drags from the first placed block's number to cell (0,0). Neither end is checked for
        // being free; the test only checks that the progress list does not grow.
        drag(screen(activity), first.getBlock().getHintPix().getX(), first.getBlock().getHintPix().getY(), 0, 0);
        assertEquals(placed, board.puzzle.getProgressList().size());
    }

    @Test
    public void eachStarterSendsItsEntranceAndTheScreenOpensItsStage() throws Exception {
        MainActivity main = StartTest.startMainScreen();
        StageEntity entity = row(1, 0);
        PuzzleFileBean bean = new PuzzleFileBean();
        bean.setAssociateCat(new CategoryBean(entity.level, "Medium"));
        bean.setName(entity.name);
        bean.setLevel(entity.level);
        bean.setStage(entity.stage);
        ShadowActivity shadow = shadowOf(main);
        // Clears both queues so the following reads see only the starts made here.
        shadow.clearNextStartedActivities();

        PuzzleActivity.startChallenge(main, bean, 2024, false, "dc", 300);
        ShadowActivity.IntentForResult challenge = shadow.getNextStartedActivityForResult();
        // The challenge starter asks for a result with request code 1000, and its intent carries
        // entrance type 2 and the year passed in.
        assertEquals(1000, challenge.requestCode);
        assertEquals(2, challenge.intent.getIntExtra("GAME_ENTRANCE_TYPE", -1));
        assertEquals(2024, challenge.intent.getIntExtra("CHALLENGE_YEAR", -1));
        // within a second every starter is refused
        shadow.clearNextStartedActivities();
        // 10 ms stays well inside the one-second throttle window, so the next start is refused.
        Thread.sleep(10);
        PuzzleActivity.startPuzzle(main, bean, false, "main", 300);
        assertEquals(null, shadow.getNextStartedActivity());

        PuzzleActivity.lastClickTime = 0;
        PuzzleActivity.startWithEntrance(main, bean, false, "collection", false, 300);
        Intent collection = shadow.getNextStartedActivity();
        // The collection starter sends entrance type 4.
        assertEquals(4, collection.getIntExtra("GAME_ENTRANCE_TYPE", -1));
        PuzzleActivity.lastClickTime = 0;
        // The event starter passes its own number, here 8, through as the entrance type.
        PuzzleActivity.startEvent(main, bean, false, "event", 8, 300);
        assertEquals(8, shadow.getNextStartedActivity().getIntExtra("GAME_ENTRANCE_TYPE", -1));
        PuzzleActivity.lastClickTime = 0;
        PuzzleActivity.restartPuzzle(main, bean, false, "main", 300);
        // The restart starter asks for a result and sets CLEAR_HISTORY to true.
        assertTrue(shadow.getNextStartedActivityForResult().intent.getBooleanExtra("CLEAR_HISTORY", false));

        // the practice starter: entrance 1, the stage from the bean under its own title
        PuzzleActivity.lastClickTime = 0;
        PuzzleActivity.startCompletedPuzzle(main, bean, false, "main_practice", 300);
        ShadowActivity.IntentForResult practice = shadow.getNextStartedActivityForResult();
        assertEquals(1000, practice.requestCode);
        // Opening the practice intent proves that the screen loads the bean's stage, not the one
        // the home tab would pick.
        PuzzleActivity activity = open(practice.intent);
        assertEquals(1, activity.fragment.entranceType);
        assertEquals(1, activity.fragment.gameController.currentLevel.getLevel());
        assertEquals(entity.name, board(activity).puzzle.getName());
        assertEquals(activity.getString(R.string.Basic), activity.fragment.titleTxt.getText().toString());
    }

    @Test
    public void halfDoneStageIsSavedAndRestoredWhenOpenedAgain() throws Exception {
        MainActivity main = StartTest.startMainScreen();
        PuzzleActivity activity = open(newGameFromHome(main));
        int level = activity.levelInfo.getLevel();
        int stage = activity.levelInfo.getStage();
        GameBoard board = board(activity);
        Block first = null;
        // Picks the first answer block that covers more than one cell, so that placing it takes a
        // real drag.
        for (Block answer : board.puzzle.getResolveBlockList()) {
            if (answer.getInitPixListSize() > 1) {
                place(screen(activity), answer);
                first = answer;
                break;
            }
        }
        int placed = board.puzzle.getProgressList().size();
        // Waits until the stored progressSize equals the number of blocks placed on the board.
        waitFor("the progress is stored", () -> row(level, stage).progressSize == placed);
        // Back must finish the screen, and the saved row must then let a new screen resume.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue("back leaves the screen", activity.isFinishing());

        // a screen opened without FILE_BEAN resumes the last played stage
        PuzzleActivity again = open(new Intent(main, PuzzleActivity.class));
        assertEquals(level, again.levelInfo.getLevel());
        assertEquals(stage, again.levelInfo.getStage());
        assertEquals(placed, board(again).puzzle.getProgressList().size());
        Pix hint = first.getHintPix();
        Block restored = blockAt(again, hint.getX(), hint.getY());
        assertNotNull(restored);
        // The restored block at the hint cell must equal the block that was placed before leaving.
        assertTrue(restored.equals(first));
    }
}
