/*
 * Cleans up after an animation. Once it ends, two views are removed from their container and the
 * event page currently selected in the activity is asked to show its finish dialog.
 */
package app.event.achieve;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.game.mobile.fun.event.EventActivity;

public class AnimEndListener extends AnimatorListenerAdapter {

  public AnimEndListener(
      EventActivity activity, ViewGroup container, View firstView, View secondView) {
    super();
    this.activity = activity;
    this.container = container;
    this.firstView = firstView;
    this.secondView = secondView;
  }

  public final EventActivity activity;
  public final View firstView;
  public final View secondView;
  public final ViewGroup container;

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    container.removeView(firstView);
    container.removeView(secondView);
    // The current page is looked up in activity.pages with the type LiveData value as the key, and
    // it must be an EventFragment.
    EventFragment eventFragment = (EventFragment)
        (activity.pages).get(activity.viewModel.typeLiveData.getValue());
    eventFragment.showFinishDialog();
  }
}
