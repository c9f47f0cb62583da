/*
 * Encrypts the gameContent of each entity in the list in place, sets its isEncode flag, and
 * inserts it through the stage DAO of DatabaseManager.instance, one entity per loop step.
 */
package app.database;

import com.minovex.game.mobile.data.entity.StageEntity;

import app.color.StageUtils;

import java.util.List;

public class StageEncodeTask implements Runnable {
   public final List<StageEntity> entities;

   @Override
   public void run() {
      for (StageEntity stageEntity : this.entities) {
         stageEntity.isEncode = true;
         stageEntity.gameContent = StageUtils.encrypt(stageEntity.gameContent);
         DatabaseManager.instance.getStageDao().insertStage(stageEntity);
      }

   }

   public StageEncodeTask(DatabaseManager databaseManager, List list) {
      this.entities = list;
   }
}
