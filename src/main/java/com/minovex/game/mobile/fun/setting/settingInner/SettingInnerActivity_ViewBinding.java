/*
 * Binds the nine view fields of SettingInnerActivity to views found under a root view, and clears
 * them again on unbind. The constructor must run before the activity reads those fields, and
 * unbind can succeed only once per binding.
 */
package com.minovex.game.mobile.fun.setting.settingInner;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class SettingInnerActivity_ViewBinding implements Unbinder {
    public SettingInnerActivity target;

    @UiThread
    public SettingInnerActivity_ViewBinding(SettingInnerActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType looks up each id under source and casts the view to the given
        // class; the quoted field name goes into the exception it raises when the view is missing
        // or has the wrong type.
        target.doneTxt = Utils.findRequiredViewAsType(source, R.id.doneTxt, "field 'doneTxt'", ImageView.class);
        target.rlMode = Utils.findRequiredViewAsType(source, R.id.rl_mode, "field 'rlMode'", RelativeLayout.class);
        target.tv_mode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tv_mode'", TextView.class);
        target.imgSingleFingerDrag = Utils.findRequiredViewAsType(source, R.id.img_single_finger_drag, "field 'imgSingleFingerDrag'", ImageView.class);
        target.imgThumbSwitch = Utils.findRequiredViewAsType(source, R.id.img_thumb_switch, "field 'imgThumbSwitch'", ImageView.class);
        target.gameModeImg = Utils.findRequiredViewAsType(source, R.id.game_mode_img, "field 'gameModeImg'", ImageView.class);
        target.notificationSwitch = Utils.findRequiredViewAsType(source, R.id.img_notification, "field 'notificationSwitch'", ImageView.class);
        target.imgSound = Utils.findRequiredViewAsType(source, R.id.img_sound, "field 'imgSound'", ImageView.class);
        target.imgChooseDiff = Utils.findRequiredViewAsType(source, R.id.img_choose_difficulty, "field 'imgChooseDiff'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SettingInnerActivity target = this.target;
        // A second unbind finds target already null and throws, so the fields are cleared at most
        // once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, so the binding already counts as
        // cleared while the rest of this method runs.
        this.target = null;

        // After this point the activity's view fields must not be read.
        target.doneTxt = null;
        target.rlMode = null;
        target.tv_mode = null;
        target.imgSingleFingerDrag = null;
        target.imgThumbSwitch = null;
        target.gameModeImg = null;
        target.notificationSwitch = null;
        target.imgSound = null;
        target.imgChooseDiff = null;
    }
}
