/*
 * Shows a full-screen dialog that previews one stage's puzzle thumbnail, built from stageEntity,
 * which the caller must assign before the view is created. onViewCreated parses the stage's
 * gameContent, and when the parsed data has no fill order it makes one and sets each block's
 * color, then hands the result to PuzzleThumbView. It then wires the buttons: one is relabeled to
 * encode a video of the thumbnail into the app's external movies folder, cancel dismisses, and
 * continue dismisses and reopens the stage in PuzzleActivity. The container plays a zoom
 * animation, the thumbnail's own animation starts only when that ends, and onDestroy stops both.
 * The view fields are filled by DebugCallbackDialog_ViewBinding.
 */
package com.minovex.game.mobile.debug;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.color.PuzzleParser;
import app.dialog.BaseDialogFragment;
import app.widget.DebouncedClickListener;
import app.puzzle.render.BitmapFrameSource;
import app.puzzle.render.PuzzleThumbRenderer;
import app.puzzle.render.VideoEncoder;
import app.ads.helper.AdUtils;

import butterknife.BindView;

import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.CategoryBean;
import com.minovex.game.mobile.bean.PuzzleFileBean;
import com.minovex.game.mobile.bean.PuzzleThumbWithAnimation;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.widget.PuzzleThumbView;

import java.io.File;
import java.util.ArrayList;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class DebugCallbackDialog extends BaseDialogFragment {
    @BindView(R.id.restart_bottom_layout)
    public RelativeLayout bottomRestartLayout;
    @BindView(R.id.bottom_dialog_cancel)
    public TextView cancelTv;
    @BindView(R.id.bottom_dialog_continue)
    public TextView continueTv;
    @BindView(R.id.restart_thumb_view)
    public PuzzleThumbView mThumbView;
    @BindView(R.id.tv_name)
    public TextView nameTv;
    @BindView(R.id.bottom_dialog_restart)
    public TextView restartDialog;
    /**
     * A plain field with no saved-state handling in this class. It must be non-null by
     * onViewCreated, which reads gameContent, name, isCompleted and id from it.
     */
    public StageEntity stageEntity;
    @BindView(R.id.restart_thumb_layout)
    public FrameLayout thumbLayout;

    /**
     * Rebuilds only what PuzzleActivity needs from the entity: a category made from the level and
     * AdUtils' difficulty name for it, plus the name, level and stage. It launches with the
     * "collection" entrance.
     */
    public final void startStagePuzzle(StageEntity entity) {
        PuzzleFileBean puzzleFileBean = new PuzzleFileBean();
        puzzleFileBean.setAssociateCat(new CategoryBean(entity.level, AdUtils.getDifficultyName(entity.level)));
        puzzleFileBean.setName(entity.name);
        puzzleFileBean.setLevel(entity.level);
        puzzleFileBean.setStage(entity.stage);
        PuzzleActivity.startWithEntrance(getActivity(), puzzleFileBean, false, "collection", false, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_collection_restart;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Style 0 is DialogFragment.STYLE_NORMAL; the full-screen look comes from the theme passed
        // with it.
        setStyle(0, R.style.Dialog_FullScreen);
    }

    @Override
    public void onDestroy() {
        // Both views are null-checked because the binding's unbind sets these fields to null.
        // Animations are stopped before super.onDestroy runs.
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

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // A non-null bundle means the fragment was recreated from saved state. stageEntity is not
        // saved here, so the dialog dismisses itself instead of building the preview.
        if (bundle != null) {
            dismissAllowingStateLoss();
            return;
        }
        // ColorDrawable(0) is fully transparent, so only the layout's own views are drawn over the
        // activity.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        PuzzleThumbWithAnimation parseThumbWithAnimation = PuzzleParser.parseThumbWithAnimation(this.stageEntity.gameContent);
        // Missing or empty fill order: every resolve block gets its index in order, so n blocks
        // give the list 0 to n-1. With no blocks, an empty list is stored.
        if (parseThumbWithAnimation.getLastFillIndexList() == null || parseThumbWithAnimation.getLastFillIndexList().size() == 0) {
            ArrayList<Integer> arrayList = new ArrayList<>();
            for (int i = 0; i < parseThumbWithAnimation.getResolveBlockList().size(); i++) {
                arrayList.add(Integer.valueOf(i));
                Block block = parseThumbWithAnimation.getResolveBlockList().get(i);
                // Takes the palette entry at the block's color index, and only its low 24 bits are
                // used. For example, 0x123456 gives argb 0xFF123456, and shifting that int left by
                // 8 gives 0x12345600.
                long color = parseThumbWithAnimation.getColors()
                        .get(parseThumbWithAnimation.getResolveBlockList().get(i).getColorIndex());
                // opaque ARGB value shifted left by one byte
                block.setColor(Color.argb(255, (int) (0xff0000L & color) >> 16,
                        (int) (0xff00L & color) >> 8, (int) (color & 0xffL)) << 8);
            }
            parseThumbWithAnimation.setLastFillIndexList(arrayList);
        }
        this.mThumbView.setPuzzle(parseThumbWithAnimation);
        this.nameTv.setText(this.stageEntity.name);
        // A completed stage hides the continue button before its listener is attached.
        if (this.stageEntity.isCompleted) {
            this.continueTv.setVisibility(View.GONE);
        }
        this.continueTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Dismisses first, then starts PuzzleActivity through getActivity(), which is
                // still set while dismiss is being processed.
                long id = DebugCallbackDialog.this.stageEntity.id;
                DebugCallbackDialog.this.dismiss();
                DebugCallbackDialog.this.startStagePuzzle(DebugCallbackDialog.this.stageEntity);
            }
        });
        this.continueTv.setVisibility(View.GONE);
        // Reuses the restart button as the trigger for making the share video.
        this.restartDialog.setText("生成分享视频");
        this.restartDialog.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                System.currentTimeMillis();
                // The renderer is initialized from the thumbnail the view already holds, so the
                // video follows the puzzle set by setPuzzle above.
                PuzzleThumbRenderer puzzleThumbRenderer = new PuzzleThumbRenderer();
                puzzleThumbRenderer.initialize(DebugCallbackDialog.this.mThumbView.getmPuzzleThumb());
                // VideoEncoder pulls frames through this source: size() gives the renderer's frame
                // count and next() returns the next rendered frame. Output goes to test.mp4 in the
                // app's external movies directory, replacing the path each run, and 20 is the
                // final int argument. Encoding errors are only logged.
                new VideoEncoder(new BitmapFrameSource() {
                    @Override
                    public Object next() {
                        return puzzleThumbRenderer.nextFrame();
                    }

                    @Override
                    public int size() {
                        return puzzleThumbRenderer.getFrameCount();
                    }

                    @Override
                    public void onProgress(float f) {
                    }

                    @Override
                    public void onError(Exception exc) {
                        Log.e("DebugCallbackDialog", "Share video encoding failed", exc);
                    }
                }, new File(DebugCallbackDialog.this.getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/test.mp4"), null, 20).start();
            }
        });
        // Only dismisses; the stage id read here is not used.
        this.cancelTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                long id = DebugCallbackDialog.this.stageEntity.id;
                DebugCallbackDialog.this.dismiss();
            }
        });
        AnimationUtils.loadAnimation(getContext(), R.anim.anim_bottom_in);
        // When this zoom animation on thumbLayout ends, the listener starts the thumbnail's own
        // animation, so the two run one after the other, not together.
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_zoom_out);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Null-checked because the dialog may be destroyed and its bindings cleared before
                // the animation ends.
                PuzzleThumbView puzzleThumbView = DebugCallbackDialog.this.mThumbView;
                if (puzzleThumbView != null) {
                    puzzleThumbView.startAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        this.thumbLayout.startAnimation(loadAnimation);
    }
}
