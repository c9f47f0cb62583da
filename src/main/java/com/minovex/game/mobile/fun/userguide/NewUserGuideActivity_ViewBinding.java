/*
 * Binds NewUserGuideActivity.mPage to the main_layout view under source and nulls it on unbind;
 * DelayedFragmentLoader adds its fragment only while mPage is non-null.
 */
package com.minovex.game.mobile.fun.userguide;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class NewUserGuideActivity_ViewBinding implements Unbinder {
    public NewUserGuideActivity target;

    @UiThread
    public NewUserGuideActivity_ViewBinding(NewUserGuideActivity target, View source) {
        this.target = target;

        target.mPage = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mPage'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NewUserGuideActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPage = null;
    }
}
