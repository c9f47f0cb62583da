/*
 * Fills the guide dialog's pager and action button fields from the inflated view by resource id.
 * Releases them in unbind.
 */
package com.minovex.game.mobile.fun.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.minovex.game.mobile.widget.GradientTextView;

import butterknife.internal.Utils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class FirstZoomAndPanGuideDialog_ViewBinding implements Unbinder {
  public FirstZoomAndPanGuideDialog target;

  @UiThread
  public FirstZoomAndPanGuideDialog_ViewBinding(FirstZoomAndPanGuideDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.actionBtn = Utils.findRequiredViewAsType(source, R.id.actionBtn, "field 'actionBtn'", GradientTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstZoomAndPanGuideDialog target = this.target;
    // unbind can succeed only once. After that, target is null and any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.actionBtn = null;
  }
}
