/*
 * Offers a new game at one of four difficulty levels from a bottom sheet, plus a cancel button.
 * With listener set, each level button records the seconds since the fragment's last action
 * against the stage being left. It then takes the first uncompleted stage of its level (easy 0,
 * medium 1, hard 2, expert 3), resets its filled block count, saves it and has the fragment start
 * it. When a level has no uncompleted stage, deleteStage runs for that level and the lookup is
 * repeated. Cancel only records the time, and every button closes the sheet, with or without a
 * listener.
 */
package com.minovex.game.mobile.fun.game.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.database.DatabaseManager;
import app.stage.dao.StageDaoImpl;
import app.game.fragment.action.NewGameDialogCallback;
import app.progress.StageRepository;
import app.dialog.BaseDialogFragment;
import app.widget.DebouncedClickListener;

import app.ads.helper.AdUtils;

import butterknife.BindView;

import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class PuzzleNewGameDialog extends BaseDialogFragment {
    @BindView(R.id.bottom_dialog_easy)
    public TextView easyBtn;
    @BindView(R.id.bottom_dialog_medium)
    public TextView mediumBtn;
    @BindView(R.id.bottom_dialog_hard)
    public TextView hardBtn;
    @BindView(R.id.bottom_dialog_expert)
    public TextView expertBtn;
    @BindView(R.id.bottom_dialog_cancel)
    public TextView cancelBtn;

    /**
     * Typed as the empty ChoiceListener marker but cast to NewGameDialogCallback in every click
     * handler. Its entity is the stage being left, and its fragment supplies lastActionTime and
     * startStage.
     */
    public ChoiceListener listener;

    /**
     * Public no-argument constructor, which the framework needs to recreate the dialog fragment.
     */
    public PuzzleNewGameDialog() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same bottom-anchored, full-width, transparent window as the hint dialog, but dimAmount
        // is left unchanged, so the window's own dim setting applies.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        View rootView = window.getDecorView();
        rootView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        wlp.windowAnimations = R.style.BottomToTopAnim;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(0));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_level_choose;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        easyBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    NewGameDialogCallback callback = (NewGameDialogCallback) listener;
                    // Null here means no uncompleted stage was found for level 0; the fallback
                    // below handles that case.
                    StageEntity entity = StageRepository.getInstance().getFirstUncompletedStageByLevel(0);
                    StageEntity previousStage = callback.entity;
                    PuzzleFragment fragment = callback.fragment;
                    // seconds since the player's last move on the previous stage
                    int playTime = (int) ((System.currentTimeMillis() - fragment.lastActionTime) / 1000L);
                    // An exception from tracking is only printed, so it never stops the new game
                    // from starting.
                    try {
                        if (entity == null) {
                            AdUtils.trackStageTime("new_game_time", playTime, previousStage);
                        } else {
                            AdUtils.trackStageTime("new_game_time", playTime, previousStage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // No uncompleted level 0 stage: deleteStage(0) runs and the query is repeated.
                    // That second lookup must return a stage, or the next line throws.
                    if (entity == null) {
                        StageRepository.getInstance().deleteStage(0);
                        entity = StageRepository.getInstance().getFirstUncompletedStageByLevel(0);
                    }
                    // filledBlockCount is cleared and saved before startStage, so the stored row
                    // shows no filled blocks when the stage starts.
                    entity.filledBlockCount = 0;
                    DatabaseManager.instance.getStageDao().updateStage(entity);
                    callback.fragment.startStage(entity);
                }
                // Runs whether or not a listener was set.
                dismiss();
            }
        });
        mediumBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Same flow as the easy button, for level 1.
                if (listener != null) {
                    NewGameDialogCallback callback = (NewGameDialogCallback) listener;
                    StageEntity entity = StageRepository.getInstance().getFirstUncompletedStageByLevel(1);
                    StageEntity previousStage = callback.entity;
                    PuzzleFragment fragment = callback.fragment;
                    // seconds since the player's last move on the previous stage
                    int playTime = (int) ((System.currentTimeMillis() - fragment.lastActionTime) / 1000L);
                    try {
                        if (entity == null) {
                            AdUtils.trackStageTime("new_game_time", playTime, previousStage);
                        } else {
                            AdUtils.trackStageTime("new_game_time", playTime, previousStage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Level 1 uses the same fallback: deleteStage(1), then a second lookup that
                    // must not return null.
                    if (entity == null) {
                        StageRepository.getInstance().deleteStage(1);
                        entity = StageRepository.getInstance().getFirstUncompletedStageByLevel(1);
                    }
                    entity.filledBlockCount = 0;
                    DatabaseManager.instance.getStageDao().updateStage(entity);
                    callback.fragment.startStage(entity);
                }
                dismiss();
            }
        });
        hardBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Same flow as the easy button, for level 2.
                if (listener != null) {
                    NewGameDialogCallback callback = (NewGameDialogCallback) listener;
                    StageEntity entity = StageRepository.getInstance().getFirstUncompletedStageByLevel(2);
                    StageEntity previousStage = callback.entity;
                    PuzzleFragment fragment = callback.fragment;
                    // seconds since the player's last move on the previous stage
                    int playTime = (int) ((System.currentTimeMillis() - fragment.lastActionTime) / 1000L);
                    try {
                        if (entity == null) {
                            AdUtils.trackStageTime("new_game_time", playTime, previousStage);
                        } else {
                            AdUtils.trackStageTime("new_game_time", playTime, previousStage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Level 2 fallback: deleteStage(2), then a second lookup that must not return
                    // null.
                    if (entity == null) {
                        StageRepository.getInstance().deleteStage(2);
                        entity = StageRepository.getInstance().getFirstUncompletedStageByLevel(2);
                    }
                    entity.filledBlockCount = 0;
                    DatabaseManager.instance.getStageDao().updateStage(entity);
                    callback.fragment.startStage(entity);
                }
                dismiss();
            }
        });
        expertBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Same flow as the easy button, for level 3.
                if (listener != null) {
                    NewGameDialogCallback callback = (NewGameDialogCallback) listener;
                    StageEntity entity = StageRepository.getInstance().getFirstUncompletedStageByLevel(3);
                    StageEntity previousStage = callback.entity;
                    PuzzleFragment fragment = callback.fragment;
                    // seconds since the player's last move on the previous stage
                    int playTime = (int) ((System.currentTimeMillis() - fragment.lastActionTime) / 1000L);
                    try {
                        if (entity == null) {
                            AdUtils.trackStageTime("new_game_time", playTime, previousStage);
                        } else {
                            AdUtils.trackStageTime("new_game_time", playTime, previousStage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Level 3 fallback: deleteStage(3), then a second lookup that must not return
                    // null.
                    if (entity == null) {
                        StageRepository.getInstance().deleteStage(3);
                        entity = StageRepository.getInstance().getFirstUncompletedStageByLevel(3);
                    }
                    entity.filledBlockCount = 0;
                    DatabaseManager.instance.getStageDao().updateStage(entity);
                    callback.fragment.startStage(entity);
                }
                dismiss();
            }
        });
        // Cancel starts no stage and changes no stored data; it only records the time since the
        // last action before closing.
        cancelBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    NewGameDialogCallback callback = (NewGameDialogCallback) listener;
                    StageEntity previousStage = callback.entity;
                    PuzzleFragment fragment = callback.fragment;
                    // seconds since the player's last move on the previous stage
                    int playTime = (int) ((System.currentTimeMillis() - fragment.lastActionTime) / 1000L);
                    try {
                        AdUtils.trackStageTime("new_game_time", playTime, previousStage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismiss();
            }
        });
    }

    /**
     * Empty marker; the listener typed with it is cast to NewGameDialogCallback before use.
     */
    public interface ChoiceListener {
    }
}
