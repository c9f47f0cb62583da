/*
 * Base type for the event pager layout. The constructor receives the action button, three texts
 * and a ViewPager, but forwards only the component, root and field count to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class EventPagerBinding extends ViewDataBinding {
    public EventPagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.minovex.game.mobile.widget.GradientTextView actionBtn
        , android.widget.TextView descTxt
        , android.widget.TextView tvEventDate
        , android.widget.TextView tvEventName
        , androidx.viewpager.widget.ViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
