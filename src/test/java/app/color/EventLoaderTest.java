/*
 * Robolectric test that waits for the first start to import the built-in event from the app's
 * assets. It then checks the stored event row, its three pages of pictures and its images copied
 * to disk.
 */
package app.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.database.DatabaseManager;
import app.stage.dao.StageDaoImpl;

import com.minovex.game.mobile.StartTest;
import com.minovex.game.mobile.data.entity.EventEntity;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.game.PuzzleActivityTest;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The built-in event as the first start imports it from the assets, with no network.
 */
@RunWith(RobolectricTestRunner.class)
public class EventLoaderTest {

    @Test
    public void firstStartImportsTheBuiltInEventFromAssetsForThreeDays() throws Exception {
        // Taken before waiting, so endTime > before shows that the event had not ended when the
        // test began.
        long before = System.currentTimeMillis();
        StartTest.waitForDatabase();
        PuzzleActivityTest.waitFor("the later pages are imported", () -> {
            EventEntity e = DatabaseManager.instance.getEventDao().getEventById(20000000L);
            // The wait treats downloadStates 2 as the sign that all pages are imported.
            return e != null && e.downloadStates == 2;
        });
        EventEntity event = DatabaseManager.instance.getEventDao().getCurrentEvent();
        assertNotNull(event);
        assertEquals(20000000L, event.eventId);
        assertEquals("Pets Event", event.eventName);
        // Three days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000.
        assertEquals(3 * 24 * 60 * 60 * 1000L, event.endTime - event.startTime);
        assertTrue(event.startTime <= System.currentTimeMillis() && event.endTime > before);
        assertFalse(event.isCompleted);
        assertEquals(5, event.firstAwardHints);
        assertEquals(20, event.thirdAwardHints);

        // the pictures of the three pages, stored under the event's levels
        StageDaoImpl stages = (StageDaoImpl) DatabaseManager.instance.getStageDao();
        // The pages hold 4, 9 and 16 pictures, 29 in all. Each page is found under the level key
        // that computeScore builds from 900, 901 or 902 and the event id.
        int[] counts = {event.firstStageCount, event.secondStageCount, event.thirdStageCount};
        assertEquals(4, counts[0]);
        assertEquals(9, counts[1]);
        assertEquals(16, counts[2]);
        for (int i = 0; i < 3; i++) {
            List<StageEntity> page = stages.getStagesByLevel(StageUtils.computeScore(900 + i, event.eventId));
            assertEquals(counts[i], page.size());
            for (StageEntity s : page) {
                // Every stored picture is unplayed, has at least one block, and has content that
                // parses.
                assertFalse(s.isEverCompleted);
                assertTrue(s.allBlockCount > 0);
                assertNotNull(PuzzleParser.parsePuzzle(s.gameContent));
            }
        }
        StageEntity paw = stages.getStageByLevelAndStage(200000000, 1);
        assertEquals("Paw", paw.name);

        // its images copied out of the assets to the paths the event row names
        for (String path : new String[] {event.backgroundImage, event.smallBackgroundImage, event.noticeImage,
                event.firstPostcard, event.secondPostcard, event.thirdPostCard}) {
            // Every image lies in a folder named after the event id and must be a non-empty file.
            assertTrue(path, path.contains("/postcard_20000000/"));
            assertTrue(path, new File(path).length() > 0);
        }
    }
}
