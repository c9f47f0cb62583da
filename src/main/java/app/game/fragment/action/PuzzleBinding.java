/*
 * Pairs a fragment with a puzzle and serves as the add-life dialog's heart-fly callback; it only
 * holds these two values and declares no methods of its own.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import app.dialog2.AddLifeDialog;

public class PuzzleBinding implements AddLifeDialog.HeartFlyCallback {
    public final Puzzle puzzle;
    public final PuzzleFragment fragment;

    public PuzzleBinding(PuzzleFragment fragment, Puzzle puzzle) {
        this.fragment = fragment;
        this.puzzle = puzzle;
    }
}
