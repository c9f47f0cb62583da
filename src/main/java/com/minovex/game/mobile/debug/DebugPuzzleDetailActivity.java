/*
 * Debug screen for a single stage, found by the level and stage numbers in the intent.
 * refreshStageInfo re-reads the StageEntity from the database and writes its fields to the info
 * text. Each button that changes the stage or the index calls it afterwards. The buttons can mark
 * the stage completed through a prepared statement, reset it, open it in PuzzleActivity, toggle a
 * half-width preview, and step to the neighbouring stage. previewShown records whether the preview
 * is visible, so stepping redraws it for the new stage.
 */
package com.minovex.game.mobile.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.game.mobile.bean.CategoryBean;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.bean.PuzzleFileBean;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.minovex.game.mobile.widget.StageAdapterView;

import app.widget.DebouncedClickListener;
import app.stage.dao.StageDaoImpl;
import app.debug.RestartDialogListener;
import app.color.ScreenUtils;
import app.color.PuzzleParser;
import app.common.ToastUtils;
import app.color.StageUtils;
import app.database.DatabaseManager;
import app.ads.helper.AdUtils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class DebugPuzzleDetailActivity extends AppCompatActivity {
    public FrameLayout previewContainer;

    /**
     * Null when no row matches level and stageIndex; the button handlers dereference it, so they
     * expect a stage to have been found.
     */
    public StageEntity stageEntity;

    public int level;
    /**
     * Position within the level; only the previous and next buttons change it, and only after
     * checking that the target row exists.
     */
    public int stageIndex;

    public TextView stageInfoText;
    public Context context;

    /**
     * Set by the preview toggle so the step buttons know whether to redraw the preview.
     */
    public boolean previewShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_puzzle_detail);

        context = this;

        stageInfoText = findViewById(R.id.puzzleTxt);
        Button completeBtn = findViewById(R.id.completeBtn);
        Button uncompleteBtn = findViewById(R.id.uncompleteBtn);
        Button openBtn = findViewById(R.id.openBtn);
        previewContainer = findViewById(R.id.previewContainer);

        findViewById(R.id.doneTxt).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        findViewById(R.id.closeTxt).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                MainActivity.startMain(context);
            }
        });

        Intent intent = getIntent();

        Bundle bd = intent.getExtras();
        // Missing extras fall back to level 0 and stage 0.
        level = bd.getInt("LEVEL_LABLE", 0);
        stageIndex = bd.getInt("STAGE_LABLE", 0);

        // Runs before any listener is attached, so stageEntity is loaded before the first click.
        refreshStageInfo();

        findViewById(R.id.completeBtn).setOnClickListener(new DebouncedClickListener(100) {
            @Override
            public void onDebouncedClick(View v) {
                // Runs the DAO's prepared update directly. The first two parameters are both bound
                // to 1, and the last two to this stage's level and stage.
                StageDaoImpl stageDao = (StageDaoImpl) DatabaseManager.instance.getStageDao();
                // 直接执行标记完成的更新语句
                stageDao.database.assertNotSuspendingTransaction();
                // The statement is borrowed from the DAO and is released in the finally block,
                // even if the update throws.
                SupportSQLiteStatement statement = stageDao.updateCompletedByLevelAndStageStatement.acquire();
                statement.bindLong(1, 1);
                statement.bindLong(2, 1);
                statement.bindLong(3, stageEntity.level);
                statement.bindLong(4, stageEntity.stage);
                // Without setTransactionSuccessful, endTransaction rolls back, so a failed update
                // leaves the row unchanged.
                stageDao.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    stageDao.database.setTransactionSuccessful();
                } finally {
                    stageDao.database.endTransaction();
                    stageDao.updateCompletedByLevelAndStageStatement.release(statement);
                }
                ToastUtils.showLongToast("已标记");
                // Reloads so the text shows the stored completed state.
                refreshStageInfo();
                // For levels -1 through 3, a copy of the stage is also inserted under level + 10,
                // already marked completed; for example, a level 2 stage is copied to level 12.
                if (stageEntity.level >= -1 && stageEntity.level < 4) {
                    try {
                        // The copy starts from the entity that refreshStageInfo just reloaded;
                        // only its level, completion flags and game content are set below.
                        StageEntity nextEntity = (StageEntity) stageEntity.clone();
                        nextEntity.level += 10;
                        nextEntity.isEverCompleted = true;
                        nextEntity.isCompleted = true;
                        try {
                            nextEntity.gameContent = stageEntity.gameContent;
                        } catch (Exception e) {
                            // 什么也不做
                        }
                        DatabaseManager.instance.getStageDao().insertStage(nextEntity);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        findViewById(R.id.uncompleteBtn).setOnClickListener(new DebouncedClickListener(100) {
            @Override
            public void onDebouncedClick(View v) {
                // Clears the in-memory flag before handing the entity to StageUtils.resetStage;
                // refreshStageInfo then reloads it from the database.
                stageEntity.isCompleted = false;
                StageUtils.resetStage(stageEntity);
                ToastUtils.showLongToast("已标记");
                refreshStageInfo();
            }
        });

        findViewById(R.id.openBtn).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                PuzzleFileBean puzzleFileBean = new PuzzleFileBean();
                // The category is built from the stage's level and the name
                // AdUtils.getDifficultyName gives for it; the page layout's current height is
                // passed on to PuzzleActivity.
                puzzleFileBean.setAssociateCat(new CategoryBean(stageEntity.level, AdUtils.getDifficultyName(stageEntity.level)));
                puzzleFileBean.setName(stageEntity.name);
                puzzleFileBean.setLevel(stageEntity.level);
                puzzleFileBean.setStage(stageEntity.stage);
                PuzzleActivity.startPuzzle(DebugPuzzleDetailActivity.this, puzzleFileBean, false, "default", findViewById(R.id.rlPage).getHeight());
            }
        });

        findViewById(R.id.previewBtn).setOnClickListener(new DebouncedClickListener(100) {
            @Override
            public void onDebouncedClick(View v) {
                // The toggle is decided by whether the container has children, not by
                // previewShown.
                if (previewContainer.getChildCount() > 0) {
                    //清空自身
                    previewContainer.removeAllViews();
                    previewShown = false;
                } else {
                    showPreview(DebugPuzzleDetailActivity.this);
                    previewShown = true;
                }
            }
        });

        findViewById(R.id.nextBtn).setOnClickListener(new DebouncedClickListener(100) {
            @Override
            public void onDebouncedClick(View v) {
                // Checks that the target row exists before moving. For example, at stage 5 the
                // screen queries stage 6, and stageIndex becomes 6 only if that stage is found.
                StageEntity nextEntity = DatabaseManager.instance.getStageDao()
                        .getStageByLevelAndStage(level, stageIndex+1);
                if (nextEntity!= null) {
                    stageIndex++;
                    refreshStageInfo();
                    if (previewShown) showPreview(DebugPuzzleDetailActivity.this);
                } else {
                    ToastUtils.showShortToast("没有下一关了");
                }
            }
        });

        findViewById(R.id.preBtn).setOnClickListener(new DebouncedClickListener(100) {
            @Override
            public void onDebouncedClick(View v) {
                // Mirror of the next button: the index drops only when stage stageIndex - 1 exists
                // in this level.
                StageEntity nextEntity = DatabaseManager.instance.getStageDao()
                        .getStageByLevelAndStage(level, stageIndex-1);
                if (nextEntity!= null) {
                    stageIndex--;
                    refreshStageInfo();
                    if (previewShown) showPreview(DebugPuzzleDetailActivity.this);
                } else {
                    ToastUtils.showShortToast("没有上一关了");
                }
            }
        });
    }

    public final void refreshStageInfo() {
        // Replaces stageEntity on every call; when no row matches, it becomes null and the
        // not-found text is shown.
        stageEntity = DatabaseManager.instance.getStageDao().getStageByLevelAndStage(level, stageIndex);

        String text = "stageEntity为空 未找到关卡";
        if (stageEntity != null) {
            text = "level:" + stageEntity.level + " stage:" + stageEntity.stage
                    + " id:" + stageEntity.id + " progress:" + stageEntity.progressSize+ " name:" + stageEntity.name
                    + " complete:" + stageEntity.isCompleted;
        }
        stageInfoText.setText(text);
    }

    /**
     * Parses the stage's game content and renders it at half the screen width. The cell width is
     * that width divided by the puzzle's column count; for example, a 1080-pixel screen and a
     * 30-wide puzzle give 540 / 30 = 18 per cell.
     */
    public static void showPreview(DebugPuzzleDetailActivity puzzleDetailActivity) {
        Puzzle puzzle = PuzzleParser.parsePuzzle(puzzleDetailActivity.stageEntity.gameContent);

        int previewW = ScreenUtils.getScreenWidth(puzzleDetailActivity.context) / 2;

        // Old children are removed first, so repeated calls from the step buttons replace the
        // preview instead of stacking copies.
        puzzleDetailActivity.previewContainer.removeAllViews();

        float cellWidth = (float) previewW / puzzle.getWidth();
        StageAdapterView adapter = new StageAdapterView(puzzleDetailActivity.context, puzzle, cellWidth, puzzleDetailActivity.stageEntity.level,true,true);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(previewW,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        puzzleDetailActivity.previewContainer.addView(adapter,params);

        // Each call sets a new RestartDialogListener for this activity on the container, replacing
        // the previous listener.
        puzzleDetailActivity.previewContainer.setOnClickListener(new RestartDialogListener(puzzleDetailActivity));
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
