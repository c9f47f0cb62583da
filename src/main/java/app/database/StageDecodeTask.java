/*
 * Parses a stage entity's gameContent into a Puzzle and rebuilds the puzzle's progress list and
 * last-fill index list from its resolve blocks. It then stores the JSON form, encrypted, back into
 * the entity and inserts it through the stage DAO of DatabaseManager.instance.
 */
package app.database;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.Progress;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.data.entity.StageEntity;

import app.color.PuzzleParser;
import app.color.StageUtils;

public class StageDecodeTask implements Runnable {
   public final StageEntity entity;

   @Override
   public void run() {
      try {
         Puzzle puzzle = PuzzleParser.parsePuzzle(this.entity.gameContent);
         // Both lists are emptied first, so any progress the content held is replaced by exactly
         // one entry per resolve block.
         puzzle.getProgressList().clear();
         puzzle.getLastFillIndexList().clear();

         for(int i = 0; i < puzzle.getResolveBlockList().size(); ++i) {
            // Index i is added in step with block i, so a puzzle with three blocks ends with the
            // list 0, 1, 2.
            puzzle.getLastFillIndexList().add(i);
            Progress progress = new Progress();
            Block block = puzzle.getResolveBlockList().get(i);
            block.setInitPixListSize(block.getPixListSize());
            // Colors and numColors are both looked up by the block's colorIndex; numColors is
            // optional and is skipped when null or empty.
            block.setColor(StageUtils.computeSeed(puzzle.getColors().get(block.getColorIndex())));
            if (puzzle.getNumColors() != null && !puzzle.getNumColors().isEmpty()) {
               block.setNumColor(StageUtils.computeSeed(puzzle.getNumColors().get(block.getColorIndex())));
            }

            block.setHintPix(block.getPixList().get(block.getHintIndex()));
            progress.setBlock(block);
            Progress deepClone = progress.deepClone();
            puzzle.getProgressList().add(deepClone);
         }

         this.entity.gameContent = StageUtils.encrypt(new Json(JsonWriter.OutputType.json).toJson(puzzle));
         DatabaseManager.instance.getStageDao().insertStage(this.entity);
      } catch (Exception e) {
         // Any failure, such as an out-of-range colorIndex or hintIndex, lands here before the
         // insert, so the entity is not stored.
         e.printStackTrace();
      }
   }

   public StageDecodeTask(DatabaseManager databaseManager, StageEntity entity) {
      this.entity = entity;
   }
}
