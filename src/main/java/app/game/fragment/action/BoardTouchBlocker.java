/*
 * A touch listener that consumes every touch by returning true. One shared stateless instance
 * serves all views.
 */
package app.game.fragment.action;

import android.view.MotionEvent;
import android.view.View;

public final class BoardTouchBlocker implements View.OnTouchListener {
    public static final BoardTouchBlocker INSTANCE = new BoardTouchBlocker();
    public final  boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
