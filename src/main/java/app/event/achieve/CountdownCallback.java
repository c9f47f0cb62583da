/*
 * Holds the event state holder, the stage to play and the unlock dialog together.
 * CountdownConsumer reads all three through its parent field, first to update the dialog's
 * countdown text and at the end to dismiss the dialog and start the stage.
 */
package app.event.achieve;

import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.event.EventActivity;

import app.dialog2.UnlockPictureDialog;

public class CountdownCallback implements UnlockPictureDialog.UnlockCallback {
  public final EventActivity.EventStateHolder callback;
  public final StageEntity entity;
  public final UnlockPictureDialog dialog;

  public CountdownCallback(
      EventActivity.EventStateHolder callback, StageEntity entity, UnlockPictureDialog dialog) {
    this.callback = callback;
    this.entity = entity;
    this.dialog = dialog;
  }
}
