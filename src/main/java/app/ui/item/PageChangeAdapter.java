package app.ui.item;

import androidx.databinding.InverseBindingListener;
import androidx.viewpager.widget.ViewPager;

/**
 * Tells the binding's inverse listener when the pager settles on a page, so the page is written
 * back into the view model.
 */
public class PageChangeAdapter implements ViewPager.OnPageChangeListener {

    public final InverseBindingListener listener;

    public PageChangeAdapter(InverseBindingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        listener.onChange();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
