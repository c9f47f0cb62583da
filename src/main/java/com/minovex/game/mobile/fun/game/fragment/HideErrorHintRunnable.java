package com.minovex.game.mobile.fun.game.fragment;

import android.view.View;

public class HideErrorHintRunnable implements Runnable {
    public final PuzzleFragment.ProgressSaveTask owner;
    public HideErrorHintRunnable(PuzzleFragment.ProgressSaveTask owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        // The null check covers the view being gone by the time this runs.
        if (owner.fragment.tvErrorHint != null) {
            owner.fragment.tvErrorHint.setVisibility(View.GONE);
        }
    }
}
