/*
 * Draws a circular progress ring over a text view's own content. The constructors build two stroke
 * paints. setProgress stores a percentage and schedules a redraw. onDraw paints a full background
 * circle and then a clockwise arc for the stored value. The stroke width is recomputed from the
 * view width on every draw, so the starting width of 8 only lasts until the first frame.
 */
package com.minovex.game.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ProgressView extends AppCompatTextView {
    private int progress = 0;
    private Paint mCircleBackgroundPaint;
    private Paint mCirclePaint;
    private int mLineWidth = 8;
    /**
     * Scales the ring down from the largest radius that keeps the stroke inside the view; at .85
     * the ring uses 85% of it.
     */
    private float rate = .85f;

    public ProgressView(Context context) {
        super(context);
        initWidget();
    }

    private void initWidget() {
        mCircleBackgroundPaint = new Paint();
        mCircleBackgroundPaint.setColor(Color.parseColor("#DFDFDF"));
        mCircleBackgroundPaint.setStrokeWidth(mLineWidth);
        mCircleBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        mCircleBackgroundPaint.setStyle(Paint.Style.STROKE);
        mCircleBackgroundPaint.setAntiAlias(true); //设置画笔为抗锯齿

        mCirclePaint = new Paint();
        mCirclePaint.setColor(Color.parseColor("#4990E2"));
        mCirclePaint.setStrokeWidth(mLineWidth);
        mCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setAntiAlias(true); //设置画笔为抗锯齿
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // At exactly 0 and 100 only the text is drawn, so the ring appears only while progress
        // lies strictly between them.
        if (progress == 0 || progress == 100)
            return;
        // The stroke is one twentieth of the width, truncated; a 200 px wide view gives 10.
        mLineWidth = (int) (getWidth() / 20d);
        mCircleBackgroundPaint.setStrokeWidth(mLineWidth);
        mCirclePaint.setStrokeWidth(mLineWidth);

        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (Math.min(getWidth(), getHeight()) / 2f - mLineWidth / 2f) * rate, mCircleBackgroundPaint); //整个园，即背景颜色
        RectF rect = new RectF();
        // The arc bounds match the circle: for a 200x200 view with stroke 10, left = 4.25 + 15 =
        // 19.25 and right = 185 - 4.25 = 180.75, a 161.5 px box whose half equals the circle
        // radius (100 - 5) * .85 = 80.75.
        rect.set(mLineWidth / 2f * rate + (1.0f - rate) * getWidth() / 2, mLineWidth / 2f * rate + (1.0f - rate) * getHeight() / 2, (1.0f + rate) * getWidth() / 2 - mLineWidth / 2f * rate, (1.0f + rate) * getHeight() / 2 - mLineWidth / 2f * rate);
        // Starts at -90 degrees (twelve o'clock) and sweeps clockwise by progress * 3.6 degrees,
        // so 25 gives a quarter circle.
        canvas.drawArc(rect, -90, (float) (progress / 100d) * 360, false, mCirclePaint); //绘制圆弧，即进度


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setColor(int bgColor, int circleColor) {
        mCircleBackgroundPaint.setColor(bgColor);
        mCirclePaint.setColor(circleColor);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate lets progress be updated from a non-UI thread, while setColor uses
        // invalidate and must run on the UI thread.
        postInvalidate();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidget();
    }
}
