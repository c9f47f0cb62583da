/*
 * A FrameLayout that measures itself and its children with the width spec on both axes, so its
 * height follows its width and it comes out square when the width is fixed.
 */
package com.minovex.game.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class squareFrameLayout extends FrameLayout {
    public squareFrameLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec is what ties height to width.
        super.onMeasure(widthMeasureSpec,widthMeasureSpec);
    }

    public squareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public squareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
