package com.minovex.game.mobile.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose touch handling is controlled by a single flag
 */
public class ScrollableViewPager extends ViewPager {

    public boolean scrollable = true;

    public ScrollableViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When the flag is true the base ViewPager handling is used. When it is
     * false, touches go on to the children and never turn a page.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    /**
     * Set whether the ViewPager intercepts and consumes touch events
     *
     * @param s true to intercept and consume touch events
     */
    public void setScrollable(boolean s) {
        scrollable = s;
    }
}
