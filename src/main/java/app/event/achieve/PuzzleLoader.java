/*
 * Loads a stage's thumbnail data as a Callable. It fetches the stored StageEntity matching the
 * StageInfo's level and stage, then parses that entity's game content with the adapter's object
 * mapper.
 */
package app.event.achieve;

import com.minovex.game.mobile.data.entity.StageEntity;

import app.color.PuzzleParser;
import app.database.DatabaseManager;
import app.model.stage.StageInfo;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class PuzzleLoader implements Callable {
  public final CollectionAdapter adapter;
  public final StageInfo info;

  @Override
  public final Object call() {
    CollectionAdapter adapter1 = adapter;
    StageInfo info1 = info;

    // Fails with NullPointerException before any database work if no adapter was given.
    Objects.requireNonNull(adapter1);
    DatabaseManager databaseManager = DatabaseManager.instance;
    // The entity is read again from the database rather than taken from info, so the parse uses
    // the gameContent that is currently saved.
    StageEntity entity =
        databaseManager.getStageDao()
            .getStageByLevelAndStage(
                info1.entity.level, info1.entity.stage);
    return PuzzleParser.parseThumbWithProgressUsing(
        entity.gameContent, adapter1.objectMapper);
  }

  public PuzzleLoader(CollectionAdapter adapter, StageInfo info) {
    this.adapter = adapter;
    this.info = info;
  }
}
