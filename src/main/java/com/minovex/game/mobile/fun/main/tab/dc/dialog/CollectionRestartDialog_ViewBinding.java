/*
 * Connects the restart dialog's thumbnail, name, buttons, bottom sheet and share container to the
 * fields of a CollectionRestartDialog, and clears them on unbind. The constructor looks up nine
 * views by id in the dialog's root view and writes them into the dialog's public fields. The
 * dialog's onViewCreated depends on these fields being set. unbind releases all nine along with
 * the target, and a second call throws because the target is already null.
 */
package com.minovex.game.mobile.fun.main.tab.dc.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.minovex.game.mobile.widget.PuzzleThumbView;

import butterknife.internal.Utils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class CollectionRestartDialog_ViewBinding implements Unbinder {
    public CollectionRestartDialog target;

    @UiThread
    public CollectionRestartDialog_ViewBinding(CollectionRestartDialog collectionRestartDialog, View source) {
        this.target = collectionRestartDialog;
        // findRequiredViewAsType throws if an id is missing from source or the view is of another
        // class, so dialog_collection_restart must provide all nine. mThumbView must be a
        // PuzzleThumbView, since the dialog calls its puzzle and animation methods.
        collectionRestartDialog.thumbLayout = Utils.findRequiredViewAsType(source, R.id.restart_thumb_layout, "field 'thumbLayout'", FrameLayout.class);
        collectionRestartDialog.flDialog = Utils.findRequiredViewAsType(source, R.id.fl_dialog, "field 'flDialog'", FrameLayout.class);
        collectionRestartDialog.mThumbView = Utils.findRequiredViewAsType(source, R.id.restart_thumb_view, "field 'mThumbView'", PuzzleThumbView.class);
        collectionRestartDialog.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
        collectionRestartDialog.continueTv = Utils.findRequiredViewAsType(source, R.id.bottom_dialog_continue, "field 'continueTv'", TextView.class);
        collectionRestartDialog.restartDialog = Utils.findRequiredViewAsType(source, R.id.bottom_dialog_restart, "field 'restartDialog'", TextView.class);
        collectionRestartDialog.cancelTv = Utils.findRequiredViewAsType(source, R.id.bottom_dialog_cancel, "field 'cancelTv'", TextView.class);
        collectionRestartDialog.bottomRestartLayout = Utils.findRequiredViewAsType(source, R.id.restart_bottom_layout, "field 'bottomRestartLayout'", RelativeLayout.class);
        collectionRestartDialog.shareFl = Utils.findRequiredViewAsType(source, R.id.share_fl, "field 'shareFl'", FrameLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field nulled first, so a repeated unbind fails
        // fast instead of clearing twice.
        CollectionRestartDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // After these fields are nulled, the dialog's onDestroy and animation-end callback find
        // null views, which is why they check before use.
        target.thumbLayout = null;
        target.flDialog = null;
        target.mThumbView = null;
        target.nameTv = null;
        target.continueTv = null;
        target.restartDialog = null;
        target.cancelTv = null;
        target.bottomRestartLayout = null;
        target.shareFl = null;
    }
}
