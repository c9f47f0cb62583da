package com.minovex.game.mobile.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer of the main tabs: the page coming in fades in as the one going out fades out.
 */
public class MainTabTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
