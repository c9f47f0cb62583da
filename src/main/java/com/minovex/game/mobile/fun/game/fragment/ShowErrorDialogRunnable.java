/*
 * Shows a MistakeDialog for the stored error code, using a ResultPuzzleHolder built from the save
 * task's fragment and puzzle as its listener, then shows the error hint text if that view exists.
 */
package com.minovex.game.mobile.fun.game.fragment;

import android.view.View;

import app.dialog2.MistakeDialog;
import app.game.fragment.action.ResultPuzzleHolder;

public class ShowErrorDialogRunnable implements Runnable {
    public final ProgressSaveTask owner;
    public final int errorCode;

    public ShowErrorDialogRunnable(ProgressSaveTask owner, int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        MistakeDialog errorDialog = new MistakeDialog(owner.fragment.getContext(), errorCode);
        // Set before show, so the dialog has its listener from the moment it appears.
        errorDialog.listener = new ResultPuzzleHolder(owner.fragment, owner.puzzle);
        errorDialog.show();
        if (owner.fragment.tvErrorHint != null) {
            owner.fragment.tvErrorHint.setVisibility(View.VISIBLE);
        }
    }
}
