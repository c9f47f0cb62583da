package com.minovex.game.mobile.fun.userguide.fragment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Dim layer over the guide with two holes cut out: the rectangle of the current step and the
 * step's text. Not clickable, so touches pass through to the grid below.
 */
public class NewUserGuideMaskPierceView extends View {
    public RectF holeRect;
    public RectF textRect;
    public Paint maskPaint;
    public Paint piercePaint;

    public NewUserGuideMaskPierceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The holes are cleared out of an offscreen layer, drawn in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(0xB3000000);
        piercePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        piercePaint.setStyle(Paint.Style.FILL);
        piercePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        if (holeRect != null) {
            float radius = holeRect.width() < holeRect.height() ? holeRect.width() / 10 : holeRect.height() / 10;
            canvas.drawRoundRect(holeRect, radius, radius, piercePaint);
        }
        if (textRect != null) {
            canvas.drawRect(textRect, piercePaint);
        }
        canvas.restoreToCount(layer);
    }
}
