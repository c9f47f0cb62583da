/*
 * Runs the completion screen that appears over a finished puzzle. The constructor inflates the
 * layout and gives each button a listener built around this view, and those listeners work through
 * the view's public fields and methods. bind and bindStage store the fragment, level and stage
 * data. showComplete then measures the time spent and starts the burst, sound and slide
 * animations. reset and hide put the screen back so it can be shown again. finishWithResult and
 * finishActivity close the puzzle activity, so bind must run before them and before showComplete.
 */
package com.minovex.game.mobile.fun.game.gameComplete;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.game.mobile.bean.LevelInfo;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;
import com.minovex.game.mobile.widget.StageAdapterView;

import app.util.AnimationUtils2;
import app.game.GameController;
import app.ui.binding.StageListBinding;
import app.game.complete.action.CollectionClickListener;
import app.game.complete.action.ReplayClickListener;
import app.game.complete.action.HomeClickListener;
import app.game.complete.action.PracticeContinueClickListener;
import app.game.complete.action.AutoCheckClickListener;
import app.game.complete.action.RewardClickListener;
import app.game.complete.action.PositionAnimationListener;
import app.game.complete.action.NewGameClickListener;
import app.game.complete.action.GameCompleteButtonListener;
import app.game.complete.action.EventClickListener;
import app.sound.SoundManager;
import app.color.ViewGeometry;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * A FrameLayout that holds one inflated layout and keeps its data in public fields, so the click
 * listener classes can read and change that data directly.
 */
public class GameCompleteView extends FrameLayout {
    public static final int DEFAULT_STATE = 0;

    /**
     * Extra upward distance added only to bottomText's slide in playCompleteAnimation; at its
     * default of zero the text rises by bottomOffset alone.
     */
    public float extraOffset = 0.0F;
    public int stage;
    public StageListBinding binding;

    public String stageKey;
    public boolean emphasizeNext = false;

    public GameController gameController;
    public PuzzleFragment puzzleFragment;
    public LevelInfo levelInfo;
    public float bottomOffset;

    /**
     * Starts at DEFAULT_STATE and is set back to it by reset; finishWithResult treats the value 8
     * differently from every other value.
     */
    public int state;

    /**
     * Time at which bind ran; showComplete subtracts it to get elapsedMillis.
     */
    public long lastUpdateTime;
    /**
     * Entrance type of the puzzle screen, its game mode, and the time from opening the screen to
     * the completion, for the buttons' analytics.
     */
    public int entranceType;
    public int picId;
    public long elapsedMillis;
    public long eventId;
    public String levelName;
    public boolean hasBonusAds;
    public ImageView burstImage;
    public StageAdapterView stageAdapterView;
    
    public GameCompleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // No parent is passed at inflation, so the root's XML layout_* attributes are not applied;
        // addView below attaches it with FrameLayout's default parameters.
        binding = (StageListBinding) DataBindingUtil.inflate(inflater, R.layout.view_game_complete,
            /* root= */ null,
            /* attachToRoot= */ false
        );
        
        addView(binding.getRoot());
        gameController = GameController.getInstance();
        // Converted to whole pixels once; playCompleteAnimation uses it as an upward translation.
        bottomOffset = getResources().getDimensionPixelOffset(R.dimen.dp_70);
        
        // Every listener gets this view so it can reach the binding, state and level data;
        // completeButton and leftPanel share the same HomeClickListener behaviour.
        binding.secondButton.setOnClickListener(new NewGameClickListener(this));
        binding.thirdButton.setOnClickListener(new GameCompleteButtonListener(this));
        binding.frameFour.setOnClickListener(new EventClickListener(this));
        binding.coverFrame.setOnClickListener(new CollectionClickListener(this));
        binding.checkFrame.setOnClickListener(new ReplayClickListener(this));
        binding.completeButton.setOnClickListener(new HomeClickListener(this));
        binding.overlayPanel.setOnClickListener(new PracticeContinueClickListener(this));
        binding.leftPanel.setOnClickListener(new HomeClickListener(this));
        binding.lastButton.setOnClickListener(new AutoCheckClickListener(this));
        binding.bottomFrame.setOnClickListener(new RewardClickListener(this));
    }
    
    
    /**
     * Hides the view and both inner panels, so showComplete later starts from a known state in
     * which progressFrame is gone.
     */
    public void hide() {
        setVisibility(GONE);
        binding.progressFrame.setVisibility(GONE);
        binding.mainPanel.setVisibility(GONE);
    }

    /**
     * Binds the view to the puzzle screen it completes.
     */
    public void bind(PuzzleFragment fragment) {
        this.puzzleFragment = fragment;
        this.levelInfo = fragment.levelInfo;
        this.entranceType = fragment.entranceType;
        this.picId = fragment.mode;
        // Starts the clock for elapsedMillis. Calling bind again restarts it.
        this.lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Binds the stage the view reports on.
     */
    public void bindStage(StageEntity stageEntity) {
        // A null entity returns early and keeps the previous stage and stageKey.
        if (stageEntity == null) {
            return;
        }
        this.stage = stageEntity.stage;
        // Must come after the line above, because buildStageKey reads the stage field rather than
        // the entity's own stage.
        this.stageKey = buildStageKey(stageEntity);
    }

    /**
     * Lays the buttons out again after the stage changed.
     */
    public void refreshLayout() {
        applyCompactLayout();
    }

    /**
     * Shows the completion panels and plays the completion animation; the share frame stays
     * hidden until the animation's end fills it with the share buttons.
     */
    public void showComplete() {
        // For example, bind at 10000 ms and showComplete at 55000 ms give elapsedMillis = 45000.
        elapsedMillis = System.currentTimeMillis() - lastUpdateTime;
        // If no fragment has been bound, the picId already stored is kept.
        picId = puzzleFragment == null ? picId : puzzleFragment.mode;
        setVisibility(VISIBLE);
        binding.progressFrame.setVisibility(GONE);
        binding.mainPanel.setVisibility(VISIBLE);
        playCompleteAnimation();
    }

    /**
     * Puts back what playCompleteAnimation moved, so the view can be shown again.
     */
    public void reset() {
        // Undoes the scale and translation applied by playCompleteAnimation, so a second play
        // starts again from full size and zero offset.
        state = DEFAULT_STATE;
        emphasizeNext = false;
        binding.dimFrame.setScaleX(1f);
        binding.dimFrame.setScaleY(1f);
        binding.dimFrame.setTranslationY(0);
        binding.bottomText.setTranslationY(0);
        fadeOutBurst(this);
    }

    /**
     * Takes the page and text colours of the current day or night theme.
     */
    public void applyTheme() {
        binding.getRoot().setBackgroundColor(getResources().getColor(R.color.bg_page));
        binding.timeText.setTextColor(getResources().getColor(R.color.font4B4B4B));
        binding.starText.setTextColor(getResources().getColor(R.color.font4B4B4B));
        binding.bottomText.setTextColor(getResources().getColor(R.color.font4B4B4B));
        binding.bottomFrame.setBackground(getResources().getDrawable(R.drawable.bg_btn_200_36_234_67));
    }
    
    /**
     * Sets the burst's alpha very close to zero but not to zero, and leaves its visibility
     * unchanged. playCompleteAnimation sets the alpha back to 1.
     */
    public static void fadeOutBurst(GameCompleteView self) {
        if(self.binding.burstAnimation != null) {
            self.binding.burstAnimation.setAlpha(0.000001f);
        }
    }
    
    public void finishActivity() {
        // puzzleFragment must already be bound. getActivity returns null once the fragment is
        // detached, which the check below handles.
        PuzzleActivity activity = (PuzzleActivity) puzzleFragment.getActivity();
        
        if(activity != null) {
            activity.finish();
        }
    }
    
    public static void finishWithResult(GameCompleteView self, boolean collection) {
        
        // Except in state 8, the shared geometry is updated from dimFrame's first child and
        // bottomText before the activity closes.
        if(self.state != 8) {
            View dimView = self.binding.dimFrame.getChildAt(0);
            ViewGeometry.Shared.instance.updateGeometry(dimView, self.binding.bottomText);
        }
        
        // state 8 closes the activity without handing a result back
        if(self.state == 8) {
            self.finishActivity();
        } else {
    
            Intent intent = new Intent();
            // Requires bind to have set levelInfo; the caller receives LEVEL and STAGE from the
            // level info.
            intent.putExtra("LEVEL", self.levelInfo.getLevel());
            intent.putExtra("STAGE", self.levelInfo.getStage());
    
            // IS_COLLECTION is added only when true; if it is false, the extra is absent rather
            // than set to false.
            if(collection) {
                intent.putExtra("IS_COLLECTION", true);
            }
    
            // The result must be set before finish so it reaches the calling activity. Passing 0,0
            // after finish turns off the exit transition.
            self.puzzleFragment.getActivity().setResult(Activity.RESULT_OK, intent);
            self.puzzleFragment.getActivity().finish();
            self.puzzleFragment.getActivity().overridePendingTransition(0,0);
                
        }
        
    }
    
    /**
     * Joins the entity id and the stage minus one; id 12 with stage 3 gives "12_2".
     */
    public final String buildStageKey(StageEntity stageEntity) {
        return stageEntity.id + "_" + (stage - 1);
        
    }
    
    /**
     * Hides lastButton and sets the bottom margin to dp_50; applyExpandedLayout reverses both.
     */
    public final void applyCompactLayout() {
        binding.lastButton.setVisibility(GONE);
        // The cast requires rootLayout's parent to be a RelativeLayout; otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.rootLayout.getLayoutParams();
        params.setMargins(
          params.leftMargin,
          params.topMargin,
          params.rightMargin,
          (int)getResources().getDimension(R.dimen.dp_50)
        );
        
        // The margins are edited on the existing params object, so this call is what makes the
        // view lay itself out again.
        binding.rootLayout.setLayoutParams(params);
        
        // emphasizeNext selects the opposite argument: when it is true, secondButton gets
        // emphasize(false), and when it is false it gets emphasize(true).
        if(emphasizeNext) {
            binding.secondButton.emphasize(false);
        } else {
            binding.secondButton.emphasize(true);
        }
    }
    
    /**
     * Shows lastButton with a dp_10 bottom margin, moves the emphasis from secondButton to
     * lastButton, clears emphasizeNext and hides bottomFrame.
     */
    public final void applyExpandedLayout() {
        binding.lastButton.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.rootLayout.getLayoutParams();
        params.setMargins(
          params.leftMargin,
          params.topMargin,
          params.rightMargin,
          (int)getResources().getDimension(R.dimen.dp_10)
        );
        binding.rootLayout.setLayoutParams(params);
        
        binding.secondButton.emphasize(false);
        binding.lastButton.emphasize(true);
        emphasizeNext = false;
        
        binding.bottomFrame.setVisibility(GONE);
    }


    
    public void playCompleteAnimation() {
        // Without a burst view the method returns at once, so there is no sound and neither
        // dimFrame nor bottomText moves.
        if(binding.burstAnimation == null) {
            return;
        }
        
        SoundManager.instance.playGameCompleteSound();
        // Removing earlier listeners first stops listeners from piling up when the animation is
        // played again after reset.
        binding.burstAnimation.removeAllAnimatorListeners();
        binding.burstAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        
        // Sets visibility and alpha back explicitly, because fadeOutBurst may have left the alpha
        // near zero.
        binding.burstAnimation.setVisibility(VISIBLE);
        binding.burstAnimation.setAlpha(1f);
        binding.burstAnimation.playAnimation();

        // After a 1000 ms delay dimFrame shrinks to 70% and rises by bottomOffset: the pixel size
        // of dp_70, or 15% of the picture's height once GameCompleteRunnable has set it.
        AnimationUtils2.startWithDelay(binding.dimFrame.animate()
          .scaleX(0.70f)
          .scaleY(0.70f)
          .translationY(-bottomOffset)
          , 1000L);

        // Unlike dimFrame, the text starts sliding right away, linearly, for 1000 ms. With
        // extraOffset 30 and bottomOffset 210 it ends 240 px higher.
        ViewPropertyAnimator textAnimator = binding.bottomText.animate()
          .translationY(-extraOffset - bottomOffset)
          .setInterpolator(new LinearInterpolator()).setDuration(1000L);
        
        // The listener gets both this view and the animator. A ViewPropertyAnimator starts by
        // itself on the next frame, so no start() call is needed.
        textAnimator.setListener(new PositionAnimationListener(this, textAnimator));
    }
    
    /**
     * Does nothing unless both stageAdapterView and burstImage have been set. During the replay it
     * hides the burst image and bottomText.
     */
    public final void setupReplayListener() {
        if (stageAdapterView != null && burstImage != null) {
            stageAdapterView.startAnimationReplay();
            burstImage.setVisibility(GONE);
            
            TextView bottomText = binding.bottomText;
            
            if (bottomText != null) {
                bottomText.setVisibility(GONE);
            }
            
            // Registered just after the replay starts; it runs when the replay finishes.
            stageAdapterView.setAnimationListener(new StageAdapterView.AnimationListener() {
                @Override
                public void onReplayEnd() {
                    
                    RelativeLayout layout = binding.mainPanel;
                    
                    // The image and text return only if mainPanel is still visible, so if hide()
                    // ran during the replay they stay hidden.
                    if (layout != null && layout.getVisibility() == VISIBLE) {
                        if (burstImage != null) {
                            burstImage.setVisibility(VISIBLE);
                            
                            TextView bottomText = binding.bottomText;
                            
                            if (bottomText != null) {
                                bottomText.setVisibility(VISIBLE);
                            }
                        }
                    }
                }
            });
        }
    }
}
