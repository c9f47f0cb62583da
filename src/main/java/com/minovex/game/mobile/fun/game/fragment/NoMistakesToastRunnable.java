/*
 * Redraws the hearts for the puzzle, then picks one of two paths. If the board reports wrong
 * progress it moves on to guide step 4; otherwise it shows a centered short no-mistakes toast and
 * calls onCheckResult with false.
 */
package com.minovex.game.mobile.fun.game.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.minovex.game.mobile.bean.Puzzle;


import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class NoMistakesToastRunnable implements Runnable {
    public final PuzzleFragmentListener owner;
    public final Puzzle puzzle;
    public final boolean showMistakes;
    public NoMistakesToastRunnable(PuzzleFragmentListener owner, Puzzle puzzle, boolean showMistakes) {
        this.owner = owner;
        this.puzzle = puzzle;
        this.showMistakes = showMistakes;
    }
    @Override
    public void run() {
        PuzzleFragment.updateHearts(owner.fragment, puzzle);

        if (owner.fragment.gameController.getGameBoard().countWrongProgress() > 0) {
            owner.fragment.showGuideNext();
            // The second argument is the inverse of the showMistakes value given at construction.
            owner.fragment.showGuide(4, !showMistakes);
        } else {
            // The activity view is only the parent for layout parameters; attachToRoot false keeps
            // the inflated layout out of it, and the Toast shows it instead.
            View layout = owner.fragment.getLayoutInflater().inflate(R.layout.toast_no_mistakes,
                    owner.fragment.getActivity().findViewById(R.id.ll_no_mistakes_pop), false);
            Toast toast = new Toast(owner.fragment.getActivity().getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();

            PuzzleFragment.onCheckResult(owner.fragment, puzzle, false);
        }
    }
}
