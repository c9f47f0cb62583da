package ui.vastplayer;

import android.view.MotionEvent;
import android.view.View;

/** Consumes all touch events of the view it is set on. */
public class TouchConsumer implements View.OnTouchListener {

    public TouchConsumer() {
    }

    /**
     * Returning true for the down event too keeps the whole gesture here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Consuming the touch so that it does not goes to the player base.
        return true;
    }
}
