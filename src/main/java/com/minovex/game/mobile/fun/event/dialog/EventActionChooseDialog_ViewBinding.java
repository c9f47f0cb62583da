/*
 * Binds the three buttons of EventActionChooseDialog by view id, with Butter Knife's
 * findRequiredViewAsType failing if a view is absent or of another type, and unbind clears them
 * again.
 */
package com.minovex.game.mobile.fun.event.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class EventActionChooseDialog_ViewBinding implements Unbinder {
    public EventActionChooseDialog target;

    @UiThread
    public EventActionChooseDialog_ViewBinding(EventActionChooseDialog target, View source) {
        this.target = target;

        target.continueBtn = Utils.findRequiredViewAsType(source, R.id.bottom_dialog_continue, "field 'continueBtn'", TextView.class);
        target.restartBtn = Utils.findRequiredViewAsType(source, R.id.bottom_dialog_restart, "field 'restartBtn'", TextView.class);
        target.restartAgainBtn = Utils.findRequiredViewAsType(source, R.id.bottom_dialog_restart_again, "field 'restartAgainBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EventActionChooseDialog target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the dialog's references to views that are being torn down.
        target.continueBtn = null;
        target.restartBtn = null;
        target.restartAgainBtn = null;
    }
}
