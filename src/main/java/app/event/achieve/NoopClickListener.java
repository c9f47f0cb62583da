/*
 * A shared click listener whose handler only reads EventActivity.INITIAL_STATE into a local and
 * changes nothing.
 */
package app.event.achieve;

import android.view.View;

import com.minovex.game.mobile.fun.event.EventActivity;

public final class NoopClickListener implements View.OnClickListener {
  public static final NoopClickListener instance = new NoopClickListener();

  @Override
  public final void onClick(View view) {
    int mode = EventActivity.INITIAL_STATE;
  }
}
