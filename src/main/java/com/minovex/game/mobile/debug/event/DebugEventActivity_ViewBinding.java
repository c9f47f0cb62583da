/*
 * Connects DebugEventActivity's tab layout, view pager and three RecyclerView fields to views in
 * the given source view, then disconnects them. The constructor looks up each of the five views by
 * id, requiring it to exist and to have the stated type. unbind clears the held activity reference
 * first and then nulls the five fields. A second unbind call throws IllegalStateException. Each id
 * must match the @BindView annotation on the activity's field.
 */
package com.minovex.game.mobile.debug.event;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.minovex.game.mobile.base.widget.ScrollableViewPager;

import butterknife.internal.Utils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class DebugEventActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null means the bindings are already cleared.
     */
    public DebugEventActivity target;

    @UiThread
    public DebugEventActivity_ViewBinding(DebugEventActivity target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.debug_event_tablayout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.debug_event_viewpager, "field 'mViewPager'", ScrollableViewPager.class);
        target.mediumRv = Utils.findRequiredViewAsType(source, R.id.mediumRv, "field 'mediumRv'", RecyclerView.class);
        target.hardRv = Utils.findRequiredViewAsType(source, R.id.hardRv, "field 'hardRv'", RecyclerView.class);
        target.expertRv = Utils.findRequiredViewAsType(source, R.id.expertRv, "field 'expertRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DebugEventActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields are nulled, so any later unbind call reaches
        // the check above.
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.mediumRv = null;
        target.hardRv = null;
        target.expertRv = null;
    }
}
