/*
 * Debounced click handler that starts the next game after a completion and then hides the
 * completion view. In fixed-levels mode it reads the finished stage's sequence from the
 * fixedLevelsMapping table, marks the current stage completed and starts the stage returned by
 * AdUtils.getOrCreateStage. Otherwise it records a start time and reloads the finished stage. It
 * then either resets and starts level 0's first uncompleted tutorial stage or opens the new-game
 * dialog, whose callback holds the fragment and the last stage.
 */
package app.game.complete.action;

import android.database.Cursor;
import android.view.View;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.game.dialog.PuzzleNewGameDialog;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;
import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;

import app.color.StageUtils;
import app.common.Prefs;
import app.database.DatabaseManager;
import app.game.GameController;
import app.game.fragment.action.NewGameDialogCallback;
import app.progress.GamePrefs;
import app.progress.StageRepository;
import app.stage.dao.StageDaoImpl;
import app.widget.DebouncedClickListener;

import app.ads.helper.AdUtils;

import java.util.Objects;

/**
 * 打开一个新的Game
 */
public class NewGameClickListener extends DebouncedClickListener {

    public final GameCompleteView view;

    public NewGameClickListener(GameCompleteView view) {
        this.view = view;
    }

    @Override
    public void onDebouncedClick(View v) {
        if (GamePrefs.isFixedLevels()) {
            int level = view.levelInfo.getLevel();
            int stage = view.levelInfo.getStage();
            StageDaoImpl stageDao = (StageDaoImpl) DatabaseManager.instance.getStageDao();
            Objects.requireNonNull(stageDao);
            // Raw Room query with two placeholders, bound by 1-based index below to the finished
            // level and stage.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select sequence From fixedLevelsMapping where level = ? and stage = ?",
                    2);
            query.bindLong(1, level);
            query.bindLong(2, stage);
            // Room rejects a blocking query inside a suspending transaction, so this check runs
            // before the query.
            stageDao.database.assertNotSuspendingTransaction();
            RoomDatabase database = stageDao.database;
            Integer sequence = null;
            Cursor cursor = DBUtil.query(database, query, false, null);
            // The cursor and the pooled query are released in finally, so both are returned even
            // if reading throws. No row or a NULL column leaves sequence null.
            try {
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    sequence = cursor.getInt(0);
                }
            } finally {
                cursor.close();
                query.release();
            }
            if (sequence != null) {
                sequence.intValue();
            }
            StageEntity stageEntity = AdUtils.getOrCreateStage();
            // If the returned stage is the one just finished, it is saved as completed with
            // progress zero, and a stage is fetched again after the save. For example, finishing
            // level 3 stage 5 when 3/5 comes back stores 3/5 as completed before asking again.
            if (stageEntity.level == view.levelInfo.getLevel() && stageEntity.stage == view.levelInfo.getStage()) {
                stageEntity.isCompleted = true;
                stageEntity.isEverCompleted = true;
                stageEntity.progressSize = 0;
                DatabaseManager.instance.getStageDao().updateStage(stageEntity);

                stageEntity = AdUtils.getOrCreateStage();
            }


            view.puzzleFragment.startStage(stageEntity);
        } else {
            // 记录时间
            Prefs.putLong("SP_START_COMPUTE_AUTO_CHECK_TIME", System.currentTimeMillis());

            GameController gameController = view.gameController;
            int entranceType = view.entranceType;
            int picId = view.picId;
            // Any failure in this lookup is printed and ignored, so the next game still starts
            // below.
            try {
                StageEntity lastStage3 = DatabaseManager.instance.getStageDao().getStageByLevelAndStage(gameController.currentLevel.getLevel(),
                        gameController.currentLevel.getStage());
                if (1 == entranceType) {
                    AdUtils.getPicId(lastStage3, picId);
                } else {
                    AdUtils.getPicId(lastStage3, picId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            PuzzleFragment fragment = view.puzzleFragment;
            Objects.requireNonNull(fragment);

            // The last stage is read again through the fragment's own controller, and this is the
            // entity the dialog callback receives.
            StageEntity lastStage = DatabaseManager.instance.getStageDao().getStageByLevelAndStage(fragment.gameController.currentLevel.getLevel(),
                    fragment.gameController.currentLevel.getStage());
            // In tutorial mode, level 0's first uncompleted stage is used. If none is left, level
            // 0 is deleted from the repository and the stage is fetched again.
            if (StageUtils.needsTutorialStage()) {
                StageEntity firstTutorialStage = StageRepository.getInstance().getFirstUncompletedStageByLevel(0);
                int difficulty = fragment.mode;
                try {
                    if (firstTutorialStage == null) {
                        AdUtils.getPicId(lastStage, difficulty);
                    } else {
                        AdUtils.getPicId(lastStage, difficulty);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                if (firstTutorialStage == null) {
                    StageRepository.getInstance().deleteStage(0);
                    firstTutorialStage = StageRepository.getInstance().getFirstUncompletedStageByLevel(0);
                }

                // The filled block count is cleared and the stage is written before starting, so
                // the stored tutorial stage begins at zero filled blocks.
                firstTutorialStage.filledBlockCount = 0;
                DatabaseManager.instance.getStageDao().insertStage(firstTutorialStage);
                fragment.startStage(firstTutorialStage);
            } else {
                // Outside tutorial mode, the next step is left to the new-game dialog, shown
                // through the fragment's child fragment manager under a fixed tag.
                PuzzleNewGameDialog dialog = new PuzzleNewGameDialog();
                dialog.listener = new NewGameDialogCallback(fragment, lastStage);
                dialog.show(fragment.getChildFragmentManager(), "PuzzleNewGameDialog");
            }
        }
        // Every path ends here, so the completion view hides after the next stage starts or the
        // dialog opens.
        view.hide();
    }
}
