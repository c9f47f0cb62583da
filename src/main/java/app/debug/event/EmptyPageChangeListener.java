/*
 * Page change listener whose three callbacks all do nothing, so registering it does not affect
 * paging.
 */
package app.debug.event;

import androidx.viewpager.widget.ViewPager;

import app.event.achieve.EventPagerAdapter;

public class EmptyPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    public EmptyPageChangeListener(EventPagerAdapter pagerAdapter) {
    }
}
