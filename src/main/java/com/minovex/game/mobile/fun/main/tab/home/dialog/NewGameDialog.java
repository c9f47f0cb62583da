/*
 * Shows a bottom panel where the player picks one of four difficulties, then launches a fresh
 * stage at that level. Each difficulty button asks StageRepository for the first uncompleted stage
 * of its level, retrying once after deleteStage if none is found. It then zeroes that stage's
 * filled-block progress in the database, dismisses the dialog and opens PuzzleActivity. Whether
 * the puzzle is restarted or started anew depends on the level of the last played stage.
 */
package com.minovex.game.mobile.fun.main.tab.home.dialog;

import android.graphics.Color;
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

import butterknife.BindView;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.minovex.game.mobile.bean.CategoryBean;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.bean.PuzzleFileBean;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.main.MainActivity;

import app.common.Prefs;
import app.database.DatabaseManager;
import app.progress.GamePrefs;
import app.progress.StageRepository;
import app.dialog.BaseDialogFragment;
import app.widget.DebouncedClickListener;
import app.color.PuzzleParser;
import app.color.StageUtils;
import app.ads.helper.AdUtils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class NewGameDialog extends BaseDialogFragment {

    /**
     * NewGameDialog_ViewBinding writes these fields directly after casting each view to TextView.
     * They must stay non-private and of that type, and they are null before binding and after
     * unbind.
     */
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



    @Override
    public int getLayoutId() {
        return R.layout.dialog_level_choose;
    }

    /**
     * requestWindowFeature has to run before the dialog's content view is set, which
     * DialogFragment does only after this method returns the inflated view. The window is made a
     * full-width, content-height panel pinned to the bottom edge. It animates with the
     * BottomToTopAnim style and has a transparent background, so only the inflated layout is
     * drawn.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.BottomToTopAnim;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Relies on binding having already filled the button fields. The four difficulty listeners
     * differ only in the level number they pass.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Difficulty levels: 0 easy, 1 medium, 2 hard, 3 expert
        easyBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // If the level has no uncompleted stage, deleteStage is called for that level and
                // the lookup is repeated once. The second result may still be null; then
                // resetStageProgress and startStage do nothing, but the dialog is still dismissed.
                StageEntity stage = StageRepository.getInstance().getFirstUncompletedStageByLevel(0);
                if (stage == null) {
                    StageRepository.getInstance().deleteStage(0);
                    stage = StageRepository.getInstance().getFirstUncompletedStageByLevel(0);
                }
                // Progress is zeroed and saved before the puzzle screen is opened, so the stored
                // copy already shows zero filled blocks at launch.
                resetStageProgress(stage);
                dismiss();
                startStage(stage);
            }
        });
        mediumBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                StageEntity stage = StageRepository.getInstance().getFirstUncompletedStageByLevel(1);
                if (stage == null) {
                    StageRepository.getInstance().deleteStage(1);
                    stage = StageRepository.getInstance().getFirstUncompletedStageByLevel(1);
                }
                resetStageProgress(stage);
                dismiss();
                startStage(stage);
            }
        });
        hardBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                StageEntity stage = StageRepository.getInstance().getFirstUncompletedStageByLevel(2);
                if (stage == null) {
                    StageRepository.getInstance().deleteStage(2);
                    stage = StageRepository.getInstance().getFirstUncompletedStageByLevel(2);
                }
                resetStageProgress(stage);
                dismiss();
                startStage(stage);
            }
        });
        expertBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                StageEntity stage = StageRepository.getInstance().getFirstUncompletedStageByLevel(3);
                if (stage == null) {
                    StageRepository.getInstance().deleteStage(3);
                    stage = StageRepository.getInstance().getFirstUncompletedStageByLevel(3);
                }
                resetStageProgress(stage);
                dismiss();
                startStage(stage);
            }
        });

        // Cancel only closes the dialog; no stage is looked up or changed.
        cancelBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Clears progress in two places that must agree: the entity's filledBlockCount and the count
     * inside the serialized puzzle in gameContent. The content is parsed, changed, written back as
     * JSON, passed through StageUtils.encrypt, and the entity is saved with insertStage. A null
     * entity is ignored.
     */
    private void resetStageProgress(StageEntity entity) {
        if (entity != null) {
            entity.filledBlockCount = 0;
            Puzzle puzzle = PuzzleParser.parsePuzzle(entity.gameContent);
            puzzle.setFilledBlockCount(0);
            // OutputType.json writes standard JSON with quoted names, and that text is what gets
            // encrypted next.
            String contentJson = new Json(JsonWriter.OutputType.json).toJson(puzzle);
            contentJson = StageUtils.encrypt(contentJson);
            entity.gameContent = contentJson;
            DatabaseManager.instance.getStageDao().insertStage(entity);
        }
    }

    /**
     * Chooses the launch path from the last played stage. If one exists and its level differs from
     * the chosen stage's level, restartPuzzle is used; otherwise StageUtils.resetStage runs first
     * and startPuzzle is used. Example: last played level 2, then Easy (level 0) chosen, takes the
     * restart path; choosing level 2 again takes the start path. The host activity must be
     * MainActivity, or the cast throws ClassCastException.
     */
    private void startStage(StageEntity stage) {
        if (stage != null) {
            StageEntity lastPlayedStage = StageRepository.getInstance().getLastPlayedStage();
            if (lastPlayedStage != null && lastPlayedStage.level != stage.level) {
                PuzzleFileBean file = new PuzzleFileBean();
                file.setAssociateCat(new CategoryBean(stage.level, AdUtils.getDifficultyName(stage.level)));
                file.setName(stage.name);
                file.setLevel(stage.level);
                file.setStage(stage.stage);
                PuzzleActivity.restartPuzzle(getActivity(), file, false, "main", ((MainActivity) getActivity()).computeContainerHeight());
            } else {
                StageUtils.resetStage(stage);
                PuzzleFileBean file = new PuzzleFileBean();
                file.setAssociateCat(new CategoryBean(stage.level, AdUtils.getDifficultyName(stage.level)));
                file.setName(stage.name);
                file.setLevel(stage.level);
                file.setStage(stage.stage);
                PuzzleActivity.startPuzzle(getActivity(), file, false, "main", ((MainActivity) getActivity()).computeContainerHeight());

                // Only the start path updates the stored game mode, saving the value from
                // GamePrefs.getNextGameMode after the launch call; the restart path leaves it
                // unchanged.
                int gameMode = GamePrefs.getNextGameMode();
                Prefs.put("SP_KEY_CURRENT_GAME_MODE_NORMAL", gameMode);
            }
        }
    }
}
