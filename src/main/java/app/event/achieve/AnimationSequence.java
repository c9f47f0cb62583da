/*
 * Chains a multi-step reveal onto an animator it listens to. When that animator starts, a cover
 * sound is scheduled half a second later on the main handler. When it ends, fadeView fades out,
 * and then the Lottie view is shown and played while nextView fades away and lastView fades in.
 * The cancel and repeat callbacks are empty.
 */
package app.event.achieve;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.fun.event.EventActivity;

import app.sound.SoundManager;

public class AnimationSequence implements Animator.AnimatorListener {
    public final View fadeView;
    public final LottieAnimationView lottieView;
    public final View nextView;
    public final View lastView;
    public final EventActivity activity;

    public AnimationSequence(EventActivity activity, View fadeView, int position, LottieAnimationView lottieView, View nextView, View lastView) {
        this.activity = activity;
        this.fadeView = fadeView;
        this.lottieView = lottieView;
        this.nextView = nextView;
        this.lastView = lastView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The sound is posted rather than played directly, so it lands 500 ms after the start and
        // runs on the handler's thread.
        MyApplication.mainHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        SoundManager.instance.playDcCoverSound();
                    }
                },
                500);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // First, fadeView goes to alpha 0 over 415 ms; every later step waits for this fade's end
        // listener.
        fadeView
                .animate()
                .alpha(0)
                .setDuration(415)
                .setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // GONE takes the faded view out of layout, so it no longer
                                // occupies space once the Lottie view becomes visible.
                                fadeView.setVisibility(View.GONE);
                                lottieView.setVisibility(View.VISIBLE);
                                // nextView waits 664 ms and then fades out over 332 ms. lastView's
                                // fade-in is started from that animation's start callback, so the
                                // two cross-fade over the same 332 ms.
                                nextView
                                        .animate()
                                        .alpha(0)
                                        .setStartDelay(664)
                                        .setDuration(332)
                                        .setListener(
                                                new AnimatorListenerAdapter() {
                                                    @Override
                                                    public void onAnimationStart(Animator animation) {
                                                        super.onAnimationStart(animation);

                                                        // The progress display is turned off through the
                                                        // view model at the moment nextView begins fading,
                                                        // together with lastView appearing.
                                                        activity.viewModel.showProgressLiveData.setValue(false);

                                                        lastView
                                                                .animate()
                                                                .alpha(1)
                                                                .setDuration(332)
                                                                .start();
                                                    }
                                                })
                                        .start();
                                // The Lottie animation starts right away, while nextView is still
                                // in its start delay, so it plays during that wait.
                                lottieView.playAnimation();
                            }
                        })
                .start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
