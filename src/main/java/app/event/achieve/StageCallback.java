/*
 * Callback through which a stage list hands the chosen StageEntity to its host.
 */
package app.event.achieve;

import com.minovex.game.mobile.data.entity.StageEntity;

public interface StageCallback {
  void onStageSelected(StageEntity entry);
}
