/*
 * Closes the puzzle screen, but only if the fragment is still attached to an activity. When the
 * entrance type is 4, it first posts the current level and stage as an IntPair on the default
 * EventBus, so subscribers learn which stage was left. Any other type just finishes the activity.
 */
package app.game.fragment.action;

import app.model.IntPair;

import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public final  class ExitPuzzleTask implements Runnable {

    public final PuzzleFragment  fragment;

    public ExitPuzzleTask(PuzzleFragment puzzleFragment) {
        fragment = puzzleFragment;
    }

    @Override
    public final  void run() {
        PuzzleFragment puzzleFragment = fragment;
        if (puzzleFragment.getActivity() != null) {
            if (4 == puzzleFragment.entranceType) {
                PuzzleActivity puzzleActivity =
                    (PuzzleActivity) puzzleFragment.getActivity();
                int level = puzzleFragment.levelInfo.getLevel();
                int stage = puzzleFragment.gameController.currentLevel.getStage();
                org.greenrobot.eventbus.EventBus.getDefault().post(new IntPair(level, stage));
                puzzleActivity.finish();
            } else {
                ((PuzzleActivity) puzzleFragment.getActivity()).finish();
            }
        }
    }
}
