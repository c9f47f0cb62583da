package com.minovex.game.mobile.fun.game.fragment;

import com.puzzle.game.app.ui.dialog.IndexDialog;

/**
 * Holds the fragment and index for an IndexDialog callback.
 */
public class PuzzleIndexCallback implements IndexDialog.Callback {
    public final int index;
    public final PuzzleFragment fragment;

    public PuzzleIndexCallback(PuzzleFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }
}
