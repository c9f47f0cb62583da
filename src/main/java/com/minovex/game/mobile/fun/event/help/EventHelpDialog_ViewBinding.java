/*
 * Binds the pager, description text and action button of EventHelpDialog by view id, each required
 * and type-checked by Butter Knife, and unbind clears them once.
 */
package com.minovex.game.mobile.fun.event.help;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minovex.game.mobile.widget.GradientTextView;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class EventHelpDialog_ViewBinding implements Unbinder {
    public EventHelpDialog target;

    @UiThread
    public EventHelpDialog_ViewBinding(EventHelpDialog target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.descTxt = Utils.findRequiredViewAsType(source, R.id.descTxt, "field 'descTxt'", TextView.class);
        target.actionBtn = Utils.findRequiredViewAsType(source, R.id.actionBtn, "field 'actionBtn'", GradientTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EventHelpDialog target = this.target;
        // A repeated unbind throws, since target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the dialog's view references so they are not held after teardown.
        target.viewPager = null;
        target.descTxt = null;
        target.actionBtn = null;
    }
}
