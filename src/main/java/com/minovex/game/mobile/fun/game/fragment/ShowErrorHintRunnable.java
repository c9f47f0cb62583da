/*
 * Makes the owner fragment's error hint text visible when run; if that view is null, nothing
 * happens.
 */
package com.minovex.game.mobile.fun.game.fragment;

import android.view.View;

public class ShowErrorHintRunnable implements Runnable {
    public final ProgressSaveTask owner;
    public ShowErrorHintRunnable(ProgressSaveTask owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        if (owner.fragment.tvErrorHint != null) {
            owner.fragment.tvErrorHint.setVisibility(View.VISIBLE);
        }
    }
}
