/*
 * Binds GameModeActivity's ten view fields from an inflated layout and nulls them again on unbind.
 * The constructor stores the target and does every lookup at once, so all the fields are set
 * before the activity uses them. A missing or wrongly typed view fails here with a message naming
 * the field. unbind drops its own target reference first and then clears each field, and a second
 * call finds the reference null and throws.
 */
package com.minovex.game.mobile.fun.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class GameModeActivity_ViewBinding implements Unbinder {
    public GameModeActivity target;

    @UiThread
    public GameModeActivity_ViewBinding(GameModeActivity target, View source) {
        this.target = target;
        // Lookups run in declaration order, and the first one that fails stops binding, leaving
        // later fields unset.
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
        target.rl_standard_mode = Utils.findRequiredViewAsType(source, R.id.rl_standard_mode, "field 'rl_standard_mode'", RelativeLayout.class);
        target.rl_classic_mode = Utils.findRequiredViewAsType(source, R.id.rl_classic_mode, "field 'rl_classic_mode'", RelativeLayout.class);
        target.standard_checked = Utils.findRequiredViewAsType(source, R.id.standard_checked, "field 'standard_checked'", ImageView.class);
        target.tvClassicMode = Utils.findRequiredViewAsType(source, R.id.tv_classic_mode, "field 'tvClassicMode'", TextView.class);
        target.tvStandardMode = Utils.findRequiredViewAsType(source, R.id.tv_standard_mode, "field 'tvStandardMode'", TextView.class);
        target.tvStandardModeTitle = Utils.findRequiredViewAsType(source, R.id.tv_standard_mode_title, "field 'tvStandardModeTitle'", TextView.class);
        target.classic_checked = Utils.findRequiredViewAsType(source, R.id.classic_checked, "field 'classic_checked'", ImageView.class);
        target.ll_classic_mode = Utils.findRequiredViewAsType(source, R.id.ll_classic_mode, "field 'll_classic_mode'", LinearLayout.class);
        target.ll_standard_mode = Utils.findRequiredViewAsType(source, R.id.ll_standard_mode, "field 'll_standard_mode'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local before nulling this.target lets the fields still be cleared after the
        // binding has forgotten its target.
        GameModeActivity target = this.target;
        // The null check turns a repeated unbind into an IllegalStateException instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backBtn = null;
        target.rl_standard_mode = null;
        target.rl_classic_mode = null;
        target.standard_checked = null;
        target.tvClassicMode = null;
        target.tvStandardMode = null;
        target.tvStandardModeTitle = null;
        target.classic_checked = null;
        target.ll_classic_mode = null;
        target.ll_standard_mode = null;
    }
}
