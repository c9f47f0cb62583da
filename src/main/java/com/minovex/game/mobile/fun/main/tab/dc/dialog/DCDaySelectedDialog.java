/*
 * Shows a full-screen, immersive preview of the daily challenge stage for one date and lets the
 * player restart it or cancel. The date comes from saved state or from the arguments and is saved
 * again on every onSaveInstanceState. onCreate then resolves the StageEntity for that date through
 * LevelSelector. When the view is created, the thumbnail is drawn as finished or unfinished and
 * the bottom panel slides in. A zoom on the thumbnail ends by revealing the share area and
 * starting the thumbnail replay. Restart wipes the stored progress of that stage, saves it and
 * opens PuzzleActivity for the date; Cancel closes the dialog.
 */
package com.minovex.game.mobile.fun.main.tab.dc.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.helper.AdUtils;

import butterknife.BindView;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.widget.PuzzleThumbView;

import app.progress.StageRepository;
import app.progress.GamePrefs;
import app.progress.TrophyHelper;
import app.dialog.BaseDialogFragment;
import app.widget.DebouncedClickListener;
import app.color.TranslationUtil;
import app.color.LevelSelector;
import app.color.StageUtils;
import app.color.ScreenUtils;
import app.color.PuzzleParser;
import app.color.ShareHelper;
import app.database.DatabaseManager;
import app.stage.dao.DailyChallengeDao;

import org.threeten.bp.LocalDate;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class DCDaySelectedDialog extends BaseDialogFragment {


    @BindView(R.id.restart_thumb_layout)
    public FrameLayout thumbLayout;
    @BindView(R.id.fl_dialog)
    public FrameLayout flDialog;
    @BindView(R.id.restart_thumb_view)
    public PuzzleThumbView mThumbView;
    @BindView(R.id.tv_name) public TextView nameTv;
    @BindView(R.id.bottom_dialog_restart)
    public TextView restartDialog;
    @BindView(R.id.bottom_dialog_cancel)
    public TextView cancelTv;
    @BindView(R.id.dc_select_thumb_layout)
    public RelativeLayout bottomRestartLayout;
    @BindView(R.id.share_fl)
    public FrameLayout shareFl;

    /**
     * Resolved in onCreate from date. onViewCreated and the restart handler dereference it without
     * a null check.
     */
    public StageEntity stage;
    /**
     * Must be present under "localDate" in the arguments or in saved state, because the stage, the
     * reset and the launch all depend on it.
     */
    public LocalDate date;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_dc_day_selected;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be called in onCreate, before the dialog is built, for Dialog_FullScreen
        // to take effect.
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen);
        // A saved date takes priority over the arguments, so a recreated dialog keeps the date it
        // last saved, for example after a configuration change.
        if (savedInstanceState != null) {
            date = (LocalDate) savedInstanceState.getSerializable("localDate");
        } else {
            date = (LocalDate) getArguments().getSerializable("localDate");
        }
        // stage is not saved; it is looked up again on every creation, so after recreation it
        // reflects whatever is stored for the date at that moment.
        stage = LevelSelector.chooseStageEntity(date);
    }


    @Override
    public void onDestroy() {
        // Both views are null-checked because the binding's unbind sets them to null. Clearing the
        // animations and stopping the replay ends the work running on views that are being torn
        // down.
        if (thumbLayout != null) {
            thumbLayout.clearAnimation();
        }
        if (mThumbView != null) {
            mThumbView.clearAnimation();
            mThumbView.stopReplayAnimation();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The immersive flags are reapplied on every resume, so they are set again whenever the
        // dialog comes back to the foreground.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putSerializable("localDate", date);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A completed stage gets an animated thumbnail and share buttons. The share area is built
        // now but hidden until the zoom animation ends. An unfinished stage shows its partial fill
        // and never reveals the share area.
        if (stage.isCompleted) {
            mThumbView.setPuzzle(PuzzleParser.parseThumbWithAnimation(stage.gameContent));
            ShareHelper.showShareButtons(getActivity(), shareFl, PuzzleParser.parsePuzzle(stage.gameContent), stage.level, stage.stage,
                    1002, null);
            shareFl.setVisibility(View.GONE);
        } else {
            mThumbView.setPuzzleUnfinished(PuzzleParser.parsePuzzle(stage.gameContent));
        }
        String name = stage.name;
        nameTv.setText(TranslationUtil.translate(name));

        restartDialog.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // This local stage shadows the field and only stops the handler for a date that
                // has no stage. The reset below works on the field instance from onCreate, which
                // is why it is written as DCDaySelectedDialog.this.stage.
                StageEntity stage = LevelSelector.chooseStageEntity(date);
                if (stage == null) {
                    return;
                }
                AdUtils.getStageMode(stage.level, date.getDayOfMonth());

                String modeData = date.toString();
                long stageId = DCDaySelectedDialog.this.stage.id;
                dismiss();
                AdUtils.resetDayCompleted(date);
                TrophyHelper.recordMonthTrophy(date.getYear(), date.getMonthValue());
                // The puzzle is reset in memory, serialized to JSON with libGDX Json, passed
                // through StageUtils.encrypt and written back to gameContent, the same field
                // PuzzleParser reads. progressSize, filledBlockCount and isCompleted are then
                // zeroed to match.
                Puzzle puzzle = PuzzleParser.parsePuzzle(DCDaySelectedDialog.this.stage.gameContent);
                puzzle.reset();
                DCDaySelectedDialog.this.stage.gameContent = StageUtils.encrypt(new Json(JsonWriter.OutputType.json).toJson(puzzle));
                DCDaySelectedDialog.this.stage.progressSize = 0;
                DCDaySelectedDialog.this.stage.filledBlockCount = 0;
                DCDaySelectedDialog.this.stage.isCompleted = false;
                StageRepository.getInstance().saveStage(DCDaySelectedDialog.this.stage);
                // The stage is saved before PuzzleActivity starts, so the reset is already stored
                // when the challenge opens. The bottom offset is measured from flDialog.
                PuzzleActivity.startChallenge(getActivity(), LevelSelector.buildPuzzleFileBean(date), date.getYear(), false, "dc", ScreenUtils.getBottomOffset(flDialog, getResources()));
            }
        });
        cancelTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                DailyChallengeDao eventDao = DatabaseManager.instance.getDailyChallengeDao();
                eventDao.findByDate(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
                GamePrefs.getNextGameMode();
                String modeData = date.toString();
                long stageId = stage.id;

                // Dismissing is the last step here; this handler changes nothing on the stage.
                dismiss();
            }
        });

        // The bottom panel slide-in and the thumbnail zoom below start together.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_bottom_in);
        bottomRestartLayout.startAnimation(anim);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_zoom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // isCompleted is read when the animation ends. mThumbView is null-checked in case
                // unbind has already cleared it.
                if (stage.isCompleted) shareFl.setVisibility(View.VISIBLE);
                if (mThumbView != null) mThumbView.startAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        thumbLayout.startAnimation(animation);
    }


}
