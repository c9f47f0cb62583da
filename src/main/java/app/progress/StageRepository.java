package app.progress;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.game.mobile.data.entity.StageEntity;

import java.util.List;

import app.database.DatabaseManager;
import app.stage.dao.StageDaoImpl;

/**
 * Stage lookups the home, game and dialog screens share, on top of the stage DAO. Level -1 holds
 * the practise (special) stages, levels 0 to 3 the four difficulties.
 */
public class StageRepository {

    public static final StageRepository instance = new StageRepository();

    public static StageRepository getInstance() {
        return instance;
    }

    /**
     * The normal-mode stage (levels 0 to 8) edited last that has progress, completed or not; null
     * when none has been played.
     */
    public StageEntity getLastPlayedStage() {
        return DatabaseManager.instance.getStageDao().getLatestInProgressNormalStage();
    }

    /**
     * The stage below the event levels, practise levels left out, edited last that has progress;
     * used by the fixed-levels mode.
     */
    public StageEntity getLastProgressStage() {
        return DatabaseManager.instance.getStageDao().getLatestInProgressStageBelowSpecial();
    }

    /**
     * The uncompleted stage of the level with the lowest stage number, or null when every stage of
     * the level is completed (deleteStage then makes them playable again).
     */
    public StageEntity getFirstUncompletedStageByLevel(int level) {
        List<StageEntity> stages = DatabaseManager.instance.getStageDao().getStagesByLevel(level);
        StageEntity first = null;
        for (StageEntity stage : stages) {
            if (!stage.isCompleted && (first == null || stage.stage < first.stage)) {
                first = stage;
            }
        }
        return first;
    }

    public StageEntity getFirstUncompletedSpecialStage() {
        return getFirstUncompletedStageByLevel(-1);
    }

    /**
     * Recycles a level: all its stages become uncompleted again, is_ever_completed stays, so the
     * collection keeps them.
     */
    public void deleteStage(int level) {
        StageDaoImpl dao = (StageDaoImpl) DatabaseManager.instance.getStageDao();
        dao.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = dao.resetCompletedByLevelStatement.acquire();
        statement.bindLong(1, level);
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
            dao.resetCompletedByLevelStatement.release(statement);
        }
    }

    /**
     * Writes the whole row (insert or replace by level and stage).
     */
    public long saveStage(StageEntity entity) {
        return DatabaseManager.instance.getStageDao().insertStage(entity);
    }
}
