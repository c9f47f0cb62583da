/*
 * Shows a full-screen transparent dialog in which two hearts pop in with scale animations while
 * each flies along a quadratic Bézier curve from a shared start point to its own end point. The
 * constructor stores the start and end values as offsets. onCreate posts a runnable so the heart
 * has been measured, turns those offsets into absolute positions, and builds every animator.
 * HeartPathUpdater and SecondHeartPathUpdater call quadraticBezier on each frame to move heartOne
 * and heartTwo. The start and end listeners get this dialog so they can read callback and the
 * views.
 */
package app.dialog2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.dialog.BaseDialog;
import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class AddLifeDialog extends BaseDialog {
    public int startX;
    public int startY;
    /**
     * The two end points are offsets until the posted runnable in onCreate overwrites these fields
     * with absolute positions.
     */
    public int endX1;
    public int endY1;
    public int endX2;
    public int endY2;
    public int parentWidth;
    public int parentHeight;
    public ImageView heartOne;
    public ImageView heartTwo;

    public HeartFlyCallback callback;

    /**
     * Empty marker type; HeartFlyStartListener casts callback to PuzzleBinding, so that is the
     * concrete type it expects.
     */
    public static interface HeartFlyCallback {

    }


    public AddLifeDialog(@NonNull Context context,int startX , int startY , int endX1 , int endY1 , int endX2 , int endY2,int parentWidth ,int parentHeight) {
        super(context);
        this.startX = startX;
        this.startY = startY;
        this.endX1 = endX1;
        this.endX2 = endX2;
        this.endY1 = endY1;
        this.endY2 = endY2;
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
    }

    /**
     * Evaluates B(t) = (1-t)²·p0 + 2(1-t)t·p1 + t²·p2 on each axis, so t=0 gives p0 and t=1 gives
     * p2; for example, x values 0, 0 and 100 at t=0.5 give 0.25·0 + 0.5·0 + 0.25·100 = 25.
     */
    public PointF quadraticBezier(float t, PointF p0, PointF p1, PointF p2) {
        PointF result = new PointF();
        float u = 1 - t;
        result.x = u * u * p0.x + 2 * u * t * p1.x + t * t * p2.x;
        result.y = u * u * p0.y + 2 * u * t * p1.y + t * t * p2.y;
        return result;
    }

    /**
     * Base time unit in milliseconds; every duration and delay below is a multiple of it, such as
     * 2·150 = 300 ms for a bounce.
     */
    public int duration = 150;

    /**
     * Runs scaleX and scaleY together through three keyframes over 2·duration, for example 0 → 1.5
     * → 1 over 300 ms.
     */
    public final AnimatorSet createScaleBounceAnimator(View target, float startScale, float midScale, float endScale) {
        ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(target, "scaleX", startScale, midScale, endScale);
        scaleXUp.setDuration(2 * duration);
        ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(target, "scaleY", startScale, midScale, endScale);
        scaleYUp.setDuration(2 * duration);
        AnimatorSet step = new AnimatorSet();
        step.playTogether(scaleXUp, scaleYUp);

        return step;
    }

    /**
     * The length is durationk·duration, so durationk 2 gives 300 ms and 5 gives 750 ms.
     */
    public final AnimatorSet createScaleAnimator(View target, float startScale, float endScale, int durationk) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", startScale, endScale);
        scaleX.setDuration(durationk * duration);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", startScale, endScale);
        scaleY.setDuration(durationk * duration);
        AnimatorSet step = new AnimatorSet();
        step.playTogether(scaleX, scaleY);

        return step;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_2life);
        // -1 is MATCH_PARENT for both width and height.
        getWindow().setLayout(-1, -1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Dimming is flagged but the amount is zero, so nothing behind the window is darkened.
        attributes.dimAmount = 0f;
        attributes.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(attributes);

        setCancelable(false);

        heartOne = findViewById(R.id.heart_1);
        heartTwo = findViewById(R.id.heart_2);

        // Posting defers the work until after layout, so that heartOne.getWidth() returns the
        // measured width and not 0.
        heartOne.post(new Runnable() {
            @Override
            public void run() {
                // Centres the point and then adds the offset; the start uses parentWidth on both
                // axes and the ends use parentHeight, each less half the heart width. With
                // parentWidth 1080, width 100 and offset 0: 540 - 50 + 0 = 490.
                startX = ((parentWidth / 2) - heartOne.getWidth() / 2) + startX;
                startY = ((parentWidth / 2) - heartOne.getWidth() / 2) + startY;
                endY1 = ((parentHeight / 2) - heartOne.getWidth() / 2) + endY1;
                endX1 = ((parentHeight / 2) - heartOne.getWidth() / 2) + endX1;
                endY2 = ((parentHeight / 2) - heartOne.getWidth() / 2) + endY2;
                endX2 = ((parentHeight / 2) - heartOne.getWidth() / 2) + endX2;
                heartOne.setX(startX);
                heartOne.setY(startY);
                heartTwo.setX(startX);
                heartTwo.setY(startY);

                // heartOne: 300 + 300 + 300 + 300 = 1200 ms of scaling in sequence.
                AnimatorSet step1 = createScaleBounceAnimator(heartOne, 0f, 1.5f, 1f);
                AnimatorSet step2 = createScaleAnimator(heartOne, 1f, 1.5f, 2);
                AnimatorSet step3 = createScaleBounceAnimator(heartOne, 1.5f, 1f, 1.5f);
                AnimatorSet step4 = createScaleAnimator(heartOne, 1.5f, 1f, 2);
                AnimatorSet heartOneAnim = new AnimatorSet();
                heartOneAnim.playSequentially(step1, step2, step3, step4);

                // heartTwo: 300 + 750 + 300 + 300 = 1650 ms, so it stays enlarged longer than
                // heartOne.
                AnimatorSet heart2Step1 = createScaleBounceAnimator(heartTwo, 0f, 1.5f, 1f);
                AnimatorSet heart2Step2 = createScaleAnimator(heartTwo, 1f, 1.5f, 5);
                AnimatorSet heart2Step3 = createScaleAnimator(heartTwo, 1.5f, 1f, 2);
                AnimatorSet heart2Step4 = createScaleBounceAnimator(heartTwo, 1f, 1.5f, 1f);
                AnimatorSet heartTwoAnim = new AnimatorSet();
                heartTwoAnim.playSequentially(heart2Step1, heart2Step2, heart2Step3, heart2Step4);
                //路径1
                PointF p1Path1 = new PointF(startX, startY);
                // The control point shares the start's x and sits halfway down in y, so the curve
                // leaves the start vertically and bends toward the end point.
                PointF cPath1 = new PointF(startX, (startY + endY1) / 2);
                PointF p2Path1 = new PointF(endX1, endY1);
                // The value range is never read, because the updater uses only getAnimatedFraction
                // (0 to 1).
                ValueAnimator animator1 = ValueAnimator.ofFloat(endX1 - startX);

                // The flight starts 300 ms in, after the first bounce, and lasts 450 ms while
                // speeding up.
                animator1.setDuration(3 * duration);
                animator1.setStartDelay(2 * duration);
                animator1.setInterpolator(new AccelerateInterpolator());
                animator1.addListener(new HeartFlyStartListener(AddLifeDialog.this));
                animator1.addUpdateListener(new HeartPathUpdater(AddLifeDialog.this, p1Path1, cPath1, p2Path1));

                //路径2
                PointF p1Path2 = new PointF(startX, startY);
                PointF cPath2 = new PointF(startX, (startY + endY2) / 2);
                PointF p2Path2 = new PointF(endX2, endY2);
                ValueAnimator animator2 = ValueAnimator.ofFloat(endX2 - startX);
                // The second flight lasts 1050 ms, so heartTwo lands well after heartOne.
                animator2.setDuration(duration * 7);
                animator2.setStartDelay(2 * duration);
                animator2.setInterpolator(new AccelerateInterpolator());
                animator2.addUpdateListener(new SecondHeartPathUpdater(AddLifeDialog.this, p1Path2, cPath2, p2Path2));

                AnimatorSet playTogether = new AnimatorSet();
                // All four animations run in parallel, and the combined end is reported to
                // PuzzleDialogEndListener.
                playTogether.playTogether(heartOneAnim, heartTwoAnim, animator1, animator2);
                playTogether.start();
                playTogether.setStartDelay(duration);
                playTogether.addListener(new PuzzleDialogEndListener(AddLifeDialog.this));
                animator1.addListener(new RewardAnimEndListener(AddLifeDialog.this));
                animator2.addListener(new DefaultAnimEndListener(AddLifeDialog.this));
            }
        });
    }
}
