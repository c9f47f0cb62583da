package com.minovex.game.mobile.fun.game.fragment;

import app.dialog2.HintRewardDialog;

/**
 * Holds the fragment that this hint reward dialog listener works on.
 */
public class PuzzleActionListener implements HintRewardDialog.HintRewardListener {
    public final PuzzleFragment fragment;

    public PuzzleActionListener(PuzzleFragment fragment) {
        this.fragment = fragment;
    }
}
