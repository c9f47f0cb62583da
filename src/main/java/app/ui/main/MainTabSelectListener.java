/*
 * Switches the main activity's view pager to the selected tab's page without a smooth scroll. It
 * first installs the given page transformer, and the false argument keeps children drawn in normal
 * rather than reverse order.
 */
package app.ui.main;

import com.minovex.game.mobile.base.widget.BottomTabView;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.minovex.game.mobile.widget.MainTabTransformer;

public final class MainTabSelectListener implements BottomTabView.OnTabSelectListener
{
    public final MainActivity activity;
    public final MainTabTransformer tabTransformer;

    public MainTabSelectListener(MainActivity activity, MainTabTransformer transformer)
    {
        this.activity = activity;
        this.tabTransformer = transformer;
    }

    @Override
    public void onTabSelected(int index)
    {
        activity.viewPager.setPageTransformer(false, tabTransformer);
        activity.viewPager.setCurrentItem(index, false);
    }
}
