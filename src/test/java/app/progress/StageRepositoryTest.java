/*
 * Checks the stage queries of StageRepository against the bundled database that
 * DatabaseImportTest.firstStart imports before each test. stage() reads an entity straight from
 * the DAO. The tests change its completion or progress fields and write it back through
 * repository.saveStage, so each query sees those changes. One test walks a whole level to
 * completion and then recycles it. The other orders stages by their last edit time and checks
 * which levels each "last" query leaves out.
 */
package app.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.database.DatabaseImportTest;
import app.database.DatabaseManager;

import com.minovex.game.mobile.data.entity.StageEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.ShadowAssetFolders;

/** The stage reads the home, game and dialog screens make, on the bundled stages of a first start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAssetFolders.class)
public class StageRepositoryTest {

    StageRepository repository = StageRepository.getInstance();

    @Before
    public void firstStart() throws InterruptedException {
        // Every test starts from a freshly imported database, so earlier saves cannot leak in.
        DatabaseImportTest.firstStart();
    }

    static StageEntity stage(int level, int stage) {
        return DatabaseManager.instance.getStageDao().getStageByLevelAndStage(level, stage);
    }

    @Test
    public void firstUncompletedStageFollowsCompletionAndRecycling() {
        // On a first start stage 0 of level 0 is the first uncompleted one, and the special stages
        // (level -1) also start at stage 0.
        assertEquals(0, repository.getFirstUncompletedStageByLevel(0).stage);
        StageEntity special = repository.getFirstUncompletedSpecialStage();
        assertEquals(-1, special.level);
        assertEquals(0, special.stage);

        int count = DatabaseManager.instance.getStageDao().getStagesByLevel(0).size();
        for (int i = 0; i < count; i++) {
            StageEntity done = stage(0, i);
            done.isCompleted = true;
            done.isEverCompleted = true;
            repository.saveStage(done);
            // Stages are completed in order, so the next uncompleted one is always i + 1. Once the
            // last stage is done there is none, and the result is null.
            StageEntity next = repository.getFirstUncompletedStageByLevel(0);
            if (i + 1 < count) {
                assertEquals(i + 1, next.stage);
            } else {
                assertNull(next);
            }
        }

        // a finished level is recycled: playable again, still in the collection
        repository.deleteStage(0);
        assertEquals(0, repository.getFirstUncompletedStageByLevel(0).stage);
        assertTrue(stage(0, count - 1).isEverCompleted);
    }

    @Test
    public void lastPlayedStageIsTheLatestEditedWithProgress() {
        assertNull(repository.getLastPlayedStage());
        assertNull(repository.getLastProgressStage());

        // The stage with the later edit time wins, so level 2 (edited at 2000) beats level 1
        // (edited at 1000).
        saveProgress(1, 2, 1000L);
        saveProgress(2, 0, 2000L);
        assertEquals(2, repository.getLastPlayedStage().level);
        assertEquals(2, repository.getLastProgressStage().level);

        // practise and daily-challenge stages are left out of both
        saveProgress(-1, 0, 3000L);
        saveProgress(1000 + 1, 1, 4000L);
        assertEquals(2, repository.getLastPlayedStage().level);
        assertEquals(2, repository.getLastProgressStage().level);

        // a collection copy (level + 10) counts only for the fixed-levels mode
        StageEntity copy = stage(1, 0);
        copy.level = 11;
        copy.progressSize = 3;
        copy.lastEditTime = 5000L;
        repository.saveStage(copy);
        assertEquals(2, repository.getLastPlayedStage().level);
        assertEquals(11, repository.getLastProgressStage().level);
    }

    /**
     * A progress size of 3 marks the stage as played, and the time decides the order among played
     * stages.
     */
    void saveProgress(int level, int stage, long time) {
        StageEntity entity = stage(level, stage);
        entity.progressSize = 3;
        entity.lastEditTime = time;
        repository.saveStage(entity);
    }
}
