package com.minovex.game.mobile.fun.game.fragment;

import base.kit.game.core.ui.dialog.ErrorDialog;

/**
 * Ties the error dialog back to the runnable that created it.
 */
public class ErrorDialogListener implements ErrorDialog.Listener {
    public final ShowErrorDialogRunnable runnable;
    public ErrorDialogListener(ShowErrorDialogRunnable runnable) {
        this.runnable = runnable;
    }
}
