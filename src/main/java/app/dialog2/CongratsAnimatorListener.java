/*
 * Finishes the congrats exit animation. It removes the hardware layers, and if a callback is set
 * it picks the next game mode and posts SwitchModeIconRunnable 50 ms later on the main handler. It
 * then dismisses the dialog unless that has already happened.
 */
package app.dialog2;

import android.animation.Animator;
import android.view.View;

import com.minovex.game.mobile.MyApplication;

import java.util.Objects;

import app.home.listener.HomeNavListener;
import app.home.listener.SwitchModeIconRunnable;
import app.progress.GamePrefs;

public class CongratsAnimatorListener implements Animator.AnimatorListener {
    public final CongratsDialog congratsDialog;

    public CongratsAnimatorListener(CongratsDialog congratsDialog) {
        this.congratsDialog = congratsDialog;
    }

    public void onAnimationStart(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        // This undoes the hardware layers set before start.
        this.congratsDialog.container.setLayerType(View.LAYER_TYPE_NONE, null);
        this.congratsDialog.backgroundLayout.setLayerType(View.LAYER_TYPE_NONE, null);
        // The callback is cast to HomeNavListener, so any other implementation throws
        // ClassCastException here.
        CongratsDialog.CongratsCallback congratsCallback = this.congratsDialog.callback;
        if (congratsCallback != null) {
            HomeNavListener navListener = (HomeNavListener) congratsCallback;
            Objects.requireNonNull(navListener);
            GamePrefs.setNextGameMode(1);
            MyApplication.mainHandler.postDelayed(new SwitchModeIconRunnable(navListener), 50);
        }
        // dismiss() sets dismissed and then calls exitAnimator.end(), which comes back into this
        // method; the flag stops that from dismissing a second time.
        if (!this.congratsDialog.dismissed) {
            this.congratsDialog.dismiss();
        }
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationRepeat(Animator animator) {
    }
}
