/*
 * Draws a white dashed stroke through the vertical middle of the view. The path is rebuilt on
 * every draw from the current size, so a change of width alone is enough to redraw the line at its
 * full new length.
 */
package com.minovex.game.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal dashed line across the view's width, at half its height. The tutorial grows its
 * width to show the drag path.
 */
public class DashLineView extends View {

    public Paint paint;
    public Path path = new Path();

    public DashLineView(Context context) {
        this(context, null);
    }

    public DashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and scaled by density: at density 3 the stroke is 6 px, and the
        // dashes are 18 px long with 12 px gaps.
        float density = getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        path.reset();
        path.moveTo(0, y);
        path.lineTo(getWidth(), y);
        canvas.drawPath(path, paint);
    }
}
