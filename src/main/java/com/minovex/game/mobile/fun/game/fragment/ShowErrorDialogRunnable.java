package com.minovex.game.mobile.fun.game.fragment;

import android.view.View;

import base.kit.game.core.tracking.GameTracker;
import base.kit.game.core.ui.dialog.ErrorDialog;

public class ShowErrorDialogRunnable implements Runnable {
    public final PuzzleFragment.ProgressSaveTask owner;
    public final int errorCode;

    public ShowErrorDialogRunnable(PuzzleFragment.ProgressSaveTask owner, int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // The error is recorded before the dialog is built. The hint text is then shown beside the
        // dialog, but only while its view still exists.
        GameTracker.instance.recordError();
        ErrorDialog errorDialog = new ErrorDialog(owner.fragment.getContext(), errorCode);
        errorDialog.listener = new ErrorDialogListener(this);
        errorDialog.show();
        if (owner.fragment.tvErrorHint != null) {
            owner.fragment.tvErrorHint.setVisibility(View.VISIBLE);
        }
    }
}
