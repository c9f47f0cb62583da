/*
 * Connects AboutActivity's four view fields to views found in an inflated layout, and later clears
 * them. The constructor must run before those fields are read, and unbind may be called only once.
 */
package com.minovex.game.mobile.fun.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class AboutActivity_ViewBinding implements Unbinder {
    public AboutActivity target;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;
        // Each lookup throws an exception naming the field if the id is absent or the view has the
        // wrong type, so a layout change shows up at bind time.
        target.versionTxt = Utils.findRequiredViewAsType(source, R.id.versionTxt, "field 'versionTxt'", TextView.class);
        target.privacyTv = Utils.findRequiredViewAsType(source, R.id.privacyPolicyTv, "field 'privacyTv'", TextView.class);
        target.termsTv = Utils.findRequiredViewAsType(source, R.id.termsOfServiceTv, "field 'termsTv'", TextView.class);
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.doneTxt, "field 'backBtn'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.versionTxt = null;
        target.privacyTv = null;
        target.termsTv = null;
        target.backBtn = null;
    }
}
