/*
 * Animator listener that, when an animation ends, calls the fragment's setCollectionVisible with
 * the flag fixed at construction. It thereby shows or hides the collection list. Start, cancel and
 * repeat do nothing.
 */
package app.event.achieve;

import android.animation.Animator;

public class CollectionVisibilityListener implements Animator.AnimatorListener {
  public final EventFragment fragment;
  public final boolean visible;

  public CollectionVisibilityListener(EventFragment fragment, boolean visible) {
    this.fragment = fragment;
    this.visible = visible;
  }

  @Override public void onAnimationStart(Animator animation) {

  }

  @Override public void onAnimationEnd(Animator animation) {
    fragment.setCollectionVisible(visible);
  }

  @Override public void onAnimationCancel(Animator animation) {

  }

  @Override public void onAnimationRepeat(Animator animation) {

  }
}
