/*
 * Drives a countdown shown in an unlock dialog from a stream of Long ticks. Below 7 it writes the
 * count left; at 7 or more it stops the dialog's animation, dismisses the dialog and plays the
 * stage.
 */
package app.event.achieve;

import android.animation.ObjectAnimator;
import android.util.Log;

import app.progress.GamePrefs;

import io.reactivex.functions.Consumer;

public class CountdownConsumer implements Consumer {

  public final CountdownCallback parent;

  public CountdownConsumer(CountdownCallback parent, int counter) {
    this.parent = parent;
  }

  @Override
  public void accept(Object o) throws Exception {
    Long value = (Long) o;
    if (value >= 7) {
      try {
        // The rotation animator is cancelled before dismissing. Any failure while ending is logged
        // rather than thrown back into the stream.
        ObjectAnimator animator = parent.dialog.rotationAnimator;
        if (animator != null) {
          animator.cancel();
        }
        if (parent.dialog.isShowing()) {
          parent.dialog.dismiss();
        }
        GamePrefs.saveLastInterAdsShowTime();
        parent.callback.activity.playStage(parent.entity);
      } catch (Exception e) {
        Log.e("CountdownConsumer", "Ending the countdown failed", e);
      }
    } else {
      // Shows 6 - value: tick 0 shows 6 and tick 6 shows 0, while tick 7 takes the ending branch
      // above instead.
      int remaining = (int) (8 - value - 2L);
      parent.dialog.countText.setText(String.valueOf(remaining));
    }
  }
}
