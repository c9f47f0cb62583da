/*
 * Consumes every touch by returning true, so touches stop at the view it is set on. One stateless
 * shared instance serves every use.
 */
package app.game.fragment.action;

import android.view.MotionEvent;
import android.view.View;

final public class GuideTouchBlocker implements View.OnTouchListener {
    public static final GuideTouchBlocker INSTANCE = new GuideTouchBlocker();
    public final  boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
