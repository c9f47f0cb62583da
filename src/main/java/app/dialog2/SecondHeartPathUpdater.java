/*
 * Moves heartTwo along the second curve. On each frame the animator's eased fraction becomes the
 * Bézier parameter, and the dialog's quadraticBezier gives the point to place the view at. The
 * three points are fixed when the updater is built.
 */
package app.dialog2;

import android.animation.ValueAnimator;
import android.graphics.PointF;

public class SecondHeartPathUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AddLifeDialog addLifeDialog;
    public final PointF startPoint;
    public final PointF controlPoint;
    public final PointF endPoint;

    public SecondHeartPathUpdater(AddLifeDialog addLifeDialog, PointF startPoint, PointF controlPoint, PointF endPoint) {
        this.addLifeDialog = addLifeDialog;
        this.startPoint = startPoint;
        this.controlPoint = controlPoint;
        this.endPoint = endPoint;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();
        PointF point = addLifeDialog.quadraticBezier(animatedFraction,  startPoint, controlPoint, endPoint);
        // heartTwo is set in onCreate; the check skips frames if it is missing.
        if (addLifeDialog.heartTwo != null) {
           addLifeDialog.heartTwo.setX(point.x);
           addLifeDialog.heartTwo.setY(point.y);
        }
    }
}
