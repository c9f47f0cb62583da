/*
 * Clips a FrameLayout's content to rounded corners. Each draw renders the children into a fresh
 * offscreen bitmap. It then erases the four corner areas by drawing a cached alpha mask over that
 * bitmap in CLEAR mode, and copies the result to the real canvas. The radius comes from the corner
 * styleable and falls back to 7 dp.
 */
package com.minovex.game.mobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.minovex.game.mobile.R;

public class RoundedCornerLayout extends FrameLayout {

    /**
     * The fallback radius in dp, converted to pixels in init; at density 3 it becomes 21 px.
     */
    private static final float CORNER_RADIUS = 7.0f;

    private Paint paint;
    private Bitmap maskBitmap;
    private Paint maskPaint;
    private float cornerRadius;

    public RoundedCornerLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private Bitmap createMask(final int width, final int height) {
        final Bitmap mask = Bitmap.createBitmap(width, height,
                Bitmap.Config.ALPHA_8);
        final Canvas canvas = new Canvas(mask);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The whole mask is made opaque and then a full-size rounded rectangle is cleared, so only
        // the four regions outside the curves stay opaque.
        paint.setColor(0xffffffff);
        canvas.drawRect(0, 0, width, height, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRoundRect(new RectF(0, 0, width, height),
                cornerRadius, cornerRadius, paint);

        return mask;
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.corner);
        // Reads the first corner attribute as a pixel dimension, or 0 when it is absent.
        float radius = ta.getDimension(0, 0);
        ta.recycle();
        // Values at or below 0.01 px count as unset and take the 7 dp default.
        cornerRadius = radius > 0.01 ? radius : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS, dm);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // ViewGroups start with willNotDraw set, which lets the framework skip draw and call
        // dispatchDraw directly; clearing the flag makes the overridden draw, and so the mask,
        // run.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // Children are drawn into a new full-size bitmap each frame, so the mask can erase pixels
        // there without touching the parent canvas.
        final Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Draw children.
        final Canvas bmpCanvas = new Canvas(bitmap);
        super.draw(bmpCanvas);

        // Draw mask.
        if (maskBitmap == null || maskBitmap.getWidth() != getWidth()
                || maskBitmap.getHeight() != getHeight()) {
            // The mask is built at the drawn size and reused on later frames until the size changes.
            maskBitmap = createMask(getWidth(), getHeight());
        }
        // With maskPaint in CLEAR mode, opaque mask pixels erase the bitmap, which cuts away the
        // corners and keeps the rounded interior.
        bmpCanvas.drawBitmap(maskBitmap, 0, 0, maskPaint);

        // Draw bitmap onto parent canvas.
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

}
