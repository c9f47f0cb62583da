/*
 * Binds the tab bar, pager, help button and root layout of CollectionFragment from its inflated
 * view, and nulls all four on unbind.
 */
package com.minovex.game.mobile.fun.collection;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class CollectionFragment_ViewBinding implements Unbinder {
  public CollectionFragment target;

  @UiThread
  public CollectionFragment_ViewBinding(CollectionFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or belongs to another view type, so
    // the layout must contain all four.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.collection_tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.album_viewpager, "field 'mViewPager'", ViewPager.class);
    target.helpBtn = Utils.findRequiredViewAsType(source, R.id.helpBtn, "field 'helpBtn'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.collection_root, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionFragment target = this.target;
    // target is cleared first, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.helpBtn = null;
    target.rootLayout = null;
  }
}
