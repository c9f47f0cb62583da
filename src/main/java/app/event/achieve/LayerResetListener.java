/*
 * Animator listener that sets the given view back to LAYER_TYPE_NONE when the animation ends,
 * dropping any layer used during it. A null view is skipped, and the fragment argument is not
 * kept.
 */
package app.event.achieve;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class LayerResetListener extends AnimatorListenerAdapter {
  public final View view;

  public LayerResetListener(EventFragment fragment, View view) {
    this.view = view;
  }

  @Override public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    if (view != null) {
      view.setLayerType(View.LAYER_TYPE_NONE, null);
    }
  }
}
