/*
 * Declares the stage-table contract: reads of stage rows by level and stage, a paged read over a
 * level range, counts and sums over completed stages, lookups of the latest in-progress stage, and
 * writes that insert or update a stage, insert a fixed-levels mapping and set completion for a
 * whole level.
 */
package app.stage.dao;

import androidx.room.Dao;

import com.minovex.game.mobile.data.entity.FixedLevelsMappingEntity;
import com.minovex.game.mobile.data.entity.StageBasicEntity;
import com.minovex.game.mobile.data.entity.StageEntity;

import java.util.List;

/**
 * Room DAO of the stage table; the queries live in StageDaoImpl.
 */
@Dao
public interface EmptyDao {

    int getStageCount();

    List<StageEntity> getStagesByLevel(int level);

    /**
     * offset and limit page through the rows that fall between minLevel and maxLevel.
     */
    List<StageEntity> getStagesInLevelRange(int minLevel, int maxLevel, int offset, int limit);

    StageBasicEntity getStageBasicByLevelAndStage(int level, int stage);

    StageEntity getFixedStageByLevelAndStage(int level, int stage);

    int countSpecialEverCompletedStages();

    int sumCompleteCountEverCompleted();

    int countEverCompletedByLevel(int level);

    StageEntity getNextUncompletedFixedStage();

    StageEntity getLatestInProgressStage();

    StageEntity getLatestInProgressNormalStage();

    StageEntity getLatestInProgressStageBelowSpecial();

    int sumCompleteCountLowLevels();

    StageEntity getStageByLevelAndStage(int level, int stage);

    long insertStage(StageEntity stage);

    void insertFixedLevelsMapping(FixedLevelsMappingEntity mapping);

    void setCompletedByLevel(int level, boolean isCompleted);

    int updateStage(StageEntity stage);
}
