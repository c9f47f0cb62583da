package app.widget;

import android.view.View;

import com.minovex.game.mobile.base.widget.BottomTabView;

/**
 * Click on a bottom tab item: selects the tab whose index is the item's tag and tells the tab
 * view's listener.
 */
public class TabClickListener extends DebouncedClickListener {
    public final BottomTabView tabView;

    public TabClickListener(BottomTabView tabView, long interval) {
        super(interval);
        this.tabView = tabView;
    }

    @Override
    public void onDebouncedClick(View view) {
        int index = (int) view.getTag();
        tabView.selectTab(index);
        if (tabView.listener != null) {
            tabView.listener.onTabSelected(index);
        }
    }
}
