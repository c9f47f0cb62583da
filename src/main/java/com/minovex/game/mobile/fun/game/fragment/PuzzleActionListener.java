package com.minovex.game.mobile.fun.game.fragment;

import com.puzzle.game.app.ui.dialog.ActionDialog;

/**
 * Holds the fragment that this ActionDialog listener works on.
 */
public class PuzzleActionListener implements ActionDialog.Listener {
    public final PuzzleFragment fragment;

    public PuzzleActionListener(PuzzleFragment fragment) {
        this.fragment = fragment;
    }
}
