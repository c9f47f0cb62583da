/*
 * Pans the gesture listener's camera from a ValueAnimator's fraction. Within each fraction window,
 * a distance along (dirX, dirY) is computed from the fraction. The velocity vector holds the
 * previous displacement, so each frame moves the camera only by the difference. Each move is added
 * to offsetX and subtracted from offsetY, which keeps the running pan total. Each frame also makes
 * sure continuous rendering is on.
 */
package app.game.fragment.action;

import android.animation.ValueAnimator;

import app.game.control.GameGestureListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

public final class ZoomAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final float startFraction;
    public final float endFraction;
    public final Vector2 velocity;
    public final float speed;
    public final float dirX;
    public final float dirY;
    public final GameGestureListener stage;
    public final float secondStart;
    public final float secondEnd;
    public final float secondSpeed;

    public ZoomAnimatorUpdater(float startFraction, float endFraction, Vector2 velocity, float speed, float dirX, float dirY, GameGestureListener stage, float secondStart, float secondEnd, float secondSpeed) {
        this.startFraction = startFraction;
        this.endFraction = endFraction;
        this.velocity = velocity;
        this.speed = speed;
        this.dirX = dirX;
        this.dirY = dirY;
        this.stage = stage;
        this.secondStart = secondStart;
        this.secondEnd = secondEnd;
        this.secondSpeed = secondSpeed;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float start = startFraction;
        float end = endFraction;
        Vector2 vec = velocity;
        float speed_ = speed;
        float dirX_ = dirX;
        float dirY_ = dirY;
        GameGestureListener stage_ = stage;
        float start_ = secondStart;
        float end_ = secondEnd;
        float sp = secondSpeed;


        float progressVal = animation.getAnimatedFraction();
        try {
            // Pans the camera out in the first fraction window and back in the second one.
            if (progressVal < start && progressVal > end) {
                // In this window endFraction is the lower bound and startFraction the upper, both
                // exclusive. For example, with end 0.1, start 0.4 and speed 100, a fraction of 0.3
                // gives distance 20.
                float oldX = vec.x;
                float oldY = vec.y;
                float distance = (progressVal - end) * speed_;
                vec.x = dirX_ * distance;
                vec.y = distance * dirY_;

                // The camera moves by old minus new, opposite to the change in vec. Because vec is
                // shared and mutated, its value before the first frame is the base that the first
                // step is measured from.
                float xIncrease = oldX - vec.x;
                float yIncrease = oldY - vec.y;
                stage_.camera.translate(xIncrease, yIncrease);
                stage_.offsetX += xIncrease;
                stage_.offsetY -= yIncrease;
            } else if (progressVal >= start_ && progressVal < end_) {
                float oldX = vec.x;
                float oldY = vec.y;
                float distance = (end_ - progressVal) * sp;
                vec.x = dirX_ * distance;
                vec.y = distance * dirY_;
                float xIncrease = oldX - vec.x;
                float yIncrease = oldY - vec.y;
                stage_.camera.translate(xIncrease, yIncrease);
                stage_.offsetX += xIncrease;
                stage_.offsetY -= yIncrease;
            }
            // This class only ever turns continuous rendering on, and the single render request
            // covers the frame in which that switch happens.
            if (!Gdx.graphics.isContinuousRendering()) {
                Gdx.graphics.setContinuousRendering(true);
                Gdx.graphics.requestRendering();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
