/*
 * Plays a looping onboarding hint in which a hand icon fades in, slides and presses, and then a
 * dashed line with an arrow grows out beside it. initView builds the children in a horizontal row
 * and then calls initAnim, which chains a hand animator and a line-growth animator into one
 * AnimatorSet. That set restarts itself whenever it ends without being cancelled. setWidth and
 * setAngle set the line length and the rotation, while startAnimation and stopAnimation drive the
 * set.
 */
package com.minovex.game.mobile.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class NewUserGuideAnimView extends LinearLayout {

    private DashLineView lineView;
    private ImageView handsView;
    public static int DIRECTION_LEFT_TO_RIGHT;
    public static int DIRECTION_RIGHT_TO_LEFT;
    private ValueAnimator animator;
    private AnimatorSet animatorSet;
    private ObjectAnimator handsAnim;
    private ImageView arrowView;
    private float dashLineWidth = 200;
    private int degree = 0;
    private FrameLayout outerview;

    /**
     * Rotates the whole row about the pivot (dp_115, dp_100) and turns outerview back by the same
     * angle, so the hand keeps its pose while the line points the new way; setAngle(90) turns the
     * row 90° and the hand frame −90°.
     */
    public void setAngle(int angle) {
        this.degree = angle;
        this.setPivotX(getResources().getDimension(R.dimen.dp_115));
        this.setPivotY(getResources().getDimension(R.dimen.dp_100));
        this.setRotation(angle);
        outerview.setRotation(-angle);

    }


    /**
     * Only stores the length in pixels: the update listener reads it on each frame and
     * startAnimation reads it to pick the duration, so a change shows on the next frame or run.
     */
    public void setWidth(float width) {
        this.dashLineWidth = width;
    }


    public NewUserGuideAnimView(Context context) {
        super(context);
        initView();
    }

    public NewUserGuideAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewUserGuideAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Needs lineView, arrowView and handsView from initView, since the listeners and the hand
     * animator hold them; both animators last 1000 ms and the set plays the hand first, then the
     * line.
     */
    private void initAnim() {
        animator = ValueAnimator.ofInt(0, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Width follows the fraction rather than the 0–100 int value: with dashLineWidth
                // 200 and fraction 0.5 the line is 100 px wide, and height is pinned at 50 px.
                float progress = animation.getAnimatedFraction();
                LayoutParams params = (LayoutParams) lineView.getLayoutParams();
                params.width = (int) (dashLineWidth * progress);
                params.height = 50;
                lineView.setLayoutParams(params);
                int dp_30 = getResources().getDimensionPixelOffset(R.dimen.dp_15);

                // Line and arrow stay hidden until the line is at least as wide as the dp_15
                // dimension, which is also the arrow's size.
                if (params.width < dp_30) {
                    lineView.setAlpha(0);
                    arrowView.setAlpha(0);
                }else{
                    lineView.setAlpha(1);
                    arrowView.setAlpha(1);
                }

            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.setDuration(1000);

        // 只让浮框移动的动画
        Keyframe txFrame1 = Keyframe.ofFloat(0.25f, getResources().getDimensionPixelSize(R.dimen.dp_41));
        // The hand reaches its dp_41 x offset by a quarter of the run, moves to dp_27 by half and
        // then holds; the y frames below use the same timing with dp_35 and dp_21.
        Keyframe txFrame2 = Keyframe.ofFloat(0.5f, getResources().getDimensionPixelSize(R.dimen.dp_27));
        Keyframe txFrame3 = Keyframe.ofFloat(1f, getResources().getDimensionPixelSize(R.dimen.dp_27));

        Keyframe tyFrame1 = Keyframe.ofFloat(0.25f, getResources().getDimensionPixelSize(R.dimen.dp_35));
        Keyframe tyFrame2 = Keyframe.ofFloat(0.5f, getResources().getDimensionPixelSize(R.dimen.dp_21));
        Keyframe tyFrame3 = Keyframe.ofFloat(1f, getResources().getDimensionPixelSize(R.dimen.dp_21));

        // Scale dips to 0.9 at half and is back to 1 by three quarters, a single press, and both
        // axes share these frames; alpha goes 0 to 1 over the first quarter, then holds.
        Keyframe kf01 = Keyframe.ofFloat(0.25f, 1f);
        Keyframe kf11 = Keyframe.ofFloat(0.5f, 0.9f);
        Keyframe kf21 = Keyframe.ofFloat(0.75f, 1f);
        Keyframe kf31 = Keyframe.ofFloat(1f, 1f);

        Keyframe alphaKF01 = Keyframe.ofFloat(0f, 0f);
        Keyframe alphaKF02 = Keyframe.ofFloat(0.25f, 1f);
        Keyframe alphaKF03 = Keyframe.ofFloat(1f, 1f);

        PropertyValuesHolder translationX = PropertyValuesHolder.ofKeyframe("translationX", txFrame1, txFrame2, txFrame3);
        PropertyValuesHolder translationy = PropertyValuesHolder.ofKeyframe("translationY", tyFrame1, tyFrame2, tyFrame3);

        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe("scaleX", kf01, kf11, kf21, kf31);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe("scaleY", kf01, kf11, kf21, kf31);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofKeyframe("alpha", alphaKF01, alphaKF02, alphaKF03);

        handsAnim = ObjectAnimator.ofPropertyValuesHolder(handsView, translationX, translationy, scaleXHolder, scaleYHolder, alphaHolder).setDuration(1000);

        handsAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(handsAnim, animator);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            // Reset per run; it tells a natural finish from a cancel, because cancel also delivers
            // onAnimationEnd.
            boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting from the end callback is what keeps the hint looping until a cancel.
                if (!cancelled) {
                    if (handsView != null) {
                        animation.start();
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {

                // Each loop starts with the line at zero width and hidden with the arrow, so the
                // last run's full line doesn't show during the hand phase.
                cancelled = false;
                LayoutParams params = (LayoutParams) lineView.getLayoutParams();
                params.width = 0;
                params.height = 50;
                lineView.setLayoutParams(params);
                lineView.setAlpha(0);
                arrowView.setAlpha(0);



            }
        });

    }

    /**
     * With the line at zero width the arrow sits at dp_100 to dp_115, and the −dp_100 margin puts
     * the 200 dp frame at dp_15 to dp_215, so the hand's centre lands at (dp_115, dp_100), the
     * pivot setAngle uses.
     */
    private void initView() {
        setOrientation(HORIZONTAL);

        lineView = new DashLineView(getContext());
        handsView = new ImageView(getContext());

        LayoutParams dashLineParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dashLineParams.gravity = Gravity.CENTER_VERTICAL;
        dashLineParams.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_100), 0, 0, 0);

        LayoutParams arrowViewParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_15), getResources().getDimensionPixelSize(R.dimen.dp_15));
        arrowViewParams.gravity = Gravity.CENTER_VERTICAL;

        LayoutParams params = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_200), getResources().getDimensionPixelSize(R.dimen.dp_200));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(-getResources().getDimensionPixelSize(R.dimen.dp_100), 0, 0, 0);

        arrowView = new ImageView(getContext());
        arrowView.setImageResource(R.drawable.arrow_right);

        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_54), getResources().getDimensionPixelSize(R.dimen.dp_42));
        fp.gravity = Gravity.CENTER;
        fp.setMargins(0, 0, 0, 0);

        outerview = new FrameLayout(getContext());

        outerview.addView(handsView, fp);



        handsView.setImageResource(R.drawable.icon_hand);

        addView(lineView, dashLineParams);
        addView(arrowView, arrowViewParams);
        addView(outerview, params);

        lineView.setAlpha(0);
        arrowView.setAlpha(0);

        this.initAnim();

    }

    /**
     * 启动动画
     */
    public void startAnimation() {
        if (animatorSet != null) {
            // Cancel sets the cancelled flag, so this cancel's end callback doesn't restart the
            // set; onAnimationStart clears the flag again.
            animatorSet.cancel();
            animator.cancel();
            // A line under 1 px has almost nothing to grow, so its phase is cut to 200 ms.
            if(dashLineWidth < 1){
                animator.setDuration(200);
            }else{
                animator.setDuration(1000);
            }

            animatorSet.start();
        }
    }


    /**
     * 关闭动画
     */
    public void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }


}
