/*
 * Implements MistakeDialog.MistakeDialogListener without overriding any method and only keeps the
 * ShowErrorDialogRunnable it was given.
 */
package com.minovex.game.mobile.fun.game.fragment;

import app.dialog2.MistakeDialog;

public class ErrorDialogListener implements MistakeDialog.MistakeDialogListener {
    public final ShowErrorDialogRunnable runnable;
    public ErrorDialogListener(ShowErrorDialogRunnable runnable) {
        this.runnable = runnable;
    }
}
