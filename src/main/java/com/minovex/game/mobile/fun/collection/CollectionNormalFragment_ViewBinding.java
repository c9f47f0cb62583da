/*
 * Connects CollectionNormalFragment's tab layout, view pager and divider to its layout by id.
 * unbind sets all three fields back to null and clears target, and calling it again throws.
 */
package com.minovex.game.mobile.fun.collection;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class CollectionNormalFragment_ViewBinding implements Unbinder {
    public CollectionNormalFragment target;

    @UiThread
    public CollectionNormalFragment_ViewBinding(CollectionNormalFragment target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.album_tab, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.album_viewpager, "field 'mViewPager'", ViewPager.class);
        // The divider is looked up as a plain View, so no type check is made.
        target.dividerLine = Utils.findRequiredView(source, R.id.divider_line, "field 'dividerLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectionNormalFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.dividerLine = null;
    }
}
