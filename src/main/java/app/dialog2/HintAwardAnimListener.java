/*
 * Handles the end of the award fly-out. When the set finishes, it drops the hardware layers the
 * runnable enabled on both layouts and closes the dialog unless it was already dismissed.
 */
package app.dialog2;

import android.animation.Animator;
import android.view.View;

public class HintAwardAnimListener implements Animator.AnimatorListener {
    public final HintAwardDialog dialog;

    public HintAwardAnimListener(HintAwardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.imgLayout.setLayerType(View.LAYER_TYPE_NONE, null);
        dialog.bgLayout.setLayerType(View.LAYER_TYPE_NONE, null);

        // The flag prevents a second dismiss, which would re-run the home icon update.
        if (!dialog.dismissed) {
            dialog.dismiss();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
