/*
 * Handles debounced taps on a stage row. When the owning adapter has a stage listener, it reads
 * the current StageEntity for the row's level and stage from the database and passes that entity
 * on.
 */
package app.event.achieve;

import android.view.View;

import com.minovex.game.mobile.data.entity.StageEntity;

import app.widget.DebouncedClickListener;
import app.database.DatabaseManager;
import app.model.stage.StageInfo;

public class StageClickListener extends DebouncedClickListener {
  public final CollectionAdapter owner;
  public final StageInfo entry;

  public StageClickListener(CollectionAdapter owner, StageInfo entry) {
    this.owner = owner;
    this.entry = entry;
  }

  @Override
  public void onDebouncedClick(View v) {
    // Without a listener the tap does nothing, and no database read happens.
    if (owner.stageListener != null) {
      DatabaseManager databaseManager = DatabaseManager.instance;
      StageEntity entity =
          databaseManager.getStageDao()
              .getStageByLevelAndStage(
                  entry.entity.level, entry.entity.stage);
      owner.stageListener.onStageSelected(entity);
    }
  }
}
