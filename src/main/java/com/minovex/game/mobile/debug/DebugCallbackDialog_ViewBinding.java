/*
 * Fills DebugCallbackDialog's seven annotated view fields from an inflated view and clears them
 * again. The constructor looks up each field by id and assigns it, and unbind sets the fields and
 * the stored target to null. Because target is cleared, unbind can succeed only once per binding,
 * and a second call throws.
 */
package com.minovex.game.mobile.debug;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minovex.game.mobile.widget.PuzzleThumbView;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class DebugCallbackDialog_ViewBinding implements Unbinder {
    /**
     * The dialog being bound; null after a successful unbind, which is what makes a second unbind
     * throw.
     */
    public DebugCallbackDialog target;

    /**
     * Utils.findRequiredViewAsType throws if a view id is missing or the view has the wrong type,
     * so a layout without any of these seven views fails here rather than later in the dialog.
     */
    @UiThread
    public DebugCallbackDialog_ViewBinding(DebugCallbackDialog debugCallbackDialog, View view) {
        this.target = debugCallbackDialog;
        debugCallbackDialog.thumbLayout = Utils.findRequiredViewAsType(view, R.id.restart_thumb_layout, "field 'thumbLayout'", FrameLayout.class);
        debugCallbackDialog.mThumbView = Utils.findRequiredViewAsType(view, R.id.restart_thumb_view, "field 'mThumbView'", PuzzleThumbView.class);
        debugCallbackDialog.nameTv = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'nameTv'", TextView.class);
        debugCallbackDialog.continueTv = Utils.findRequiredViewAsType(view, R.id.bottom_dialog_continue, "field 'continueTv'", TextView.class);
        debugCallbackDialog.restartDialog = Utils.findRequiredViewAsType(view, R.id.bottom_dialog_restart, "field 'restartDialog'", TextView.class);
        debugCallbackDialog.cancelTv = Utils.findRequiredViewAsType(view, R.id.bottom_dialog_cancel, "field 'cancelTv'", TextView.class);
        debugCallbackDialog.bottomRestartLayout = Utils.findRequiredViewAsType(view, R.id.restart_bottom_layout, "field 'bottomRestartLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target into a local and clears the field before nulling the dialog's views, so the
        // target reference is released even though the fields are cleared afterwards.
        DebugCallbackDialog debugCallbackDialog = this.target;
        if (debugCallbackDialog != null) {
            this.target = null;
            debugCallbackDialog.thumbLayout = null;
            debugCallbackDialog.mThumbView = null;
            debugCallbackDialog.nameTv = null;
            debugCallbackDialog.continueTv = null;
            debugCallbackDialog.restartDialog = null;
            debugCallbackDialog.cancelTv = null;
            debugCallbackDialog.bottomRestartLayout = null;
            return;
        }
        // Reached only when target is already null, that is, on any call after the first
        // successful unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
