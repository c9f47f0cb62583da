/*
 * Starts the finish dialog's entry animator. When it ends, this marks the view model as animating
 * and posts a FinishAnimRunnable on the dialog's handler.
 */
package app.event.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class FinishStarter implements Runnable {
    public final EventFinishDialog dialog;

    public FinishStarter(EventFinishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.entryAnimator.start();
        dialog.entryAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dialog.dialogViewModel.animating.setValue(true);
                // The delay is animUnit times 0, which is 0 ms, so the runnable runs as the
                // handler's next message rather than inside this callback.
                dialog.handler.postDelayed(new FinishAnimRunnable(dialog), dialog.animUnit * 0);
            }
        });
    }
}
