/*
 * Inserts a stage entity into the database at most once. The one-element boolean array is a flag
 * shared with whoever created the task. The first run with both flags true clears it before
 * inserting, so later runs sharing the array skip. A null entity leaves the flag set.
 */
package app.game.fragment.action;

import app.database.DatabaseManager;

import com.minovex.game.mobile.data.entity.StageEntity;

public final  class SaveStageTask implements Runnable {

    public final StageEntity  stage;
    public final boolean             syncOnCreate;
    public final boolean[]           syncing;

    public SaveStageTask(boolean[] syncing, boolean syncOnCreate,
                  StageEntity stage) {
        this.syncing = syncing;
        this.syncOnCreate = syncOnCreate;
        this.stage = stage;
    }

    @Override
    public final  void run() {
        if (syncing[0] && syncOnCreate) {
            StageEntity entity = stage;
            if (null != entity) {
                syncing[0] = false;
                DatabaseManager.instance.getStageDao().insertStage(entity);
            }
        }
    }
}
