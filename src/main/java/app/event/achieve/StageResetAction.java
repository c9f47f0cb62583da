/*
 * Restarts a stage from scratch when the reset option is chosen. The stored puzzle is decoded,
 * reset, re-encoded and written back into the entity. Its progress counters are cleared, and the
 * saved stage is then played.
 */
package app.event.achieve;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.event.EventActivity;
import com.minovex.game.mobile.fun.event.dialog.EventActionChooseDialog;

import app.color.PuzzleParser;
import app.color.StageUtils;
import app.progress.StageRepository;

public class StageResetAction implements EventActionChooseDialog.ChooseListener {

  public final EventActivity.EventStateHolder callback;
  public final StageEntity entity;

  public StageResetAction(EventActivity.EventStateHolder callback, StageEntity entity) {
    this.callback = callback;
    this.entity = entity;
  }

  @Override
  public void resetStage() {
    int level = entity.level;
    int stage = entity.stage;
    Puzzle puzzle = PuzzleParser.parsePuzzle(entity.gameContent);
    puzzle.reset();
    Json json = new Json(JsonWriter.OutputType.json);
    // After reset, the puzzle is serialized with standard JSON output and passed through
    // StageUtils.encrypt before replacing gameContent.
    entity.gameContent = StageUtils.encrypt(json.toJson(puzzle));
    // The counters are cleared along with the puzzle, so the entity does not report old progress
    // for an emptied board.
    entity.progressSize = 0;
    entity.filledBlockCount = 0;
    entity.isCompleted = false;
    // Saving comes before playStage, so the stage is stored in its reset state before play begins.
    StageRepository.getInstance().saveStage(entity);
    callback.activity.playStage(entity);
  }
}
