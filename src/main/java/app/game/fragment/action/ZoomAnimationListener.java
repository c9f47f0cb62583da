/*
 * Maps an animator's progress to the game camera's zoom and keeps libGDX drawing continuously
 * while it runs.
 */
package app.game.fragment.action;

import android.animation.ValueAnimator;

import app.game.control.GameGestureListener;
import app.game.control.GameScreen;

import com.badlogic.gdx.Gdx;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

final public class ZoomAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final PuzzleFragment  fragment;

    public ZoomAnimationListener(PuzzleFragment puzzleFragment) {
        fragment = puzzleFragment;
    }

    @Override
    public final  void onAnimationUpdate(ValueAnimator valueAnimator) {

        float animatedFraction = valueAnimator.getAnimatedFraction();
        try {
            GameGestureListener gameListener =
                ((GameScreen) this.fragment.gameController.screen).gestureHandler;
            // Zoom dips and then recovers without jumps. A fraction of 0.35 gives 1 - sqrt(0.1) ≈
            // 0.68, and 0.5 meets the linear part at 0.6. A fraction of 0.7 gives 0.8. At or below
            // 0.1, and from 0.9 on, zoom stays 1.0.
            if (animatedFraction < 0.5f && animatedFraction > 0.1f) {
                gameListener.camera.zoom = 1.0f - ((float) Math.sqrt((double) ((animatedFraction - 0.1f) * 0.4f)));
            } else if (animatedFraction < 0.5f || animatedFraction >= 0.9f) {
                gameListener.camera.zoom = 1.0f;
            } else {
                gameListener.camera.zoom = animatedFraction + 0.1f;
            }
            // Rendering is switched to continuous on the first update so every animation frame
            // draws.
            if (!Gdx.graphics.isContinuousRendering()) {
                Gdx.graphics.setContinuousRendering(true);
                Gdx.graphics.requestRendering();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
