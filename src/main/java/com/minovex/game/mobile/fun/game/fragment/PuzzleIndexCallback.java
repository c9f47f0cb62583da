package com.minovex.game.mobile.fun.game.fragment;

import app.dialog2.DailyBonusDialog;

/**
 * Holds the fragment and entry type for the daily bonus dialog.
 */
public class PuzzleIndexCallback implements DailyBonusDialog.DailyBonusListener {
    public final int bonusType;
    public final PuzzleFragment fragment;

    public PuzzleIndexCallback(PuzzleFragment fragment, int index) {
        this.fragment = fragment;
        this.bonusType = index;
    }
}
