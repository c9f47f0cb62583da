/*
 * Debounced click handler that reloads the finished stage from the stage DAO by the controller's
 * current level and stage. It binds that stage to the completion view, marks it completed in
 * fixed-levels mode, and then refreshes the layout.
 */
package app.game.complete.action;

import android.view.View;

import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;

import app.color.EventUpdater;
import app.database.DatabaseManager;
import app.progress.GamePrefs;
import app.stage.dao.EmptyDao;
import app.widget.DebouncedClickListener;

public class CompleteClickListener extends DebouncedClickListener {

    public final GameCompleteView view;

    public CompleteClickListener(GameCompleteView view) {
        this.view = view;
    }

    @Override
    public void onDebouncedClick(View v) {
        EventUpdater.isEventActive();
        EmptyDao stageDao = DatabaseManager.instance.getStageDao();
        StageEntity newstageEntity = stageDao.getStageByLevelAndStage(view.gameController.currentLevel.getLevel(), view.gameController.currentLevel.getStage());
        if (1 == view.entranceType) {
            view.bindStage(newstageEntity);
        } else {
            view.bindStage(newstageEntity);
        }

        // Only a stage that is not yet completed is rewritten, as completed and ever completed
        // with progress size zero. A completed stage is never saved again here.
        if (GamePrefs.isFixedLevels() && !newstageEntity.isCompleted) {
            newstageEntity.isCompleted = true;
            newstageEntity.isEverCompleted = true;
            newstageEntity.progressSize = 0;
            DatabaseManager.instance.getStageDao().updateStage(newstageEntity);
        }
        // The refresh runs last, so the layout reflects the stage bound and saved above.
        view.refreshLayout();
    }
}
