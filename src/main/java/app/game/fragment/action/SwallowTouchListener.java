/*
 * Stateless shared touch listener that returns true for every event, so the view it is attached to
 * consumes all touches.
 */
package app.game.fragment.action;

import android.view.MotionEvent;
import android.view.View;

public final class SwallowTouchListener implements View.OnTouchListener {
    public static final SwallowTouchListener INSTANCE = new SwallowTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
