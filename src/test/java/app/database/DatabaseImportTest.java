/*
 * Runs the database part of the program's start, on a first launch and on later ones, and checks
 * what the bundled stages, the built-in event, the translations and the content version become in
 * the database. firstStart wipes the preferences and the database file and then calls start, which
 * reopens the database and runs the migration. waitForStart then blocks until the cached pool has
 * been idle on three checks in a row. Between starts, the tests delete a level or lower the stored
 * content version, to show when a later start imports again and when it leaves stored rows alone.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.os.Looper;
import android.util.Pair;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;

import android.database.Cursor;

import app.color.LevelSelector;
import app.color.PuzzleParser;
import app.color.TaskExecutors;
import app.common.Prefs;
import app.stage.dao.StageDaoImpl;

import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.Pix;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.data.entity.ContentVersionInfoEntity;
import com.minovex.game.mobile.data.entity.DailyChallengeEntity;
import com.minovex.game.mobile.data.entity.EventEntity;
import com.minovex.game.mobile.data.entity.StageEntity;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.threeten.bp.LocalDate;

import testsupport.ShadowAssetFolders;

/**
 * The bundled puzzles reach the database as the program's start puts them there:
 * DatabaseManager.initDatabase, then MyApplication.migrateDatabase on the cached pool.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAssetFolders.class)
public class DatabaseImportTest {

    /** Waits until the start's background work on the cached pool is done. */
    public static void waitForStart() throws InterruptedException {
        // The cached pool is cast to ThreadPoolExecutor so the test can read how many of its
        // threads are running tasks.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) TaskExecutors.getInstance().getCachedPool();
        int quiet = 0;
        // Runs up to 2400 rounds of 50 ms, two minutes in all. The pool must be idle on three
        // checks in a row, because finished work can post more; any activity resets the count to
        // 0.
        for (int i = 0; i < 2400 && quiet < 3; i++) {
            Thread.sleep(50);
            // Main-thread posts from the background work run here, and they may queue more pool
            // work.
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() == 0 ? quiet + 1 : 0;
        }
        assertTrue("start finished", quiet >= 3);
    }

    /** The database part of MyApplication.onCreate, as a later launch runs it. */
    public static void start() throws InterruptedException {
        // Closed first, so initDatabase opens the database again from its file, as a new process
        // would.
        DatabaseManager.instance.database.close();
        DatabaseManager.instance.initDatabase(MyApplication.instance);
        MyApplication.instance.migrateDatabase();
        waitForStart();
    }

    /**
     * A first launch: no preferences and no database, then the start. Prefs keeps the preferences
     * of the first application of the test JVM, so what earlier tests stored there is cleared.
     */
    public static void firstStart() throws InterruptedException {
        // Earlier start work must finish before the preferences and the database file are removed
        // under it.
        waitForStart();
        // commit writes synchronously, so the cleared preferences are in place before the start
        // reads them.
        Prefs.getPreferences().edit().clear().commit();
        DatabaseManager.instance.database.close();
        // Deleting the file makes the start build the database from nothing.
        MyApplication.instance.deleteDatabase("block_pix.db");
        start();
    }

    static StageDaoImpl stages() {
        return (StageDaoImpl) DatabaseManager.instance.getStageDao();
    }

    static void deleteLevel(int level) {
        SupportSQLiteDatabase db = DatabaseManager.instance.database.getOpenHelper().getWritableDatabase();
        // Deletes the rows directly through the open SQLite database, bypassing the DAO.
        db.delete("stage", "level=?", new Object[] {level});
    }

    @Test
    public void freshStartImportsEveryBundledFile() throws Exception {
        firstStart();
        AssetManager assets = MyApplication.instance.getAssets();
        int files = 0;
        // Every folder under shikaku except configure is named by its level number and holds one
        // file per stage.
        for (String folder : assets.list("shikaku")) {
            if (folder.equals("configure")) {
                continue;
            }
            int count = assets.list("shikaku/" + folder).length;
            files += count;
            assertEquals("level " + folder, count, stages().getStagesByLevel(Integer.parseInt(folder)).size());
        }
        // the built-in event 20000000: its folders 900-902 become levels eventId * 10 + 0..2
        for (int i = 0; i < 3; i++) {
            int count = assets.list("event/90" + i).length;
            files += count;
            // Folder 90i maps to level 20000000 * 10 + i, so event/901 becomes level 200000001.
            assertEquals("event level " + i, count, stages().getStagesByLevel(200000000 + i).size());
        }
        // The total matches as well, so no stage was imported twice or from anywhere else.
        assertEquals(files, stages().getStageCount());
        EventEntity event = DatabaseManager.instance.getEventDao().getEventById(20000000L);
        assertEquals(2, event.downloadStates);
        assertEquals(1, DatabaseManager.instance.getContentVersionDao().findContentVersion().version);
        assertEquals(6, DatabaseManager.instance.getUserDao().getUser().checkNum);
        StageEntity firstFixed = stages().getNextUncompletedFixedStage();
        assertEquals(0, firstFixed.level);
        assertEquals(0, firstFixed.stage);
        assertEquals(2, Prefs.getInt("STR_TRANSLATION_VERSION", -1));
        assertTrue("translations stored", countTranslations() > 0);

        // a stage reads back with its size and its blocks, a valid partition of the grid
        StageEntity heart = stages().getStageByLevelAndStage(0, 0);
        assertEquals("Heart", heart.name);
        Puzzle puzzle = PuzzleParser.parsePuzzle(heart.gameContent);
        assertEquals(puzzle.getWidth() * puzzle.getHeight(), heart.allBlockCount);
        // Indexed [x][y], so a pixel outside the grid fails with an index error.
        boolean[][] covered = new boolean[puzzle.getWidth()][puzzle.getHeight()];
        int cells = 0;
        for (Block block : puzzle.getResolveBlockList()) {
            int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = -1, maxY = -1;
            for (Pix pix : block.getPixList()) {
                assertTrue("cell used once", !covered[pix.getX()][pix.getY()]);
                covered[pix.getX()][pix.getY()] = true;
                minX = Math.min(minX, pix.getX());
                maxX = Math.max(maxX, pix.getX());
                minY = Math.min(minY, pix.getY());
                maxY = Math.max(maxY, pix.getY());
            }
            // Distinct cells fill their bounding box only when their count equals its area. For x
            // 2..4 and y 1..2 the box is 3 × 2 = 6, so a block with 6 pixels there is a full
            // rectangle.
            assertEquals("block is a rectangle", (maxX - minX + 1) * (maxY - minY + 1), block.getPixList().size());
            assertNotNull(block.getHintPix());
            cells += block.getPixList().size();
        }
        // Together with each cell being used once and allBlockCount being width × height, this
        // means every cell belongs to exactly one block.
        assertEquals(heart.allBlockCount, cells);
    }

    @Test
    public void campaignLinkStageIsTheOnlyOneLeftOut() throws Exception {
        // a campaign link's stage (level 3, stage 3) is kept out of the first start's import of the bundled stages
        // (level 3 is not among the first stages initDatabase seeds)
        LevelSelector.noStagePair = new Pair<>(3, 3);
        try {
            firstStart();
        } finally {
            // Reset in finally, so other tests' imports include stage 3 of level 3 even if this
            // start fails.
            LevelSelector.noStagePair = new Pair<>(-10000, -10000);
        }
        assertNull(stages().getStageByLevelAndStage(3, 3));
        assertNotNull("same level, other stage", stages().getStageByLevelAndStage(3, 0));
        assertNotNull("same stage, other level", stages().getStageByLevelAndStage(0, 3));
        // Level 3 holds four bundled stages, as the upgrade test shows, and only the linked one is
        // missing.
        assertEquals(3, stages().getStagesByLevel(3).size());
    }

    static int countTranslations() {
        StageDaoImpl dao = stages();
        // A pooled Room query with one bound argument; the release in the finally block hands it
        // back to the pool.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM translation WHERE country_code = ?", 1);
        query.bindString(1, "en");
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // count(*) gives one row; the 0 covers a cursor that has none.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Test
    public void laterStartOnCurrentContentImportsNothing() throws Exception {
        firstStart();
        int count = stages().getStageCount();
        StageEntity played = stages().getStageByLevelAndStage(1, 0);
        played.progressSize = 7;
        // Stores the changed progress, so the test can check that the later start keeps it.
        stages().insertStage(played);
        deleteLevel(2);

        start();

        // Level 2 held four stages, and with the content version unchanged the start doesn't put
        // them back.
        assertEquals(count - 4, stages().getStageCount());
        assertEquals(0, stages().getStagesByLevel(2).size());
        assertEquals(7, stages().getStageByLevelAndStage(1, 0).progressSize);
        assertEquals(1, DatabaseManager.instance.getContentVersionDao().findContentVersion().version);
    }

    @Test
    public void newerConfigureVersionUpgradesTheContent() throws Exception {
        firstStart();
        // an install whose content is older than the bundled shikaku/configure (version 1)
        ContentVersionInfoEntity version = DatabaseManager.instance.getContentVersionDao().findContentVersion();
        // Version 0 is below the bundled configure version 1, which makes the next start import
        // again.
        version.version = 0;
        DatabaseManager.instance.getContentVersionDao().insert(version);
        deleteLevel(3);

        start();

        // The deleted level 3 is back with its four stages, and the stored version has been raised
        // to 1.
        assertEquals(4, stages().getStagesByLevel(3).size());
        assertEquals(1, DatabaseManager.instance.getContentVersionDao().findContentVersion().version);
    }

    @Test
    public void dailyChallengePickReturnsTodaysStage() throws Exception {
        firstStart();
        LocalDate today = LocalDate.now();
        StageEntity pick = LevelSelector.chooseStageEntity(today);
        // The daily stage for a date is at level 1000 plus the month, with the day as the stage:
        // 15 March gives level 1003, stage 15.
        assertEquals(1000 + today.getMonthValue(), pick.level);
        assertEquals(today.getDayOfMonth(), pick.stage);
        assertNotNull(PuzzleParser.parsePuzzle(pick.gameContent).getResolveBlockList());

        // from content version 13 on the pick is recorded for the day and given again
        Prefs.putInt("FROM_VERSION", 13);
        StageEntity first = LevelSelector.chooseStageEntity(today);
        assertEquals(1000 + today.getMonthValue(), first.level);
        assertEquals(today.getDayOfMonth(), first.stage);
        DailyChallengeEntity record = DatabaseManager.instance.getDailyChallengeDao()
            .findByDate(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        assertEquals(first.level, record.chosen_level);
        // The second call returns the recorded pick instead of choosing again.
        StageEntity again = LevelSelector.chooseStageEntity(today);
        assertEquals(first.level, again.level);
        assertEquals(first.stage, again.stage);
        assertEquals(first.name, again.name);
    }
}
