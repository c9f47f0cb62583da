/*
 * Animator listener tied to one completion view that acts only when an animation ends. The start,
 * cancel and repeat callbacks stay empty, as the adapter base class leaves them.
 */
package app.game.complete.action;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;

// Swaps the star animation for the spark animation when the animation ends.
public class AnimationEndListener extends AnimatorListenerAdapter {

    public final GameCompleteView view;

    public AnimationEndListener(GameCompleteView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // The spark animation is made visible before playback starts, so its first frames are
        // shown.
        view.binding.sparkAnimation.setVisibility(View.VISIBLE);
        view.binding.starAnimation.setVisibility(View.GONE);
        view.binding.sparkAnimation.playAnimation();
    }
}
