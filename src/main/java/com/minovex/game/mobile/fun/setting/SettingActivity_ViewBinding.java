/*
 * Binds SettingActivity's seven clickable views and the remove-ads divider from an inflated
 * layout, and clears all eight fields on unbind. The constructor must finish before the activity
 * touches these fields. unbind drops the target reference before clearing, and a second call
 * throws.
 */
package com.minovex.game.mobile.fun.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class SettingActivity_ViewBinding implements Unbinder {
    public SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;
        // A missing or wrongly typed view throws here, with the field name in the message.
        target.doneTxt = Utils.findRequiredViewAsType(source, R.id.doneTxt, "field 'doneTxt'", ImageView.class);
        target.rlGuidePlay = Utils.findRequiredViewAsType(source, R.id.rl_how_to_play, "field 'rlGuidePlay'", RelativeLayout.class);
        target.rlAbout = Utils.findRequiredViewAsType(source, R.id.rl_about, "field 'rlAbout'", RelativeLayout.class);
        target.rlHelp = Utils.findRequiredViewAsType(source, R.id.rl_help, "field 'rlHelp'", RelativeLayout.class);
        target.rlRemoveAds = Utils.findRequiredViewAsType(source, R.id.rl_remove_ads, "field 'rlRemoveAds'", RelativeLayout.class);
        target.rlFeedback = Utils.findRequiredViewAsType(source, R.id.rl_feedback, "field 'rlFeedback'", RelativeLayout.class);
        target.rlSettings = Utils.findRequiredViewAsType(source, R.id.rl_settings, "field 'rlSettings'", RelativeLayout.class);

        // The divider is looked up as a plain View, so only its presence is checked, not its type;
        // any view with that id fills the field.
        target.removeAdsDividerView = Utils.findRequiredView(source, R.id.divider_remove_ads, "field 'removeAdsDividerView'");

    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.doneTxt = null;

        target.rlGuidePlay = null;
        target.rlAbout = null;
        target.rlHelp = null;
        target.rlRemoveAds = null;
        target.rlFeedback = null;
        target.rlSettings = null;

        target.removeAdsDividerView = null;
    }
}
