/*
 * Saves a puzzle's current fill progress for one level and stage, and updates the screen around
 * it. The task first puts the puzzle into the fragment and may stop there. Otherwise it loads the
 * stage row and updates its completion flags, edit time and counts. It stores the puzzle's JSON,
 * passed through StageUtils.encrypt, and writes the row back. While saving it decides whether to
 * show the mistake dialog or toggle the error hint. It then posts the row on the EventBus, queues
 * ProgressViewRefresher and, for unfinished stages, refreshes auto-complete. All view changes go
 * through fragment.runOnUiThread rather than being made directly.
 */
package com.minovex.game.mobile.fun.game.fragment;

import app.color.StageUtils;

import com.minovex.common.analyze.Analyze;

import android.view.View;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.data.entity.StageEntity;

import app.database.DatabaseManager;
import app.dialog2.MistakeDialog;
import app.progress.GamePrefs;

import org.greenrobot.eventbus.EventBus;

/**
 * purpose: Save progress
 */
public class ProgressSaveTask implements Runnable {
    /**
     * The fragment is read and written here: puzzle, isFirstProgress, mode, tvErrorHint, handler
     * and gameListener.
     */
    public final PuzzleFragment fragment;
    public final Puzzle puzzle;
    /**
     * When true, run only hands the puzzle to the fragment and saves nothing.
     */
    public final boolean skipSave;
    public final int level;
    public final int stage;
    public final boolean completed;
    /**
     * When true, the full-board check skips the mistake dialog and falls through to the error-hint
     * toggle instead.
     */
    public final boolean silent;

    public ProgressSaveTask(PuzzleFragment fragment, Puzzle puzzle, boolean skipSave, int level, int stage, boolean completed, boolean silent) {
        this.fragment = fragment;
        this.puzzle = puzzle;
        this.skipSave = skipSave;
        this.level = level;
        this.stage = stage;
        this.completed = completed;
        this.silent = silent;
    }

    @Override
    public void run() {
        // A null puzzle leaves the fragment's current puzzle in place.
        if (puzzle != null){
            fragment.puzzle = puzzle;
        }
        if (skipSave) {
            return;
        }
        // The first-time-play flag is cleared only once the puzzle has at least one progress
        // entry. Resetting isFirstProgress keeps this from repeating for the same fragment.
        if (fragment.isFirstProgress) {
            if (puzzle.getProgressList() != null && puzzle.getProgressList().size() > 0) {
                GamePrefs.clearFirstTimePlay();
                fragment.isFirstProgress = false;
            }
        }

        try {
            // If this lookup yields no row, the field writes below throw, and the outer catch ends
            // the task with nothing saved or posted.
            StageEntity entity = DatabaseManager.instance.getStageDao().getStageByLevelAndStage(level, stage);
            final StageEntity finalEntity = entity;
            // isCompleted follows the current state and can return to false, while isEverCompleted
            // is only ever set to true here.
            entity.isCompleted = completed;
            if (completed) {
                entity.isEverCompleted = true;
            }
            entity.lastEditTime = System.currentTimeMillis();
            entity.progressSize = puzzle.getProgressList().size();

            // Sums the pixels of each progress block. For example, blocks of 4, 2 and 6 pixels
            // give 12 filled cells, which are compared with width times height below.
            int progressSize = 0;
            for (int i = 0; i < puzzle.getProgressList().size(); i++) {
                progressSize += puzzle.getProgressList().get(i).getBlock().getPixListSize();
            }
            // The previous count is kept so the dialog fires only on the save where the board
            // first becomes full.
            int oldCount = entity.filledBlockCount;
            entity.filledBlockCount = progressSize;
            puzzle.setFilledBlockCount(progressSize);
            boolean hasError = false;
            try {
                // If serialising fails, hasError skips the database write and gameContent keeps
                // its old value, but the event and view refresh still run.
                entity.gameContent = StageUtils.encrypt(new Json(JsonWriter.OutputType.json).toJson(puzzle));
            } catch (Exception e) {
                hasError = true;
            }
            int total = puzzle.getHeight() * puzzle.getWidth();
            // On a 10x10 board, oldCount 99 and progressSize 100 qualify. A later save with
            // oldCount 100 does not, so the dialog appears once per fill.
            if (progressSize == total && oldCount != total && !silent && fragment.mode == 2) {
                if (!MistakeDialog.isDialogShowing && !puzzle.isCompleted()) {
                    //still has error
                    int remain;
                    try {
                        // A failure while counting wrong cells counts as zero, so no dialog is
                        // shown.
                        remain = fragment.gameController.getGameBoard().countWrongProgress();
                    } catch (Exception e) {
                        remain = 0;
                    }
                    if (remain > 0) {
                        fragment.runOnUiThread(new ShowErrorDialogRunnable(this, remain));
                    }
                }
            } else {
                try {
                    // The hint is shown when the board is full and hidden when it is not, and only
                    // when its visibility needs to change.
                    boolean stillHas = progressSize != total;
                    if (fragment.tvErrorHint.getVisibility() == View.VISIBLE) {
                        if (stillHas) {
                            fragment.runOnUiThread(new HideErrorHintRunnable(this));
                        }
                    } else {
                        if (!stillHas) {
                            fragment.runOnUiThread(new ShowErrorHintRunnable(this));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!hasError) {
                // The one-element array lets the delayed lambda mark that its single retry has
                // run.
                final boolean[] flag = new boolean[]{true};
                long result = DatabaseManager.instance.getStageDao().insertStage(entity);

                // A negative insert result counts as failure. Completed saves retry the insert
                // once after 100 ms and report failure with reason 3; others are only tracked.
                if (result < 0 && completed) {
                    fragment.handler.postDelayed(() -> {
                        if (flag[0] && completed && finalEntity != null) {
                            flag[0] = false;
                            DatabaseManager.instance.getStageDao().insertStage(finalEntity);
                        }
                    }, 100);

                    fragment.gameListener.reportSaveFailure(level, stage, 3);
                } else if (result < 0) {
                    Analyze.trackUI("db_op", "game_progress_update_fail", "-1");
                }
            }

            // Posted whether or not the write succeeded.
            EventBus.getDefault().post(entity);

            // The refresher reads filledBlockCount from this same entity for its progress text.
            fragment.runOnUiThread(new ProgressViewRefresher(this, entity));
            if (!completed) {
                PuzzleFragment.updateAutoComplete(fragment);
            }

        } catch (Exception e) {
            // Any exception is only printed, and the remaining steps are skipped.
            e.printStackTrace();
        }
    }
}
