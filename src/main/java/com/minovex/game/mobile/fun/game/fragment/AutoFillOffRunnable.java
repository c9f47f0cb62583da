/*
 * Sets the owner fragment's autofill button image to the ic_auto_fill_off drawable when run; there
 * is no null check, so the button must exist.
 */
package com.minovex.game.mobile.fun.game.fragment;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class AutoFillOffRunnable implements Runnable {
    public final PuzzleFragmentListener owner;
    public AutoFillOffRunnable(PuzzleFragmentListener owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.fragment.autofillBtn.setImageResource(R.drawable.ic_auto_fill_off);
    }
}
