/*
 * On the UI thread, refreshes the progress text and undo button from the save task's fragment,
 * puzzle and saved row. Runs ProgressSaveTask queues after each save.
 */
package com.minovex.game.mobile.fun.game.fragment;

import android.view.View;

import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.data.entity.StageEntity;

public class ProgressViewRefresher implements Runnable {
    public final ProgressSaveTask saveTask;
    public final StageEntity entity;

    public ProgressViewRefresher(ProgressSaveTask saveTask, StageEntity entity) {
        this.saveTask = saveTask;
        this.entity = entity;
    }

    @Override
    public void run() {
        PuzzleFragment fragment = saveTask.fragment;

        // Without a fragment or progress view, nothing is refreshed.
        if (fragment == null) return;

        View progressView = fragment.tvProgress;
        if (progressView == null) return;

        if (progressView.getVisibility() == View.VISIBLE) {
            progressView.invalidate();
            progressView.forceLayout();
            progressView.requestLayout();
        }

        if (fragment.mode == 2) {
            // In mode 2 the text shows filled over total cells, e.g. "37/100" on a 10x10 board.
            fragment.tvProgress.setText(entity.filledBlockCount + "/" + saveTask.puzzle.getHeight() * saveTask.puzzle.getWidth());
        }

        ProgressSaveTask task = saveTask;
        PuzzleFragment fragment2 = task.fragment;
        Puzzle puzzle = task.puzzle;

        if (fragment2.mode == 2) {

            // Undo is shown only when both progress and history are non-empty. It is shown again
            // if hidden or mid-animation, and undoAnimating is cleared.
            if (puzzle != null && !puzzle.getProgressList().isEmpty() && !puzzle.getHistoryList().isEmpty()) {
                if (fragment2.flUndo.getVisibility() != View.VISIBLE || fragment2.undoAnimating) {
                    fragment2.undoAnimating = false;
                    fragment2.showUndo(true);
                }
            } else {
                if (fragment2.flUndo.getVisibility() == View.VISIBLE) {
                    fragment2.showUndo(false);
                }
            }
        }
    }
}
