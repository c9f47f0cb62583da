/*
 * Overlays a slanted moving highlight on the drawn image during a one-second animation.
 * onSizeChanged builds the gradient and paint. startAnim drives flashOffset and the flashing flag.
 * onDraw composites the band only while flashing and otherwise draws the plain image. Detaching
 * from the window cancels the animator.
 */
package com.minovex.game.mobile.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image with a light band that sweeps across it once per startAnim(), drawn only over the
 * image's opaque pixels (the trophy of a finished month).
 */
public class FlashImageView extends AppCompatImageView {

    public Paint flashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Matrix flashMatrix = new Matrix();
    public LinearGradient flashGradient;
    public ValueAnimator animator;
    public float flashOffset;
    public boolean flashing;

    public FlashImageView(Context context) {
        super(context);
    }

    public FlashImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlashImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs from transparent to a translucent white and back over a span half the
        // width wide and the full height tall, which slants the band; CLAMP keeps the transparent
        // end colour outside that span.
        flashGradient = new LinearGradient(0, 0, w / 2f, h,
                new int[]{Color.TRANSPARENT, Color.argb(160, 255, 255, 255), Color.TRANSPARENT},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
        flashPaint.setShader(flashGradient);
        // SRC_ATOP keeps the alpha of what is already in the layer, so the band shows only where
        // the image drew opaque pixels.
        flashPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    public void startAnim() {
        if (animator != null) {
            animator.cancel();
        }
        // The offset is in view widths, from -1 to 2, so the band starts left of the view and ends
        // past it; at 0.5 the gradient is shifted right by half the width.
        animator = ValueAnimator.ofFloat(-1f, 2f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                flashOffset = (float) animation.getAnimatedValue();
                // At the last frame the fraction reaches 1, flashing turns false, and the next
                // draw takes the plain path.
                flashing = animation.getAnimatedFraction() < 1f;
                invalidate();
            }
        });
        flashing = true;
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!flashing || flashGradient == null) {
            super.onDraw(canvas);
            return;
        }
        // The separate layer confines SRC_ATOP to the image just drawn, not to whatever lies
        // behind the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        flashMatrix.setTranslate(flashOffset * getWidth(), 0);
        flashGradient.setLocalMatrix(flashMatrix);
        canvas.drawRect(0, 0, getWidth(), getHeight(), flashPaint);
        canvas.restoreToCount(layer);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}
