/*
 * Text view that, while progress is strictly between 0 and 100, draws a ring over its text: a gray
 * full circle with a gradient arc on top starting at 12 o'clock. setProgress stores the value and
 * requests a redraw, and onDraw reads it after the text is drawn.
 */
package com.minovex.game.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class ProgressTextView extends AppCompatTextView {

    private int progress = 0;
    /**
     * Stroke width in pixels; the radius subtracts half of it so the stroke stays inside the view.
     */
    private final int mLineWidth = 8;
    private Paint mCircleBackgroundPaint;
    private Paint mCirclePaint;

    public ProgressTextView(Context context) {
        super(context);
        initWidget();
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidget();
    }

    private void initWidget() {

        mCircleBackgroundPaint = new Paint();
        mCircleBackgroundPaint.setColor(Color.parseColor("#DFDFDF"));
        mCircleBackgroundPaint.setStrokeWidth(mLineWidth);
        mCircleBackgroundPaint.setStrokeCap(Paint.Cap.ROUND); //设置线条端点形
        mCircleBackgroundPaint.setStyle(Paint.Style.STROKE);
        mCircleBackgroundPaint.setAntiAlias(true);

        mCirclePaint = new Paint();
        mCirclePaint.setColor(Color.parseColor("#4990E2"));
        mCirclePaint.setStrokeWidth(mLineWidth);
        mCirclePaint.setStrokeCap(Paint.Cap.ROUND); //设置线条端点形
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setAntiAlias(true);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // At 0 and at 100 no ring is drawn.
        if (progress != 0 && progress != 100) {
            //计算圆心坐标
            int centreWidth = getWidth() / 2;
            int centreHeight = getHeight() / 2;

            //计算圆半径
            int centreRadius = Math.min(getWidth(), getHeight()) / 2 - mLineWidth / 2;

            //计算圆所在的矩形
            RectF oval = new RectF();
            oval.set(centreWidth - centreRadius, centreHeight - centreRadius, centreWidth + centreRadius, centreHeight + centreRadius);

            canvas.drawCircle(centreWidth, centreHeight, centreRadius, mCircleBackgroundPaint);

            // The gradient runs corner to corner and is rebuilt each draw, so it follows size
            // changes; the sweep is progress/100 × 360 from −90°, so 25 draws a 90° arc ending at
            // 3 o'clock.
            mCirclePaint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), getContext().getResources().getColor(R.color.gradientStart), getContext().getResources().getColor(R.color.gradientEnd), Shader.TileMode.CLAMP));


            //      圆的进度值 / 圆的最大进度值      = 画出来的弧度值 / 360
            float sweepArc = (float) (progress / 100.00) * 360;

            //根据进度画圆弧
            canvas.drawArc(oval, -90, sweepArc, false, mCirclePaint);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * postInvalidate lets this be called off the UI thread; the value is not clamped to 0–100.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }
}
