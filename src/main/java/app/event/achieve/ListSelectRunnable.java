/*
 * Records in activity.size the item height that the selected EventFragment page reports for
 * activity.location. The page is looked up by the type LiveData value.
 */
package app.event.achieve;

import com.minovex.game.mobile.fun.event.EventActivity;

public class ListSelectRunnable implements Runnable {
  public final EventActivity activity;

  public ListSelectRunnable(EventActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.size =
        ((EventFragment) activity.pages.get(activity.viewModel.typeLiveData.getValue()))
            .getItemHeight(activity.location);
  }
}
