/*
 * Keeps a horizontal text shader sized to the current width. The shader is rebuilt when the size
 * changes and on forceRedraw. forceRedraw also invalidates the view, so the text repaints with the
 * colours read again from resources.
 */
package com.minovex.game.mobile.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * Text drawn with a left-to-right gradient from gradientStart to gradientEnd. The colours are read
 * again by forceRedraw(), so a day/night switch shows the new theme's pair.
 */
public class GradientTextView extends AppCompatTextView {

    public LinearGradient gradient;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateGradient();
    }

    public void updateGradient() {
        // The span uses getWidth(), so the gradient only fits once the view has been laid out;
        // before that the width is 0. Past either end, CLAMP holds the end colour.
        gradient = new LinearGradient(0, 0, getWidth(), 0,
                getResources().getColor(R.color.gradientStart),
                getResources().getColor(R.color.gradientEnd), Shader.TileMode.CLAMP);
        getPaint().setShader(gradient);
    }

    public void forceRedraw() {
        updateGradient();
        invalidate();
    }
}
