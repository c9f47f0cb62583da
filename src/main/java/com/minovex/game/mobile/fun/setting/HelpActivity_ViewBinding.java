/*
 * Binds HelpActivity's single back icon from an inflated layout and clears it on unbind, which
 * throws if called a second time.
 */
package com.minovex.game.mobile.fun.setting;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class HelpActivity_ViewBinding implements Unbinder {
    public HelpActivity target;

    @UiThread
    public HelpActivity_ViewBinding(HelpActivity target, View source) {
        this.target = target;
        // Throws at bind time if the id is missing or the view is not an ImageView, with a message
        // naming imgBack.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'imgBack'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        HelpActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
    }
}
