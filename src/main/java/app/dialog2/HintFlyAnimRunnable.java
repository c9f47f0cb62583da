/*
 * Posted by the award dialog's OK handler after the fade. It builds and starts a one-second
 * animation that moves the image layout toward targetLocation, shrinks it to 5% and turns it 45
 * degrees, while fading the background from 0.6 to 0. HintAwardAnimListener handles the end.
 */
package app.dialog2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import app.color.ScreenUtils;

public final class HintFlyAnimRunnable implements Runnable {
    public final HintAwardDialog dialog;

    public HintFlyAnimRunnable(HintAwardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // imgLayout is assigned in onCreate, so this guards against a dialog that was never
        // created.
        if (dialog.imgLayout == null) {
            return;
        }
        dialog.animatorSet = new AnimatorSet();
        int[] scanViewLoc = new int[2];
        dialog.imgLayout.getLocationOnScreen(scanViewLoc);
        ScreenUtils.saveHeadHeight(dialog.getOwnerActivity());
        // This is the offset from the layout's current center to the target; for example, target y
        // 128, layout y 900 and height 400 give 128 - 900 - 200 = -972. targetLocation must be set
        // by then, or reading it throws.
        float yDiff = dialog.targetLocation[1] - dialog.imgLayout.getY() - dialog.imgLayout.getHeight() / 2;
        PropertyValuesHolder transYHolder = PropertyValuesHolder.ofFloat("translationY", 0, yDiff);
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.05f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.05f);
        PropertyValuesHolder rotationHolder = PropertyValuesHolder.ofFloat("rotation", 0, 45f);
        ObjectAnimator imgAnim = ObjectAnimator.ofPropertyValuesHolder(dialog.imgLayout, transYHolder,
                scaleXHolder, scaleYHolder, rotationHolder);
        float xDiff = dialog.targetLocation[0] - dialog.imgLayout.getX() - dialog.imgLayout.getWidth() / 2;
        ObjectAnimator imgTransX = ObjectAnimator.ofFloat(dialog.imgLayout, "translationX",
                0, xDiff);

        ObjectAnimator bgAlphaAnim = ObjectAnimator.ofFloat(dialog.bgLayout, "alpha", 0.6f,
                0);
        // Only the horizontal move accelerates while the others keep their default timing, so the
        // path curves.
        imgTransX.setInterpolator(new AccelerateInterpolator());
        // Hardware layers are used during the animation, and HintAwardAnimListener sets both back
        // to none at the end.
        dialog.imgLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        dialog.bgLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        dialog.animatorSet.playTogether(imgAnim, imgTransX, bgAlphaAnim);
        dialog.animatorSet.setDuration(1000);
        // Listeners are cleared first so only one end listener is attached.
        dialog.animatorSet.removeAllListeners();
        dialog.animatorSet.addListener(new HintAwardAnimListener(dialog));
        dialog.animatorSet.start();
    }
}
