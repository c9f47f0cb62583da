/*
 * Drives a fresh 6x6 game only through simulated touches on its GameScreen, then reads the results
 * back as blocks, answer cells, progress and undo history. Each test opens a new game with
 * openNewGame and finds its screen with screen(). After every drag or double tap it inspects state
 * through blockAt, answerAt and board. The launch time and the cached preferences are static and
 * outlive a single test, so the @Before and @After methods reset them. The lives test sets the
 * next game mode before opening the game and then checks that the fragment took it.
 */
package app.game.control;

import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.answerAt;
import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.blockAt;
import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.board;
import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.doubleTap;
import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.drag;
import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.openNewGame;
import static com.minovex.game.mobile.fun.game.PuzzleActivityTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.common.Prefs;
import app.game2.GameBoard;
import app.progress.GamePrefs;

import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.Pix;
import com.minovex.game.mobile.bean.Progress;
import com.minovex.game.mobile.fun.game.PuzzleActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The board's rules, through the touches the screen receives, on the first easy stage (6x6, its one-cell numbers
 * filled at start): numbers at (1,5)=6, (4,2)=2, (1,2)=2, (0,4)=2, (0,1)=3, (1,1)=2, (5,5)=6, (3,3)=5.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    @Before
    public void clearLaunchThrottle() {
        // The field is static, so a value left by an earlier test would still be there; zero means
        // no earlier launch, and openNewGame is not held back.
        PuzzleActivity.lastClickTime = 0;
    }

    @After
    public void forgetSettings() {
        // Prefs caches the preferences object statically, so clearing it lets the next test's
        // application load its own instead of reusing this one.
        Prefs.preferences = null;
    }

    /**
     * List.contains compares with equals, so this holds only while Pix equality goes by column and
     * row.
     */
    static boolean covers(Block block, int column, int row) {
        return block.getPixList().contains(new Pix(column, row));
    }

    @Test
    public void dragFromNumberGrowsUntilAnotherNumberOrItsCount() throws Exception {
        PuzzleActivity activity = openNewGame();
        GameScreen screen = screen(activity);
        // The answer block under the 6 at (1,5) has six cells, which is the count the drag below
        // is measured against.
        assertEquals(6, answerAt(activity, 1, 5).getInitPixListSize());

        // the 6 grows up a row at a time and stops below the 2 at (1,2)
        drag(screen, 1, 5, 1, 0);
        // Dragging from row 5 towards row 0 adds rows 4 and 3. Row 2 holds the 2 at (1,2), so
        // growth stops there and the 6 has 3 of its 6 cells.
        Block six = blockAt(activity, 1, 5);
        assertEquals(3, six.getPixListSize());
        assertTrue(covers(six, 1, 3));
        assertNull(blockAt(activity, 1, 2));

        // the 2 at (4,2) dragged left across free cells stops at two cells
        drag(screen, 4, 2, 0, 2);
        // The block grows from (4,2) to (3,2), which reaches the number's count of 2. (2,2) is
        // free but stays uncovered.
        Block two = blockAt(activity, 4, 2);
        assertEquals(2, two.getPixListSize());
        assertTrue(covers(two, 3, 2));
        assertNull(blockAt(activity, 2, 2));
    }

    @Test
    public void dragFromEmptyCellKeepsExactlyOneNumber() throws Exception {
        PuzzleActivity activity = openNewGame();
        GameScreen screen = screen(activity);
        // This is the baseline count, which includes whatever the start placed, so the checks
        // below measure only the blocks this test adds.
        int placed = board(activity).puzzle.getProgressList().size();

        // from (0,2) towards (1,1): the rectangle would hold the 3, the 2 at (1,1) and the 2 at (1,2)
        drag(screen, 0, 2, 1, 1);
        Block block = blockAt(activity, 0, 2);
        assertNotNull(block);
        int numbers = 0;
        for (Pix pix : block.getPixList()) {
            // Every covered cell that is marked in filledGrid counts as a number. The rectangle
            // (0,1)-(1,2) would hold three of them, and the kept block must hold exactly one.
            if (board(activity).filledGrid[pix.getX()][pix.getY()]) {
                numbers++;
            }
        }
        assertEquals(1, numbers);
        assertNull(blockAt(activity, 0, 1));
        assertNull(blockAt(activity, 1, 1));
        // Exactly one block was added.
        assertEquals(placed + 1, board(activity).puzzle.getProgressList().size());

        // a rectangle of empty cells without any number is refused
        drag(screen, 2, 3, 2, 4);
        // (2,3)-(2,4) holds no number, since the nearest one is the 5 at (3,3), so no block
        // appears and the progress count stays at placed + 1.
        assertNull(blockAt(activity, 2, 3));
        assertEquals(placed + 1, board(activity).puzzle.getProgressList().size());
    }

    @Test
    public void cornerDragResizesAndDoubleTapRemoves() throws Exception {
        PuzzleActivity activity = openNewGame();
        GameScreen screen = screen(activity);
        List<Progress> history = board(activity).puzzle.getHistoryList();

        // The rectangle spans columns 4-5 and rows 3-5, which is 6 cells around the 6 at (5,5).
        drag(screen, 4, 3, 5, 5);
        assertEquals(6, blockAt(activity, 5, 5).getPixListSize());

        // grabbing the top-left corner and moving it down a row shrinks the block
        Thread.sleep(600);
        // Moving the top-left corner from (4,3) to (4,4) leaves columns 4-5 and rows 4-5, so the
        // block shrinks from 6 cells to 4 and (4,3) is freed.
        drag(screen, 4, 3, 4, 4);
        Block resized = blockAt(activity, 5, 5);
        assertEquals(4, resized.getPixListSize());
        assertNull(blockAt(activity, 4, 3));
        assertTrue(covers(resized, 4, 4));

        Thread.sleep(600);
        // Double tapping any cell of the block removes the whole block, including (4,4) and (5,5).
        doubleTap(screen, 5, 4);
        assertNull(blockAt(activity, 5, 5));
        assertNull(blockAt(activity, 4, 4));
        assertFalse("the removal is kept for undo", history.get(history.size() - 1).isAdd());
    }

    @Test
    public void wrongBlockInLivesModeCostsALifeAndIsTakenBack() throws Exception {
        // Mode 1 is the lives mode, where the hearts row is shown and wrong blocks are counted.
        GamePrefs.setNextGameMode(1);
        PuzzleActivity activity = openNewGame();
        GameBoard board = board(activity);
        assertEquals(1, activity.fragment.mode);
        assertEquals(View.VISIBLE, activity.fragment.llHarts.getVisibility());
        assertEquals(0, board.puzzle.getLivesConsumed());

        // the 2 at (0,4) belongs to a column; a row is wrong
        drag(screen(activity), 0, 4, 1, 4);
        // The row block (0,4)-(1,4) is not the answer, so it costs one life and is not kept.
        assertEquals(1, board.puzzle.getLivesConsumed());
        assertNull(blockAt(activity, 1, 4));

        // a right block costs nothing
        drag(screen(activity), 0, 4, 0, 3);
        assertEquals(1, board.puzzle.getLivesConsumed());
        // The column block (0,3)-(0,4) matches the answer, so it stays and the life count remains
        // 1.
        assertEquals(2, blockAt(activity, 0, 3).getPixListSize());
    }
}
