/*
 * Bottom-sheet dialog for one stored stage. It offers continue, restart or cancel, and launches
 * the puzzle screen either through the event entrance or the collection entrance. The caller sets
 * stageEntity and fromEvent before showing it. onViewCreated then renders the thumbnail, name and
 * share buttons from the stage's gameContent and wires the three buttons. Restart resets the
 * parsed puzzle, re-encodes it into the entity, saves it and relaunches. Both continue and restart
 * end in startPuzzle, and show ignores repeat requests made within a second of the last accepted
 * one.
 */
package com.minovex.game.mobile.fun.main.tab.dc.dialog;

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
import androidx.fragment.app.FragmentManager;

import app.ads.helper.AdUtils;

import butterknife.BindView;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.bean.CategoryBean;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.bean.PuzzleFileBean;
import com.minovex.game.mobile.bean.PuzzleThumbWithAnimation;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.widget.PuzzleThumbView;

import app.progress.StageRepository;
import app.dialog.BaseDialogFragment;
import app.widget.DebouncedClickListener;
import app.ui.event.viewmodel.EventStateViewModel;
import app.color.TranslationUtil;
import app.color.StageUtils;
import app.color.ScreenUtils;
import app.color.PuzzleParser;
import app.color.ShareHelper;
import app.download.DownloadKt;

import java.io.File;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class CollectionRestartDialog extends BaseDialogFragment {
    @BindView(R.id.restart_bottom_layout)
    public RelativeLayout bottomRestartLayout;

    @BindView(R.id.bottom_dialog_cancel)
    public TextView cancelTv;

    @BindView(R.id.bottom_dialog_continue)
    public TextView continueTv;
    /**
     * Picks the path used by the buttons: true routes clicks through event tracking and the event
     * entrance, false through the collection entrance.
     */
    public boolean fromEvent;

    @BindView(R.id.fl_dialog)
    public FrameLayout flDialog;

    @BindView(R.id.restart_thumb_view)
    public PuzzleThumbView mThumbView;

    @BindView(R.id.tv_name)
    public TextView nameTv;

    @BindView(R.id.bottom_dialog_restart)
    public TextView restartDialog;

    @BindView(R.id.share_fl)
    public FrameLayout shareFl;
    /**
     * Stage to show. It must be set before the view is created, because onViewCreated dereferences
     * it without a null check. Restart changes this same object in place before saving it.
     */
    public StageEntity stageEntity;

    @BindView(R.id.restart_thumb_layout)
    public FrameLayout thumbLayout;
    /**
     * Static, so it is shared by every instance: a show on one dialog blocks a show on another
     * within the same second.
     */
    public static long lastShowTime = 0;

    /**
     * Builds a PuzzleFileBean from the entity's name, level and stage, with a category made from
     * the level and its difficulty name. It also reads a bottom offset from flDialog, so the view
     * must still be bound when this runs. For an event stage, the stage's image cache folder is
     * removed before launching. With level 3, stage 12 and id 40, the folder is imageCache/3_12_40
     * under the app's files dir.
     */
    public final void startPuzzle(StageEntity stageEntity, boolean fromEvent) {
        PuzzleFileBean puzzle = new PuzzleFileBean();
        puzzle.setAssociateCat(new CategoryBean(stageEntity.level, AdUtils.getDifficultyName(stageEntity.level)));
        puzzle.setName(stageEntity.name);
        puzzle.setLevel(stageEntity.level);
        puzzle.setStage(stageEntity.stage);
        int offset = ScreenUtils.getBottomOffset(this.flDialog, getResources());
        if (fromEvent) {
            // Clear the cached images of this stage before replaying it
            String folderPath = MyApplication.appContext.getFilesDir() + File.separator + "imageCache" + File.separator + (stageEntity.level + "_" + stageEntity.stage + "_" + stageEntity.id);
            DownloadKt.deleteRecursively(folderPath);
            PuzzleActivity.startEvent(getActivity(), puzzle, false, "event", 8, offset);
            return;
        }
        PuzzleActivity.startWithEntrance(getActivity(), puzzle, false, "collection", false, offset);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL; only the theme is changed, to full screen.
        setStyle(0, R.style.Dialog_FullScreen);
    }

    @Override
    public void onDestroy() {
        // The views are null-checked because they may already be unbound or never created.
        // Stopping the replay keeps the thumb animation from running after the dialog is gone.
        FrameLayout frameLayout = this.thumbLayout;
        if (frameLayout != null) {
            frameLayout.clearAnimation();
        }
        PuzzleThumbView puzzleThumbView = this.mThumbView;
        if (puzzleThumbView != null) {
            puzzleThumbView.clearAnimation();
            this.mThumbView.stopReplayAnimation();
        }
        super.onDestroy();
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        // Reapplied on every resume because the system can clear these flags.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This class does not save stageEntity or fromEvent into the state bundle, so a dialog
        // recreated from saved state would have no stage; it closes itself instead of rendering.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
            return;
        }
        // Color 0 is fully transparent, so only the layout's own views are visible around the
        // sheet.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // A completed stage gets the animated thumbnail and share buttons. The share container is
        // hidden here and shown only when the thumb zoom animation ends. An unfinished stage gets
        // a static thumbnail of its current progress.
        if (this.stageEntity.isCompleted) {
            PuzzleThumbWithAnimation thumbWithAnimation = PuzzleParser.parseThumbWithAnimation(this.stageEntity.gameContent);
            this.mThumbView.setPuzzle(thumbWithAnimation);
            ShareHelper.showShareButtons(getActivity(), this.shareFl, PuzzleParser.parsePuzzle(this.stageEntity.gameContent), this.stageEntity.level, this.stageEntity.stage, 1002, null);
            this.shareFl.setVisibility(View.GONE);
        } else {
            this.mThumbView.setPuzzleUnfinished(PuzzleParser.parsePuzzle(this.stageEntity.gameContent));
        }
        this.nameTv.setText(TranslationUtil.translate(this.stageEntity.name));
        // A completed stage has nothing left to continue, so only restart and cancel remain.
        if (this.stageEntity.isCompleted) {
            this.continueTv.setVisibility(View.GONE);
        }
        this.continueTv.setOnClickListener(new DebouncedClickListener() {
            @Override // app.widget.DebouncedClickListener
            public void onDebouncedClick(View v) {
                if (!CollectionRestartDialog.this.fromEvent) {
                    long unused = CollectionRestartDialog.this.stageEntity.id;
                }
                // The dialog is dismissed first and then the puzzle is launched with the stage as
                // stored, progress kept.
                CollectionRestartDialog.this.dismiss();
                CollectionRestartDialog collectionRestartDialog = CollectionRestartDialog.this;
                collectionRestartDialog.startPuzzle(collectionRestartDialog.stageEntity, CollectionRestartDialog.this.fromEvent);
            }
        });
        this.restartDialog.setOnClickListener(new DebouncedClickListener() {
            @Override // app.widget.DebouncedClickListener
            public void onDebouncedClick(View v) {
                if (!CollectionRestartDialog.this.fromEvent) {
                    long unused = CollectionRestartDialog.this.stageEntity.id;
                } else {
                    AdUtils.trackStageEntity("click_done_pop_restart", EventStateViewModel.currentEventId, CollectionRestartDialog.this.stageEntity);
                }
                CollectionRestartDialog.this.dismiss();
                // The saved game is parsed, reset and serialized back to JSON, then passed through
                // StageUtils.encrypt into gameContent. Progress size, filled block count and the
                // completed flag are zeroed to match.
                Puzzle puzzle = PuzzleParser.parsePuzzle(CollectionRestartDialog.this.stageEntity.gameContent);
                puzzle.reset();
                CollectionRestartDialog.this.stageEntity.gameContent = StageUtils.encrypt(new Json(JsonWriter.OutputType.json).toJson(puzzle));
                CollectionRestartDialog.this.stageEntity.progressSize = 0;
                CollectionRestartDialog.this.stageEntity.filledBlockCount = 0;
                CollectionRestartDialog.this.stageEntity.isCompleted = false;
                // The reset stage is saved before startPuzzle, so the stored copy no longer holds
                // the old progress when the puzzle screen opens.
                StageRepository.getInstance().saveStage(CollectionRestartDialog.this.stageEntity);
                CollectionRestartDialog collectionRestartDialog = CollectionRestartDialog.this;
                collectionRestartDialog.startPuzzle(collectionRestartDialog.stageEntity, CollectionRestartDialog.this.fromEvent);
            }
        });
        this.cancelTv.setOnClickListener(new DebouncedClickListener() {
            @Override // app.widget.DebouncedClickListener
            public void onDebouncedClick(View v) {
                if (!CollectionRestartDialog.this.fromEvent) {
                    long unused = CollectionRestartDialog.this.stageEntity.id;
                } else {
                    AdUtils.trackStageEntity("click_done_pop_cancel", EventStateViewModel.currentEventId, CollectionRestartDialog.this.stageEntity);
                }
                CollectionRestartDialog.this.dismiss();
            }
        });
        // Two animations start together: the button sheet slides in from the bottom while the
        // thumbnail container zooms.
        Animation bottomAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_bottom_in);
        this.bottomRestartLayout.startAnimation(bottomAnimation);
        Animation shareAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_zoom_out);
        shareAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationStart(Animation animation) {
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationEnd(Animation animation) {
                // The share buttons appear only after the zoom ends and only for completed stages.
                // mThumbView is null-checked because the view may have been unbound by the time
                // the animation finishes.
                if (CollectionRestartDialog.this.stageEntity.isCompleted) {
                    CollectionRestartDialog.this.shareFl.setVisibility(View.VISIBLE);
                }
                if (CollectionRestartDialog.this.mThumbView != null) {
                    CollectionRestartDialog.this.mThumbView.startAnimation();
                }
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.thumbLayout.startAnimation(shareAnimation);
    }

    @Override // androidx.fragment.app.DialogFragment
    public void show(FragmentManager manager, String tag) {
        boolean canShow;
        long currentTime = System.currentTimeMillis();
        // Ignore repeated show requests within one second
        if (currentTime > lastShowTime && currentTime - lastShowTime < 1000) {
            canShow = false;
        } else {
            canShow = true;
            lastShowTime = currentTime;
        }
        if (canShow) {
            super.show(manager, tag);
        }
    }

    @Override // app.dialog.BaseDialogFragment
    public int getLayoutId() {
        // Layout that must hold every view bound in CollectionRestartDialog_ViewBinding.
        return R.layout.dialog_collection_restart;
    }
}
