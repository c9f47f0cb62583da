/*
 * Runs one puzzle screen around a libGDX game view. It reads the stage to play, builds the game
 * view into gameContainer, and drives the action bar, hearts, hint and check counters, guide
 * panel, banner and reward flows around it. initView takes its settings from the saved bundle or
 * the arguments and completes them from the stage database. It then parses the puzzle content to
 * set up mode 1 (hearts) or mode 2 (undo, check, progress). A one-second Timer, a ten-second hint
 * Handler and batches of render requests keep the screen live; the tick starts in onResume and
 * both loops stop in onPause. A rewarded ad works in two calls that share state
 * (RenderConfig.initialValue names the reward, onRewarded grants it and sets a flag,
 * onRewardClosed reads and clears that flag), and starting another stage either reloads the board
 * in place on the render thread or restarts the activity when the container size no longer matches
 * the board.
 */
package com.minovex.game.mobile.fun.game.fragment;

import app.log.Logger;

import app.color.PuzzleJsonParser;

import app.color.StageUtils;

import com.minovex.common.analyze.Analyze;

import app.ads.helper.AdUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.airbnb.lottie.LottieAnimationView;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.CategoryBean;
import com.minovex.game.mobile.bean.GameEntranceType;
import com.minovex.game.mobile.bean.HintTranslationInfo;
import com.minovex.game.mobile.bean.LevelInfo;
import com.minovex.game.mobile.bean.Pix;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.bean.PuzzleFileBean;
import com.minovex.game.mobile.data.entity.EventAchieveEntity;
import com.minovex.game.mobile.data.entity.EventEntity;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.game.dialog.PuzzleNewGameDialog;
import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;

import ads.core.AdEventListener;
import ads.model.error.AdError2;
import app.game.GameActivity;
import app.game.GameController;
import app.color.AdsUtil;
import app.color.CountdownUtil;
import app.color.LevelSelector;
import app.color.ScreenUtils;
import app.color.ArgbColor;
import app.color.BoardLayout;
import app.color.PuzzleSolver;
import app.color.TranslationUtil;
import app.color.TaskExecutors;
import app.progress.GamePrefs;
import app.progress.StageRepository;
import app.progress.TrophyHelper;
import app.fragment.BaseGameFragment;
import app.widget.DebouncedClickListener;
import app.render.RenderConfig;
import app.render.RenderController;
import app.game2.GameListener;
import app.game2.GameBoard;
import app.game2.HintSettings;
import app.database.DatabaseManager;
import app.stage.dao.EventAchieveDao;
import app.model.Placeholder;
import app.dialog.BaseDialog;
import app.dialog2.BonusAddedDialog;
import app.dialog2.CheckErrorRewardDialog;
import app.dialog2.DailyBonusDialog;
import app.dialog2.DoubleTapDialog;
import app.dialog2.HintRewardDialog;
import app.dialog2.LiveAdsCountDownTimer;
import app.dialog2.LiveRewardDialog;
import app.dialog2.MistakeDialog;
import app.dialog2.RateUsDialog;
import app.game.fragment.action.AutoFillClickListener;
import app.game.fragment.action.CheckClickListener;
import app.game.fragment.action.ExtraLifeClickListener;
import app.game.fragment.action.FragmentRef;
import app.game.fragment.action.GuideBgAnimatorListener;
import app.game.fragment.action.HideDebugViewsClickListener;
import app.game.fragment.action.HideHeartsRunnable;
import app.game.fragment.action.HideMistakePopClickListener;
import app.game.fragment.action.HintClickListener;
import app.game.fragment.action.NewGameDialogCallback;
import app.game.fragment.action.NoOpClickListener;
import app.game.fragment.action.PauseDialogClickListener;
import app.game.fragment.action.PuzzleTarget;
import app.game.fragment.action.ResultPuzzleHolder;
import app.game.fragment.action.RewardLiveAnimTask;
import app.game.fragment.action.SettingsClickListener;
import app.home.dialog.RemoveSmartHintDialog;
import app.model.StateHolder;
import app.ui.main.event.DcCompleteEvent;
import app.ui.main.event.ProgressChangeEvent;
import app.shared.game.core.ui.setting.event.GameModeClickEvent;
import app.game.control.GameGestureListener;
import app.game.control.GameScreen;
import app.game.control.UndoTask;
import app.sound.SoundManager;
import app.common.Prefs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * initView registers this fragment as the activity's fragmentHolder and onDestroy clears it, so
 * the activity can reach the fragment only between those two calls.
 */
public class PuzzleFragment extends BaseGameFragment implements PuzzleActivity.FragmentHolder {
    /**
     * Reward dialogs are kept in fields so onRewardClosed can read their icon positions for the
     * fly animations and dismiss them, and so the Placeholder event can grant a pending reward and
     * close them.
     */
    public LiveRewardDialog liveRewardDialog;
    public DailyBonusDialog dailyBonusDialog;
    public LiveAdsCountDownTimer countDownTimer;
    public CheckErrorRewardDialog checkRewardDialog;
    public HintRewardDialog hintRewardDialog;
    /**
     * Created by startTimer and cleared by stopTimer; it is non-null only while the one-second
     * tick is scheduled.
     */
    public Timer timer;
    public TimerTask timerTask;
    /**
     * Source label for show tracking in initView; every in-place stage switch sets it to
     * "complete_new", and it is saved in the bundle.
     */
    public String from;
    /**
     * Entry route as the code reads it: 0 and 3 count as the fixed-level sequence, 1 gets the
     * Basic title and leaves the reward-life button alone, 2 is the daily challenge, 3 and 4 count
     * as collection, and GameEntranceType.isEvent marks events. With 4, goBack returns to the
     * collection.
     */
    public int entranceType;
    public LevelInfo levelInfo;
    public View actionDivider1;
    public FrameLayout actionLayout;
    public FrameLayout adBanner;
    public LinearLayout autoCompleteLL;
    public ImageView auto_complete_icon;
    public TextView auto_complete_tv;
    public ImageView autofillBtn;
    public TextView autofillTv;
    public ImageView backBtn;
    public ImageView btnCheckError;
    public TextView checkTv;
    public ImageView dayNightBtn;
    public TextView debugFinish;
    public TextView debugGallery;
    public TextView debugGuide;
    public TextView debugHide;
    public FrameLayout errorCheckBtnBg;
    public View error_hint_bg_view;
    public GameController gameController;
    public ImageView fill_count_iv;
    public FrameLayout flAddHart;
    public FrameLayout flAutoFill;
    public FrameLayout flCheckError;
    public FrameLayout flCheckHint;
    public FrameLayout flCheckNum;
    public FrameLayout flCompleteCover;
    public FrameLayout flGameCover;
    public FrameLayout flGuideApply;
    public FrameLayout flGuideBg;
    public FrameLayout flGuideNext;
    public FrameLayout flHint;
    public FrameLayout flHintNum;
    public FrameLayout flHintPop;
    public FrameLayout flMistakePop;
    public FrameLayout flNoMistakePop;
    public FrameLayout flPixNum;
    public FrameLayout flPreview;
    public FrameLayout flRewardLive;
    public FrameLayout flUndo;
    public float pixNumHeight;
    public View gameBgView;
    public View gameBottomView;
    public GameCompleteView gameCompleteView;
    public FrameLayout gameContainer;
    public TextView guideText;
    public ImageView hintAnim;
    public View hintAnimEndView;
    public ImageView hintBtn;
    public LottieAnimationView hintInsideAnimView;
    public TextView hintNumTxt;
    public TextView hintTv;
    public ImageView imgCheckAd1;
    public ImageView imgCheckInfinite;
    public ImageView imgClearAds;
    public ImageView imgCloseGuide;
    public TextView tvCloseGuide;
    public ImageView imgHintAd1;
    public ImageView imgHintInfinite;
    public ImageView imgHintPopDownArrow;
    public ImageView imgHintPopUpArrow;
    public ImageView imgMistakePopDownArrow;
    public ImageView imgMistakePopUpArrow;
    public ImageView imgRewardAds;
    public ImageView imgSmartHint;
    public TextView lifeTv;
    public LinearLayout llClassic;
    public LinearLayout llHarts;
    public LinearLayout llHintPop;
    public LinearLayout llMistakePop;
    public LinearLayout llNoMistakesPop;
    public LottieAnimationView lottieAnimMove;
    public LottieAnimationView lottieAnimZoom;
    public LottieAnimationView lottieConsumeLive;
    public View main_layout;
    public ImageView rewardLiveBtn;
    public ImageView settingBtn;
    public RelativeLayout titleBar;
    public TextView titleTxt;
    public TextView tvApplyContent;
    public TextView tvCheckNum;
    public TextView tvClearMistake;
    public TextView tvErrorHint;
    public TextView tvPixNum;
    public TextView tvProgress;
    public TextView tvShowHint;
    public TextView tvShowMistake;
    /**
     * Puzzle parsed by the last resetViews call. onAdFinished passes it to onRewarded and
     * onRewardClosed, which replace it with the board's puzzle when the board can be reached.
     */
    public Puzzle puzzle;
    public ImageView undoBtn;
    public TextView undoTv;
    public View viewHintBg;
    public BaseDialog tipDialog;
    public io.reactivex.disposables.Disposable disposable;
    /**
     * True between onResume and onPause. The three-second check in showInterstitial uses it to
     * decide whether to finish the ad flow itself.
     */
    public boolean resumed = false;
    /**
     * The reward flags are set by onRewarded and read by onRewardClosed, where a false flag is
     * tracked as an interrupted ad. Most are cleared there; checkRewarded is cleared inside
     * onRewarded and extraLiveRewarded by playExtraLiveAnim.
     */
    public boolean hintRewarded = false;
    public boolean liveRewarded = false;
    public boolean checkRewarded = false;
    public boolean dailyCheckRewarded = false;
    public boolean dailyHintRewarded = false;
    /**
     * Mirrors the puzzle's auto-fill state for the auto-fill button image; each stage switch
     * resets it to false.
     */
    public boolean isAutoFill = false;
    public boolean clearRewarded = false;
    public boolean extraLiveRewarded = false;
    public boolean bonusRewarded = false;
    /**
     * True while the slide-out from hideGuideNext runs, so a second call does not start another
     * animation on the same panel.
     */
    public boolean guideHiding = false;
    /**
     * On a fresh start this comes from the passed level's name. It becomes the translated title
     * for events and is written to the bundle only when non-empty.
     */
    public String eventName = "";
    public long eventId = -1L;
    /**
     * Container height handed over when the activity is restarted for a new stage. initView uses
     * it in place of the computed height when it is close enough.
     */
    public int containerHeight = 0;
    public boolean clearHistory = false;
    public int challengeYear = 0;
    /**
     * Makes onAdFinished run once per ad. showInterstitial sets it to false before showing, and
     * onResume finishes the flow when the complete view is up and this is still false.
     */
    public boolean completeHandled = false;
    /**
     * 1 plays with hearts (lives) and 2 is classic with undo, check and progress.
     * AdUtils.getStageMode sets it from level and stage, and it is copied to the controller.
     */
    public int mode = 2;
    public boolean isDailyChallenge = false;
    /**
     * Set by startDaily when there is no unfinished stage. Once it is set, showInterstitial never
     * counts an ad as due, so only canShowAdsIfCantHit can still show one.
     */
    public boolean skipInterAd = false;
    /**
     * True when initView read a saved bundle. initActionBar skips start-of-game tracking while it
     * is set and then clears it.
     */
    public boolean restored = false;
    /**
     * Written by showGuide: 1 for a mistakes guide with isAuto and for type 6, 3 for a mistakes
     * guide without isAuto, 2 for a hint with isAuto and 4 for one without; -1 until the first
     * guide.
     */
    public int guideType = -1;
    /**
     * Start of the current play-time span. addPlayTime adds the time since this mark and moves it
     * forward; stage starts, resumes, rewards and ads reset it so time spent away is not counted.
     */
    public long lastActionTime = System.currentTimeMillis();
    /**
     * Handed to GameController as its board callback in initView. Saving, hint popups and preview
     * attachment go through it, and onDestroy drops it.
     */
    public GameListener gameListener = new PuzzleFragmentListener(this);
    /**
     * One-shot listener: on its first layout pass it picks the render FPS setting by theme and
     * then unregisters itself. Night mode is tested first here (2), while initView tests stripe
     * first (1).
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (ScreenUtils.isNightMode()) {
                RenderController.instance.setFps(2);
            } else if (ScreenUtils.isWhiteWithStripe()) {
                RenderController.instance.setFps(1);
            } else {
                RenderController.instance.setFps(0);
            }
            // Removing the listener inside its own callback is what limits it to a single layout
            // pass.
            PuzzleFragment.this.main_layout.getViewTreeObserver().removeOnGlobalLayoutListener(PuzzleFragment.this.globalLayoutListener);
        }
    };
    /**
     * Handler created with the fragment. It carries the hint loop and also goBack's navigation,
     * onAdFinished's retry and the render requests.
     */
    public Handler hintHandler = new Handler();
    /**
     * Runs ten seconds after startHintTimer and then queues itself again. It plays the hint
     * button's shine when hint animation and smart hints are on and a hint could be used: the
     * puzzle has hints left, or a reward or interstitial ad is ready.
     */
    public Runnable hintRunnable = new Runnable() {
        @Override
        public void run() {
            boolean canShowSmartHint = false;
            if (RenderController.instance.hintAnimEnabled) {
                GameController gameController = PuzzleFragment.this.gameController;
                if (gameController != null && gameController.screen != null && HintSettings.getInstance().playEnabled
                        && (PuzzleFragment.this.gameController.getGameBoard().puzzle.getHint() > 0
                        || AdsUtil.isPlacementReady("HappyPixeld_Android_Reward", "")
                        || AdsUtil.isPlacementReady("HappyPixeld_Android_Inter", ""))) {
                    canShowSmartHint = true;
                }
            }
            if (canShowSmartHint) {
                LottieAnimationView hintInsideAnimView = PuzzleFragment.this.hintInsideAnimView;
                if (hintInsideAnimView != null) {
                    hintInsideAnimView.playAnimation();
                }
            }
            // Removing any pending copy before posting again leaves exactly one hintRunnable
            // queued, even if startHintTimer was called elsewhere in between.
            PuzzleFragment.this.stopHintTimer();
            PuzzleFragment.this.startHintTimer();
        }
    };
    public boolean undoAnimating = false;
    /**
     * True until a save finds the first placed block of this screen.
     */
    public boolean isFirstProgress = true;

    /**
     * Static forwarder to the instance method; the other one-line static methods that take a
     * PuzzleFragment work the same way.
     */
    public static void consumeCheck(PuzzleFragment fragment) {
        fragment.consumeCheck();
    }

    public static void onLivesOut(PuzzleFragment fragment, Puzzle puzzle) {
        fragment.onLivesOut(puzzle);
    }

    public static void addPlayTime(PuzzleFragment fragment, Puzzle puzzle) {
        fragment.addPlayTime(puzzle);
    }

    public static void refillLives(PuzzleFragment fragment, Puzzle puzzle) {
        fragment.refillLives(puzzle);
    }

    public static void registerRewardListener(PuzzleFragment fragment) {
        fragment.registerRewardListener();
    }

    /**
     * Adds play time only in mode 1. The puzzle is read now, on the caller's thread, and the
     * update is posted to the fragment's handler; if the board can't be read, nothing is posted.
     */
    public static void postPlayTime(PuzzleFragment fragment) {
        if (fragment.mode == 1) {
            Puzzle puzzle;
            try {
                puzzle = fragment.gameController.getGameBoard().puzzle;
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
            fragment.handler.post(() -> fragment.addPlayTime(puzzle));
        }
    }

    public static void postUpdateEvent(PuzzleFragment fragment) {
        fragment.postUpdateEvent();
    }

    public static void refreshBannerIfNeeded(PuzzleFragment fragment) {
        fragment.refreshBannerIfNeeded();
    }

    public static void updateCheckCount(PuzzleFragment fragment) {
        fragment.updateCheckCount();
    }

    // Refreshes the banner once every 15 seconds while the game is on screen.
    public final void refreshBannerIfNeeded() {
        long currentTime = System.currentTimeMillis() / 1000L;
        // This takes the remainder of the epoch second divided by 15. The one-second tick hits a
        // zero remainder about every 15 ticks: 1,000,005 s gives 0 and refreshes, 1,000,006 s
        // gives 1 and does not.
        if (currentTime - currentTime / 15L * 15L == 0L) {
            FrameLayout adBanner = this.adBanner;
            // Only while the banner is visible and the complete view is gone. The ad call moves to
            // the UI thread because this runs on the Timer thread.
            if (adBanner != null && adBanner.getVisibility() == View.VISIBLE && gameCompleteView.getVisibility() == View.GONE) {
                runOnUiThread(() -> {
                    if (AdsUtil.isPlacementReady("HappyPixeld_Android_Banner", "HappyPixeld_Android_Banner")) {
                        showBanner();
                        Gdx.app.log("bannner", "refresh");
                    }
                });
            }
        }
    }

    /**
     * Recomputes mode from the current level and stage and copies it to the controller so both
     * agree; resetMode below does the same and is the one stage switches call.
     */
    public final void updateMode() {
        mode = AdUtils.getStageMode(levelInfo.getLevel(), levelInfo.getStage());
        gameController.gameMode = mode;
    }

    public final void resetMode() {
        mode = AdUtils.getStageMode(levelInfo.getLevel(), levelInfo.getStage());
        gameController.gameMode = mode;
    }

    /**
     * Returns from the complete view to the board: restores the bar for the mode (hearts or
     * classic) and resets and hides the complete view. Does nothing once the views are gone.
     */
    public final void backToGame() {
        LinearLayout llHarts = this.llHarts;
        if (llHarts == null) {
            return;
        }
        if (mode == 2) {
            llHarts.setVisibility(View.INVISIBLE);
            llClassic.setVisibility(View.VISIBLE);
        } else {
            llHarts.setVisibility(View.VISIBLE);
            llClassic.setVisibility(View.INVISIBLE);
        }
        gameCompleteView.reset();
        gameContainer.setVisibility(View.VISIBLE);
        gameCompleteView.hide();
    }

    public void restartHintTimer() {
        stopHintTimer();
        startHintTimer();
    }

    /**
     * Installs a RewardedAdCallback bound to this fragment on the reward placement; initView
     * registers the same kind of callback.
     */
    public final void registerRewardListener() {
        AdUtils.registerADListener("HappyPixeld_Android_Reward", new RewardedAdCallback(this));
    }

    /**
     * Shows the guide panel and its background, then animates the panel from a start y equal to
     * the screen width back to its layout position over 500 ms. The apply text is cleared here;
     * callers such as useHint and showGuide fill it afterwards.
     */
    public final void showGuideNext() {
        flGuideNext.setVisibility(View.VISIBLE);
        flGuideBg.setVisibility(View.VISIBLE);
        flGuideNext.setBackgroundColor(getResources().getColor(R.color.transparentBit));
        try {
            flGuideNext.setY(ScreenUtils.getScreenWidth(getContext()));
            flGuideNext.animate().translationY(-ScreenUtils.dpToPx(getContext(), 0.0F)).setStartDelay(0L)
                    .setInterpolator(new LinearOutSlowInInterpolator()).setListener(new GuideBgAnimatorListener(this)).setDuration(500L)
                    .start();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        tvApplyContent.setText("");
    }

    public final void showBanner() {
        gameBgView.setVisibility(View.VISIBLE);
        gameBottomView.setVisibility(View.VISIBLE);
        this.adBanner.setVisibility(View.VISIBLE);
        FrameLayout frameLayout = this.adBanner;
        if (!GamePrefs.isFeatureEnabled()) {
            AdsUtil.showBanner("HappyPixeld_Android_Banner", frameLayout);
        }
    }

    /**
     * The dialog and tracking run on the UI thread; a failure reading the last step is printed and
     * the dialog stays shown.
     */
    public final void showDoubleTapRemind() {
        runOnUiThread(() -> {
            try {
                new DoubleTapDialog(getContext()).show();
                Analyze.trackUI("act_game_play", "double_tap_remind", gameController.getGameBoard().puzzle.getLastStepInfo(mode));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        });
    }

    /**
     * Opens the hint reward dialog with a FragmentRef back to this fragment. It is kept in
     * hintRewardDialog so the Placeholder event can use a hint and dismiss it.
     */
    public final void showNoHintDialog() {
        SoundManager.instance.playButtonSound();
        hintRewardDialog = new HintRewardDialog(getActivity());
        hintRewardDialog.listener = new FragmentRef(this);
        Analyze.trackUI("scr_nohint_popup", "show_from", "game");
        hintRewardDialog.show();
    }

    /**
     * Queues hintRunnable for 10 s. Callers pair it with stopHintTimer, as restartHintTimer does,
     * so two copies are never queued.
     */
    public void startHintTimer() {
        hintHandler.postDelayed(hintRunnable, 10000L);
    }

    /**
     * Starts today's daily stage as if an unfinished stage existed, so the last played stage is
     * recorded. DcCompleteEvent is posted for other screens afterwards.
     */
    public void startDailyChallenge() {
        entranceType = 2;
        Prefs.put("SP_START_COMPUTE_AUTO_CHECK_TIME", System.currentTimeMillis());
        org.threeten.bp.LocalDate today = org.threeten.bp.LocalDate.now();
        startDaily(LevelSelector.findStageEntity(today.getYear(), today.getMonthValue(), today.getDayOfMonth()), true, today);
        org.greenrobot.eventbus.EventBus.getDefault().post(new DcCompleteEvent());
    }

    /**
     * Runs the save on the single-thread pool, so saves happen off the UI thread one at a time in
     * the order submitted.
     */
    public void savePuzzleAsync(Puzzle puzzle, int level, int stage, boolean isCompleted, boolean hasError, boolean deleteCacheFile) {
        TaskExecutors.instance.singleThreadPool.execute(new ProgressSaveTask(this, puzzle, deleteCacheFile, level, stage, isCompleted, hasError));
    }

    /**
     * Starts the one-second tick, first run after 1 s. Callers stop the old one first (onPause
     * does), since this overwrites timer and timerTask and an overwritten Timer keeps running.
     */
    public final void startTimer() {
        try {
            // Resetting the board's interaction time makes the 20 s idle check count from now, not
            // from before a pause.
            gameController.getGameBoard().lastInteractionTime = System.currentTimeMillis();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    PuzzleFragment.refreshBannerIfNeeded(PuzzleFragment.this);
                    long current = System.currentTimeMillis();
                    // When rendering is on demand and the board is nearly finished, the board is
                    // asked to render continuously.
                    if (Gdx.graphics != null && !Gdx.graphics.isContinuousRendering()) {
                        try {
                            GameBoard board = PuzzleFragment.this.gameController.getGameBoard();
                            if (board.isNearlyFinished()) {
                                board.ensureContinuousRendering();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    // Idle auto-hint. Nothing happens while a finger is down.
                    if (Gdx.input.isTouched()) {
                        return;
                    }
                    GameBoard board = PuzzleFragment.this.gameController.getGameBoard();
                    Puzzle puzzle = board.puzzle;
                    // Idle means more than 20 s since the board's last interaction. The checks
                    // that follow run on the UI thread because they read views.
                    if (current - board.lastInteractionTime > 20000L) {
                        PuzzleFragment.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The automatic hint fires only when all of these hold: no
                                    // guide block is pending, no cell is wrong, the guide panel
                                    // exists and is hidden, the stage is level 0 with stage 0 to
                                    // 2, the puzzle is unfinished, smart hints are allowed, no
                                    // block is being drawn and popup hint mode is off.
                                    if (board.guideInfo.getGuideBlock() != null) {
                                        return;
                                    }
                                    if (board.countWrongProgress() > 0) {
                                        return;
                                    }
                                    if (flGuideNext == null) {
                                        return;
                                    }
                                    if (flGuideNext != null && flGuideNext.getVisibility() == View.VISIBLE) {
                                        return;
                                    }
                                    if (levelInfo.getLevel() != 0) {
                                        return;
                                    }
                                    if (levelInfo.getLevel() == 0 && levelInfo.getStage() >= 3) {
                                        return;
                                    }
                                    if (puzzle.isCompleted()) {
                                        return;
                                    }
                                    // Turned off for good once the player confirms
                                    // RemoveSmartHintDialog.
                                    if (!Prefs.get("SHOULD_SHOW_SMART_HINT", true)) {
                                        return;
                                    }
                                    if (board.puzzle.getAction().getCurrentBlock() != null) {
                                        return;
                                    }
                                    if (RenderController.instance.popHintMode) {
                                        return;
                                    }
                                    // useHint(true) spends no hint. The interaction time is reset
                                    // so the next automatic hint waits another 20 s.
                                    useHint(true);
                                    board.lastInteractionTime = System.currentTimeMillis();
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        };
        // 1000 ms delay and 1000 ms period; Timer runs the task on its own background thread.
        timer.schedule(timerTask, 1000L, 1000L);
    }

    /**
     * Flies a copy of the hint icon from the hint button to hintAnimEndView along a quadratic
     * Bezier while it spins, squashes and fades, and fades the action bar out; when the bar has
     * faded the guide panel pops in. Timeline in ms: path 150 to 600, three turns 150 to 750, icon
     * fade 450 to 750, bar fade 0 to 450, apply text fade-in 600 to 1200, squash 0 to 1050. The
     * set ends at 1200 and restores the button and bar.
     */
    public final void playHintFlyAnim() {
        int[] locationButton = new int[2];
        hintBtn.getLocationOnScreen(locationButton);
        int[] locationEnd = new int[2];
        this.hintAnimEndView.getLocationOnScreen(locationEnd);
        hintAnim.setImageResource(R.drawable.ic_hint);
        hintAnim.setBackground(getResources().getDrawable(R.drawable.bg_action_button));
        hintAnim.setVisibility(View.VISIBLE);
        flGuideNext.setTranslationY(0);
        // Positions come from getLocationOnScreen and are shifted up by GamePrefs.getHeadHeight()
        // before they are used as view coordinates.
        PointF C1 = new PointF(locationButton[0], locationButton[1] - GamePrefs.getHeadHeight());
        hintAnim.setX(C1.x);
        hintAnim.setY(C1.y);
        PointF C4 = new PointF(locationEnd[0], locationEnd[1] - GamePrefs.getHeadHeight());
        // The control point sits halfway between start and end in x, 300 px above the end's raw
        // screen y, which bows the path upward. Example: start x 100 and end (700, 1200) give
        // control (400, 900).
        PointF C2 = new PointF((locationEnd[0] - locationButton[0]) / 2 + locationButton[0], locationEnd[1] - 300);
        // Only this animator's fraction is used, as t for bezier, so its value range does not
        // matter.
        ValueAnimator xvalue = ValueAnimator.ofFloat(locationEnd[0] - locationButton[0]);
        xvalue.setDuration(450);
        xvalue.setStartDelay(150);
        xvalue.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = animation.getAnimatedFraction();
                PointF B = bezier(t, C1, C2, C4);
                Log.d("onAnimationUpdate", B.x + "  " + B.y + "  " + t);
                if (hintAnim != null) {
                    hintAnim.setX(B.x);
                    hintAnim.setY(B.y);
                }
            }
        });

        // Squash and stretch: scaleX and scaleY move in opposite directions over the same eight
        // keyframes across 1050 ms.
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(hintAnim, "scaleX", 1f, 1.15f, 1.15f, 1.15f, 0.85f, 1.15f, 0.95f, 1f);
        oa2.setDuration(1050);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(hintAnim, "scaleY", 1f, 0.85f, 0.85f, 0.85f, 1.15f, 0.85f, 1.05f, 1f);
        oa3.setDuration(1050);
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(hintAnim, "rotation", 0f, 1080f);
        oa1.setDuration(600);
        oa1.setStartDelay(150);
        ObjectAnimator oa4 = ObjectAnimator.ofFloat(hintAnim, "alpha", 1f, 0f);
        oa4.setDuration(300);
        oa4.setStartDelay(450);
        ObjectAnimator oa5 = ObjectAnimator.ofFloat(actionLayout, "alpha", 1f, 0f);
        oa5.setDuration(450);
        // When the bar has faded, the guide panel appears with its content transparent. The apply
        // button then pops with a 600 ms squash while it and the guide text fade in over 300 ms.
        oa5.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (flGuideNext == null) {
                    return;
                }
                flGuideNext.setVisibility(View.VISIBLE);
                flGuideBg.setVisibility(View.VISIBLE);
                flGuideNext.setBackgroundColor(getResources().getColor(R.color.transparentBit));
                tvApplyContent.setAlpha(0);
                flGuideApply.setAlpha(0);
                ObjectAnimator oa1 = ObjectAnimator.ofFloat(flGuideApply, "scaleX", 1f, 0.85f, 1.15f, 0.95f, 1f);
                oa1.setDuration(150 * 4);
                ObjectAnimator oa2 = ObjectAnimator.ofFloat(flGuideApply, "scaleY", 1f, 1.15f, 0.85f, 1.05f, 1f);
                oa2.setDuration(150 * 4);
                ObjectAnimator oa3 = ObjectAnimator.ofFloat(flGuideApply, "alpha", 0, 1);
                oa3.setDuration(150 * 2);
                ObjectAnimator oa4 = ObjectAnimator.ofFloat(guideText, "alpha", 0, 1);
                oa4.setDuration(150 * 2);
                AnimatorSet as = new AnimatorSet();
                as.playTogether(oa1, oa2, oa3, oa4);
                as.start();
            }
        });

        ObjectAnimator oa6 = ObjectAnimator.ofFloat(tvApplyContent, "alpha", 0, 1);
        oa6.setDuration(600);
        oa6.setStartDelay(600);
        // The real button stays hidden while its copy flies and is shown again when the whole set
        // ends.
        hintBtn.setVisibility(View.GONE);
        AnimatorSet as = new AnimatorSet();
        as.playTogether(oa2, oa3, oa1, oa4, oa5, oa6, xvalue);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (hintAnim != null) {
                    hintAnim.setVisibility(View.GONE);
                    hintAnim.setAlpha(1);
                    actionLayout.setVisibility(View.VISIBLE);
                    actionLayout.setAlpha(1);
                    hintBtn.setVisibility(View.VISIBLE);
                    // The guide background is removed 150 ms after the set ends, and only if it is
                    // still visible.
                    MyApplication.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (flGuideBg != null && flGuideBg.getVisibility() == View.VISIBLE) {
                                flGuideBg.setVisibility(View.GONE);
                            }
                        }
                    }, 150);
                }
            }
        });
        as.start();
    }

    /**
     * Removes every queued hintRunnable, so the loop stays stopped until the next startHintTimer.
     */
    public void stopHintTimer() {
        hintHandler.removeCallbacks(hintRunnable);
    }

    /**
     * Finds and shows the next hint. A manual request (isAutoFillBlock false) spends one hint
     * unless the feature flag is on. Automatic requests play the fly animation, and manual ones
     * outside popup mode slide the guide panel in. The hint type is then picked: 1 suggests
     * auto-fill on an inconsistent board, 2 guides to a block the solver found, 7 points to a
     * block with no filled cell, 3 asks to clear errors, and -1 means nothing was found.
     */
    public final void useHint(boolean isAutoFillBlock) {
        // In popup mode a visible popup means a hint is already on screen, so a second request
        // does nothing and spends nothing.
        if (RenderController.instance.popHintMode) {
            FrameLayout flHintPop = this.flHintPop;
            if (flHintPop != null && flHintPop.getVisibility() == View.VISIBLE) {
                return;
            }
        }

        stopHintTimer();
        GameBoard board = gameController.getGameBoard();
        Puzzle puzzle = board.puzzle;
        // Extra hints from prefs are spent before the puzzle's own; with both at zero nothing is
        // charged. Example: extra 2 and puzzle 5 leave extra 1 and puzzle 5; extra 0 and puzzle 5
        // leave puzzle 4, which is saved.
        if (!isAutoFillBlock && !GamePrefs.isFeatureEnabled()) {
            int data = GamePrefs.getHintExtraNum();
            if (data > 0) {
                GamePrefs.setHintExtraNum(data - 1);
            } else if (puzzle.getHint() > 0) {
                puzzle.setHint(puzzle.getHint() - 1);
                savePuzzle(puzzle);
            }
        }

        if (isAutoFillBlock) {
            try {
                playHintFlyAnim();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (!RenderController.instance.popHintMode) {
            showGuideNext();
        }
        updateHintCount(getHintCount(puzzle));

        PuzzleSolver hintResolver = null;
        Pair p2 = null;
        int hintType = -1;
        // Outside popup mode an inconsistent board gets the auto-fill suggestion without running
        // the solver. In popup mode the solver always runs.
        if (!RenderController.instance.popHintMode && !PuzzleSolver.isConsistent(board)) {
            hintType = 1;
        } else {
            hintResolver = new PuzzleSolver(board);
            p2 = hintResolver.findHint();
            if (p2 != null) {
                // The guide stores the block together with the pix list the solver returned for
                // it; guideInfo is read back below to pick the texts.
                board.setGuide((Block) p2.first, (List) p2.second);
                hintType = 2;
            } else {
                if (RenderController.instance.popHintMode) {
                    // Fall back to a single-pix block that is still empty.
                    try {
                        for (Block block : hintResolver.puzzle.getResolveBlockList()) {
                            // A null entry in pixProgressMap means that pix has no progress yet.
                            // The block found is guided as a deep clone with an empty pix list.
                            if (block.getPixListSize() == 1 && hintResolver.state.pixProgressMap.get(block.getHintPix()) == null) {
                                p2 = new Pair<>(block.deepClone(), new ArrayList<>());
                                break;
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    if (p2 != null) {
                        board.setGuide((Block) p2.first, (List) p2.second);
                        hintType = 2;
                    }
                }
                if (p2 == null) {
                    hintType = -1;
                }
            }
        }

        // Still nothing found: with no wrong cells, look for the first block whose hint pix and
        // every other pix are empty (type 7); with wrong cells, ask to clear them (type 3).
        if (hintType == -1) {
            if (board.countWrongProgress() == 0) {
                if (hintResolver == null) {
                    hintResolver = new PuzzleSolver(board);
                }

                List<Block> blockList = hintResolver.puzzle.getResolveBlockList();
                Block hintBlock = null;
                for (int index = 0; index < blockList.size(); index++) {
                    Block block = blockList.get(index);
                    // getHintIndex picks the block's hint pix within its pix list; the block
                    // qualifies only if that pix and all the others have no progress.
                    Pix hint = block.getPixList().get(block.getHintIndex());
                    if (hintResolver.state.pixProgressMap.get(hint) == null) {
                        boolean findFullFilled = false;
                        for (Pix pix : block.getPixList()) {
                            if (hintResolver.state.pixProgressMap.get(pix) != null) {
                                findFullFilled = true;
                                break;
                            }
                        }

                        if (!findFullFilled) {
                            hintBlock = block;
                            break;
                        }
                    }
                }

                if (hintBlock != null) {
                    board.setGuide(hintBlock, new ArrayList<Pix>());
                    hintType = 7;
                }
            } else {
                hintType = 3;
            }
        }

        // Type 1, auto-fill: the guide is marked as auto-fill and made active, and the step is
        // recorded as kind 0.
        if (hintType == 1) {
            imgSmartHint.setImageDrawable(getResources().getDrawable(R.drawable.ic_auto_fill_on));
            guideText.setText(R.string.AutoFill);
            tvApplyContent.setText(R.string.guide_next_tips_auto_fill);
            AdUtils.recordStepInfo(isAutoFillBlock, 0, board, mode);
            board.guideInfo.setAutoFill(true);
            board.setGuideActive(true);
        } else if (hintType == 2) {
            // Popup mode: the guide block's rectangle is projected to the screen. If it fits on
            // screen the popup is shown there; otherwise the board gets an offset that brings the
            // hint cell to the view center.
            if (RenderController.instance.popHintMode) {
                Block block = board.guideInfo.getGuideBlock();
                ArgbColor rect = block.getRect();
                Camera camera = ((GameScreen) gameController.screen).stage.getCamera();
                BoardLayout v = ((GameScreen) gameController.screen).board;
                Vector3 vStart = camera.project(v.cellOrigin(rect));
                Vector3 vEnd = camera.project(v.cellCenter(rect));
                String content;
                // A non-empty occupy list picks the "dot belongs" text (step kind 2), otherwise
                // the "only one answer" text (kind 1). Both texts carry the block's pix count.
                if (!board.guideInfo.getGuideOccupyOnePixList().isEmpty()) {
                    content = String.format(getResources().getString(R.string.guide_next_tips_dot_belong), board.guideInfo.getGuideBlock().getPixListSize());
                    AdUtils.recordStepInfo(isAutoFillBlock, 2, board, mode);
                } else {
                    content = String.format(getResources().getString(R.string.guide_next_tips_only_one_answer), board.guideInfo.getGuideBlock().getPixListSize());
                    AdUtils.recordStepInfo(isAutoFillBlock, 1, board, mode);
                }
                // libGDX projects with y growing upward, so y is flipped with viewHeight - y. The
                // popup gets top-left (start x, flipped end y) and bottom-right (end x, flipped
                // start y) in view coordinates, where y grows downward.
                if (vStart.x >= 0 && vStart.y >= 0 && vEnd.x <= v.viewWidth && vEnd.y <= v.viewHeight) {
                    Pix hint = block.getHintPix();
                    Vector3 vTemp = camera.project(v.cellOrigin(new ArgbColor(hint.getX(), hint.getY(), 0, 0)));
                    // The hint pix corner is passed as the arrow point. The last argument is half
                    // of gridWidth divided by the gesture camera's zoom.
                    gameListener.showHintPopup(new Vector2(vStart.x, v.viewHeight - vEnd.y), new Vector2(vEnd.x, v.viewHeight - vStart.y),
                            new Vector2(vTemp.x, v.viewHeight - vTemp.y), content, v.viewWidth,
                            v.gridWidth * 0.5f / ((GameScreen) gameController.screen).gestureHandler.camera.zoom);
                } else {
                    try {
                        GameController hintManager = board.host;
                        BoardLayout i = ((GameScreen) hintManager.screen).board;
                        OrthographicCamera c = (OrthographicCamera) ((GameScreen) hintManager.screen).stage.getCamera();
                        double offsetX = i.viewWidth / 2.0f; // Screen center.
                        double offsetY = i.viewHeight / 2.0f;
                        Pix hint = block.getHintPix();
                        Vector3 vTemp = c.project(i.cellOrigin(new ArgbColor(hint.getX(), hint.getY(), 0, 0)));

                        HintTranslationInfo info = new HintTranslationInfo();

                        info.block = block;
                        info.content = content;
                        // Offset of the hint cell from the view center, scaled by the camera zoom.
                        // Example: a view 1080 wide, the cell projected at x 1500 and zoom 0.5
                        // give (1500 - 540) × 0.5 = 480.
                        info.translateX = (float) (vTemp.x - offsetX) * c.zoom;
                        info.translateY = (float) (vTemp.y - offsetY) * c.zoom;
                        // Stored on the board in place of showing a popup now.
                        board.hintTranslation = info;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } else {
                // Outside popup mode, type 2 is shown on the guide panel with the brush icon and
                // the same two texts.
                imgSmartHint.setImageDrawable(getResources().getDrawable(R.drawable.brush));
                guideText.setText(R.string.fill);
                if (!board.guideInfo.getGuideOccupyOnePixList().isEmpty()) {
                    tvApplyContent.setText(String.format(getResources().getString(R.string.guide_next_tips_dot_belong), board.guideInfo.getGuideBlock().getPixListSize()));
                    AdUtils.recordStepInfo(isAutoFillBlock, 2, board, mode);
                } else {
                    tvApplyContent.setText(String.format(getResources().getString(R.string.guide_next_tips_only_one_answer), board.guideInfo.getGuideBlock().getPixListSize()));
                    AdUtils.recordStepInfo(isAutoFillBlock, 1, board, mode);
                }
            }
        }
        // Type 3: the panel offers to clear errors, recorded as step kind 3.
        if (hintType == 3) {
            imgSmartHint.setImageDrawable(getResources().getDrawable(R.drawable.eraser));
            guideText.setText(R.string.clear);
            tvApplyContent.setText(R.string.guide_next_tips_clear_errors);
            AdUtils.recordStepInfo(isAutoFillBlock, 3, board, mode);
        }
        // showGuide sets the close button and guideType for the type and wires both buttons. For
        // -1 no branch there matches, so the result is just the hidden close button and the
        // listeners.
        showGuide(hintType, isAutoFillBlock);
    }

    /**
     * Shows the check counter capped at 99, with a smaller text size once it has two digits, or
     * the ad icon at zero; with the feature flag on it shows the unlimited state. Example: 150
     * checks shows 99 at dp_11, 7 shows 7 at dp_12.
     */
    public final void updateCheckCount() {
        try {
            if (GamePrefs.isFeatureEnabled()) {
                showUnlimitedState();
            } else {
                int checkCount = GamePrefs.getCheckNum();
                if (checkCount > 0) {
                    if (checkCount > 99) {
                        checkCount = 99;
                    }
                    flCheckNum.setVisibility(View.VISIBLE);
                    imgCheckAd1.setVisibility(View.GONE);
                    tvCheckNum.setText(String.valueOf(checkCount));
                    if (checkCount < 10) {
                        tvCheckNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_12));
                    } else {
                        tvCheckNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_11));
                    }
                } else {
                    flCheckNum.setVisibility(View.GONE);
                    imgCheckAd1.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Shows the auto-complete chip for puzzles at least 15 wide that are nearly finished, and
     * hides it otherwise. Visibility changes only when it differs, so the show event is tracked
     * once each time the chip appears. The change is posted to the chip's view to run on the UI
     * thread.
     */
    public final void updateAutoComplete() {
        if (!RenderController.instance.autoCompleteEnabled) {
            return;
        }
        if (gameController.isReleased()) {
            return;
        }
        try {
            GameBoard board = gameController.getGameBoard();
            if (board != null) {
                boolean showAutoComplete = false;
                boolean canChangeState = false;
                if (board.puzzle.getWidth() >= 15 && board.isNearlyFinished()) {
                    showAutoComplete = true;
                    if (autoCompleteLL.getVisibility() != View.VISIBLE) {
                        canChangeState = true;
                    }
                } else {
                    if (autoCompleteLL.getVisibility() == View.VISIBLE) {
                        canChangeState = true;
                    }
                }
                if (canChangeState) {
                    final boolean show = showAutoComplete;
                    autoCompleteLL.post(new Runnable() {
                        @Override
                        public void run() {
                            if (show) {
                                try {
                                    Puzzle puzzle = gameController.getGameBoard().puzzle;
                                    Analyze.trackUI("scr_game", "show_auto_complete", puzzle.getIdWithMode(mode));
                                } catch (Exception e2) {
                                }
                                autoCompleteLL.setVisibility(View.VISIBLE);
                            } else {
                                autoCompleteLL.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Plays the pan guide once per install (SP_IS_EVER_SHOW_MOVE_GUIDE) and moves the camera with
     * the looping animation: out by 50 dp on both axes during the first part of each loop and back
     * during the second.
     */
    public final void showMoveGuide() {
        if (!Prefs.get("SP_IS_EVER_SHOW_MOVE_GUIDE", false)) {
            Prefs.put("SP_IS_EVER_SHOW_MOVE_GUIDE", true);
        } else {
            return;
        }
        float deltaSize = getResources().getDimension(R.dimen.dp_50);
        GameGestureListener gameCamera = ((GameScreen) gameController.screen).gestureHandler;
        lottieAnimMove.setVisibility(View.VISIBLE);
        lottieAnimMove.setSpeed(1.3f);
        lottieAnimMove.setRepeatCount(ValueAnimator.INFINITE);
        // Distance in world units: 50 dp times camera zoom, so the on-screen pan stays 50 dp at
        // any zoom. Example: 150 px at zoom 0.5 moves 75 units, which shows as 75 / 0.5 = 150 px.
        final float speed = deltaSize * gameCamera.camera.zoom;
        float rRatio = gameCamera.offsetX;
        float sRatio = gameCamera.offsetY;
        final Vector2 translation = new Vector2();
        lottieAnimMove.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                try {
                    // Fractions from 0.019 to 0.486 map to 0..1 outward, since (f - 0.01904762) ×
                    // 2.142857 reaches 1 at 0.4857143. From 0.524 to 0.995, (0.9952381 - f) ×
                    // 2.121212 runs from 1 back to 0. Each frame moves the camera by the change
                    // since the last frame, and the gesture offsets follow, so the net move
                    // returns to zero.
                    if (fraction < 0.4857143f && fraction > 0.01904762f) {
                        float lastTranslationX = translation.x;
                        float lastTranslationY = translation.y;
                        float realFraction = (fraction - 0.01904762f) * 2.142857f;
                        translation.x = speed * realFraction;
                        translation.y = realFraction * speed;
                        float deltaX = lastTranslationX - translation.x;
                        float deltaY = lastTranslationY - translation.y;
                        gameCamera.camera.translate(deltaX, deltaY);
                        gameCamera.offsetX += deltaX;
                        gameCamera.offsetY -= deltaY;
                    } else if (fraction >= 0.52380955f && fraction < 0.9952381f) {
                        float lastTranslationX = translation.x;
                        float lastTranslationY = translation.y;
                        float realFraction = (0.9952381f - fraction) * 2.121212f;
                        translation.x = speed * realFraction;
                        translation.y = realFraction * speed;
                        float deltaX = lastTranslationX - translation.x;
                        float deltaY = lastTranslationY - translation.y;
                        gameCamera.camera.translate(deltaX, deltaY);
                        gameCamera.offsetX += deltaX;
                        gameCamera.offsetY -= deltaY;
                    }
                    // Forces continuous rendering so the camera moves are drawn without a touch.
                    if (!Gdx.graphics.isContinuousRendering()) {
                        Gdx.graphics.setContinuousRendering(true);
                        Gdx.graphics.requestRendering();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        lottieAnimMove.addAnimatorListener(new MoveGuideListener(this));
        lottieAnimMove.playAnimation();
    }

    /**
     * Until the user has rated, the rating dialog shows when the completed-stage count equals
     * GamePrefs.getRatingDialogLevel(). If the count has already passed it, count + 10 is written
     * under the rating-level key first. Example: target 5 and count 7 write 17.
     */
    public final void showRateDialogIfNeeded() {
        if (!Prefs.get("rate_us", false)) {
            int gameLevelCount = LevelSelector.countCompletedStages();
            if (gameLevelCount > GamePrefs.getRatingDialogLevel()) {
                Prefs.put("SP_KEY_SHOW_RATING_DIALOG_ON_LEVEL", gameLevelCount + 10);
            }
            if (gameLevelCount == GamePrefs.getRatingDialogLevel()) {
                RateUsDialog rateDialog = new RateUsDialog(getContext());
                rateDialog.show();
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (gameContainer != null) {
            // Waits 30 ms so the container has its new size. resize takes width first.
            gameContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((GameScreen) gameController.screen).resize(gameContainer.getWidth(), gameContainer.getHeight());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }, 30);
        }
    }

    /**
     * Drops the listener, the controller and the activity's link to this fragment, stops the hint
     * loop, disposes the subscription and removes the game view before the base teardown.
     */
    @Override
    public void onDestroy() {
        gameListener = null;
        gameController = null;
        ((PuzzleActivity) getActivity()).fragmentHolder = null;
        stopHintTimer();
        if (this.disposable != null) {
            this.disposable.dispose();
        }
        if (gameContainer != null) {
            gameContainer.removeAllViews();
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. While playing, the banner follows the feature flag; on the
     * complete view it stays hidden.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StateHolder adConfigEvent) {
        if (gameCompleteView != null && gameCompleteView.getVisibility() == View.GONE) {
            if (GamePrefs.isFeatureEnabled()) {
                hideBanner();
            } else {
                showBanner();
            }
        } else if (gameCompleteView != null && gameCompleteView.getVisibility() == View.VISIBLE) {
            hideBanner();
        }
    }

    /**
     * Stops the one-second tick and the hint loop, pauses the controller when its board exists,
     * and clears the banner views. resumed goes false so the three-second fallback in
     * showInterstitial stays quiet.
     */
    @Override
    public void onPause() {
        stopTimer();
        GameController gameController = this.gameController;
        if (gameController != null) {
            GameScreen gameScreen = (GameScreen) gameController.screen;
            if (gameScreen != null) {
                GameBoard board = gameScreen.gameState;
                if (board != null) {
                    // Continuous rendering stops and the controller and its screen are paused.
                    board.maybeStopRendering();
                    gameController.pause();
                }
            }
        }
        stopHintTimer();
        // The banner's views are removed here; onResume calls showBanner again.
        adBanner.removeAllViews();
        resumed = false;
        super.onPause();
    }

    /**
     * Replays a pending extra-life animation, restarts the play-time span, starts the tick unless
     * the puzzle is complete, restarts the hint loop and sets resumed.
     */
    @Override
    public void onResume() {
        try {
            if (extraLiveRewarded && gameController != null && !gameController.isReleased()) {
                playExtraLiveAnim(gameController.getGameBoard().puzzle);
            }
            lastActionTime = System.currentTimeMillis();
            Prefs.put("SP_START_COMPUTE_AUTO_CHECK_TIME", System.currentTimeMillis());
            final GameBoard board = gameController.getGameBoard();
            if (!board.puzzle.isCompleted()) {
                startTimer();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        startHintTimer();
        resumed = true;

        // A complete view left showing with the ad flow unfinished is finished here as a result
        // screen.
        if (gameCompleteView != null && gameCompleteView.getVisibility() == View.VISIBLE && !completeHandled) {
            onAdFinished(false, true, false);
        }
        if (GamePrefs.isFeatureEnabled()) {
            showUnlimitedState();
        } else if (gameCompleteView != null && gameCompleteView.getVisibility() == View.GONE) {
            if (GamePrefs.isFeatureEnabled()) {
                hideBanner();
            } else {
                showBanner();
            }
        } else if (gameCompleteView != null && gameCompleteView.getVisibility() == View.VISIBLE) {
            hideBanner();
        }
        // 8 × 25 = 200 render requests, one every 40 ms over 8 s, so the board is redrawn after
        // the pause.
        requestRenders(8);
        super.onResume();
    }

    /**
     * The level is saved as a deep clone with its game content blanked, which keeps the puzzle
     * text out of the bundle; initView reloads the content from the stage database. If cloning
     * throws, the live object is stored as is.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            LevelInfo level = gameController.currentLevel.deepClone();
            if (level != null) {
                level.setGameContent("");
                outState.putSerializable("FILE_BEAN", level);
            }
        } catch (Exception e3) {
            try {
                outState.putSerializable("FILE_BEAN", gameController.currentLevel);
            } catch (Exception e2) {
            }
        }
        outState.putBoolean("CLEAR_HISTORY", clearHistory);
        outState.putInt("GAME_ENTRANCE_TYPE", entranceType);
        outState.putInt("CHALLENGE_YEAR", challengeYear);
        outState.putString("FROM", from);
        outState.putLong("EVENT_ID", eventId);
        outState.putInt("CONTAINER_HEIGHT", containerHeight);
        // EVENT_NAME is written only when non-empty, so initView reads null for it otherwise.
        if (!ScreenUtils.isEmpty(eventName)) {
            outState.putString("EVENT_NAME", eventName);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        registerEvents();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterEvents();
    }

    public void startNewGame() {
        int level = gameController.currentLevel.getLevel();
        int stage = gameController.currentLevel.getStage();
        final StageEntity prePracticeLevel = DatabaseManager.instance.getStageDao().getStageByLevelAndStage(level, stage);
        // With fixed levels the game jumps straight to the first unfinished stage of level 0 and
        // resets its filled count; without them the new-game dialog chooses.
        if (GamePrefs.isFixedLevels()) {
            StageEntity stage01 = StageRepository.getInstance().getFirstUncompletedStageByLevel(0);
            // Seconds since the last move on the stage being left, as PuzzleNewGameDialog records.
            AdUtils.trackStageTime("new_game_time", (System.currentTimeMillis() - lastActionTime) / 1000L, prePracticeLevel);
            // When level 0 has no unfinished stage left, the level is deleted and read again
            // before use.
            if (stage01 == null) {
                StageRepository.getInstance().deleteStage(0);
                stage01 = StageRepository.getInstance().getFirstUncompletedStageByLevel(0);
            }
            stage01.filledBlockCount = 0;
            DatabaseManager.instance.getStageDao().updateStage(stage01);
            startStage(stage01);
            return;
        }
        final PuzzleNewGameDialog dialog = new PuzzleNewGameDialog();
        // The dialog gets or creates the stage of the chosen difficulty, resets it and starts it
        // through startStage.
        dialog.listener = new NewGameDialogCallback(this, prePracticeLevel);
        dialog.show(getChildFragmentManager(), "PuzzleNewGameDialog");
    }

    /**
     * Applied when the feature flag is on: the banner, its backgrounds and the reward-life button
     * go, and both counters show an infinity icon in place of the number or ad icon.
     */
    public final void showUnlimitedState() {
        flRewardLive.setVisibility(View.GONE);
        adBanner.setVisibility(View.GONE);
        gameBgView.setVisibility(View.GONE);
        gameBottomView.setVisibility(View.GONE);
        flCheckNum.setVisibility(View.VISIBLE);
        imgCheckAd1.setVisibility(View.GONE);
        flHintNum.setVisibility(View.VISIBLE);
        imgHintAd1.setVisibility(View.GONE);
        tvCheckNum.setVisibility(View.GONE);
        hintNumTxt.setVisibility(View.GONE);
        imgCheckInfinite.setVisibility(View.VISIBLE);
        imgHintInfinite.setVisibility(View.VISIBLE);
    }

    /**
     * Compares the container with the board viewport, allowing 1 px either way; any failure
     * reading them counts as changed, which sends stage switches down the activity-restart path.
     * Example with a 1080×1500 viewport: a 1080×1501 container is unchanged, 1080×1498 is changed.
     */
    public final boolean isContainerSizeChanged() {
        boolean changed = true;
        try {
            BoardLayout gameViewport = ((GameScreen) gameController.screen).board;
            if (gameContainer.getHeight() <= gameViewport.viewHeight + 1 && gameContainer.getHeight() >= gameViewport.viewHeight - 1
                    && gameContainer.getWidth() <= gameViewport.viewWidth + 1 && gameContainer.getWidth() >= gameViewport.viewWidth - 1) {
                changed = false;
            }
        } catch (Exception e2) {
        }
        return changed;
    }

    public final int getActionBarOffset() {
        return (int) getContext().getResources().getDimension(R.dimen.dp_90);
    }

    /**
     * Maps entranceType to the analytics module name: 2 is dc, 3 or 4 is collection, event types
     * are event, and anything else is common.
     */
    public final String getModuleName() {
        if (entranceType == 2) {
            return "dc";
        }
        if (entranceType != 4 && entranceType != 3) {
            if (GameEntranceType.isEvent(entranceType)) {
                return "event";
            }
            return "common";
        }
        return "collection";
    }

    /**
     * Hides the popup and clears the board's guide block, so the idle hint and later popup checks
     * see no pending hint.
     */
    public final void hideHintPop() {
        if (flHintPop != null && flHintPop.getVisibility() == View.VISIBLE) {
            flHintPop.setVisibility(View.GONE);
        }

        try {
            gameController.getGameBoard().guideInfo.setGuideBlock(null);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Listeners are removed before cancelling so none stays attached to the hidden animation view.
     */
    public final void hideMoveGuide() {
        if (lottieAnimMove != null && lottieAnimMove.getVisibility() == View.VISIBLE) {
            lottieAnimMove.removeAllUpdateListeners();
            lottieAnimMove.removeAllAnimatorListeners();
            lottieAnimMove.cancelAnimation();
            lottieAnimMove.setVisibility(View.GONE);
        }
    }

    public final void hideZoomGuide() {
        if (lottieAnimZoom != null && lottieAnimZoom.getVisibility() == View.VISIBLE) {
            lottieAnimZoom.removeAllUpdateListeners();
            lottieAnimZoom.cancelAnimation();
            lottieAnimZoom.setVisibility(View.GONE);
        }
    }

    /**
     * Slides the visible guide panel 180 dp down over 500 ms and hides it at the end. Nothing
     * happens when the panel is hidden or a slide is already running.
     */
    public final void hideGuideNext() {
        try {
            if (flGuideNext != null && flGuideNext.getVisibility() == View.VISIBLE && !guideHiding) {
                flGuideNext.animate().translationY(ScreenUtils.dpToPx(getContext(), 180.0f)).setStartDelay(0).setInterpolator(new LinearOutSlowInInterpolator()).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (flGuideNext != null) {
                            guideHiding = false;
                            flGuideNext.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                        guideHiding = true;
                    }

                }).setDuration(500).start();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Rebuilds the board for the current level; callers post it with Gdx.app.postRunnable so it
     * runs on the render thread. The container size is used when both sides exceed 10 px,
     * otherwise the viewport's last size.
     */
    public final void reloadScreen() {
        BoardLayout viewport = ((GameScreen) gameController.screen).board;
        int w = viewport.viewWidth;
        int h = viewport.viewHeight;
        if (gameContainer != null && gameContainer.getHeight() > 10 && gameContainer.getWidth() > 10) {
            h = gameContainer.getHeight();
            w = gameContainer.getWidth();
        }

        GameScreen gameScreen = (GameScreen) gameController.screen;
        Puzzle puzzle = PuzzleJsonParser.parsePuzzle(StageUtils.decrypt(gameScreen.app.currentLevel.getGameContent()));
        // loadLevel rebuilds the board from the level content parsed above.
        gameScreen.stage.viewport.update(w, h);

        // loadLevel takes height before width. The camera is then set to zoom 1.4285715, which is
        // 1 / 0.7.
        gameScreen.loadLevel(h, w, GameScreen.StartMode.NEXT);
        gameScreen.setupLayers();
        gameScreen.gestureHandler.camera.zoom = 1.4285715f;
        gameScreen.refresh();
    }

    public static boolean canRewardLive(PuzzleFragment fragment, Puzzle puzzle) {
        return fragment.canRewardLive(puzzle);
    }

    public static void hideMoveGuide(PuzzleFragment fragment) {
        fragment.hideMoveGuide();
    }

    public static void hideGuideNext(PuzzleFragment fragment) {
        fragment.hideGuideNext();
    }

    /**
     * Runs on the render thread. It attaches game state and screen to the listener when asked, and
     * auto-fills single-pix blocks when the auto-fill button is hidden.
     */
    public void showPreview(boolean withPreview) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                GameController gameController = PuzzleFragment.this.gameController;
                GameScreen gameScreen = (GameScreen) gameController.screen;
                if (withPreview) {
                    gameListener.attachGame(gameScreen.gameState, gameScreen);
                }
                if (RenderController.instance.hideAutoFill) {
                    ((GameScreen) gameController.screen).gameState.autoFillOnePixBlocks();
                }
            }
        });
    }

    /**
     * Saves through the listener under the current level and stage, with the puzzle's own
     * completed state; failures are printed, not thrown.
     */
    public final void savePuzzle(Puzzle puzzle) {
        try {
            LevelInfo level = gameController.currentLevel;
            gameListener.saveStage(level.getLevel(), level.getStage(), puzzle, puzzle.isCompleted(), false, false);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Hides the banner with its background views and removes the ad view from the container.
     */
    public final void hideBanner() {
        gameBgView.setVisibility(View.GONE);
        gameBottomView.setVisibility(View.GONE);
        adBanner.setVisibility(View.GONE);
        adBanner.removeAllViews();
    }

    /**
     * Spends one check unless the feature flag is on; at zero it stays zero. The check is tracked
     * with the last step info either way.
     */
    public final void consumeCheck() {
        if (!GamePrefs.isFeatureEnabled()) {
            int checkCount = GamePrefs.getCheckNum();
            if (checkCount > 0) {
                GamePrefs.setCheckNum(checkCount - 1);
            } else {
                GamePrefs.setCheckNum(0);
            }
        }

        GameController gameController = this.gameController;
        int mode = this.mode;
        try {
            Analyze.trackUI("scr_game", "consume_check", gameController.getGameBoard().puzzle.getLastStepInfo(mode));
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    public static void showHearts(PuzzleFragment fragment, boolean animate) {
        fragment.showHearts(animate);
    }

    /**
     * Refreshes the check counter first, even for a null puzzle. With isAutoCheck set it slides
     * the guide in and shows type 5 (no mistakes) or type 4 (mistakes to clear).
     */
    public final void onCheckResult(Puzzle puzzle, boolean isAutoCheck) {
        updateCheckCount();

        if (puzzle == null) {
            return;
        }

        if (isAutoCheck) {
            try {
                showGuideNext();
                if (gameController.getGameBoard().countWrongProgress() == 0) {
                    showGuide(5, false);
                } else {
                    showGuide(4, false);
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * True when at most 3 lives remain and a rewarded ad is ready. Example: 5 lives with 1 used
     * leave 4, so false; 5 with 2 used leave 3, so true.
     */
    public final boolean canRewardLive(Puzzle puzzle) {
        return puzzle.getLives() - puzzle.getLivesConsumed() <= 3 && AdsUtil.isPlacementReady("HappyPixeld_Android_Reward", "");
    }

    public final void autoFill() {
        ((GameScreen) gameController.screen).gameState.autoFillOnePixBlocks();
    }

    /**
     * Records the check time in prefs and returns the wrong-cell count; no cell is changed here.
     */
    public final int checkErrors(GameBoard board) {
        boolean check = !RenderController.instance.popHintMode;
        Prefs.put("SP_START_COMPUTE_AUTO_CHECK_TIME", System.currentTimeMillis());
        return board.countWrongProgress();
    }

    /**
     * With the feature flag on, lives are refilled at once and no dialog opens.
     */
    public final void onLivesOut(Puzzle puzzle) {
        if (GamePrefs.isFeatureEnabled()) {
            refillLives(puzzle);
            return;
        }

        // The guide level id is level × 1000 + stage; for example, level 2 stage 5 is 2005. On
        // that level the guide dialog replaces the no-lives dialog, and nothing is shown when
        // MistakeDialog is already showing.
        if (!GamePrefs.isEverCompleteChallengeGame() && !GamePrefs.isInfiniteLivesValid() && levelInfo.getLevel() * 1000 + levelInfo.getStage() == GamePrefs.getFirstChallengeGameLevelStage()) {
            // The static isDialogShowing flag stops a second MistakeDialog from stacking on the
            // first.
            if (!MistakeDialog.isDialogShowing) {
                MistakeDialog dialog = new MistakeDialog(getContext(), puzzle.getLivesConsumed());
                dialog.listener = new ResultPuzzleHolder(this, puzzle);
                dialog.show();
            }
            return;
        }

        // A new LiveRewardDialog opens only when none was made yet or the last one was dismissed.
        if (getContext() != null && (liveRewardDialog == null || LiveRewardDialog.dismissed)) {
            SoundManager.instance.playButtonSound();
            liveRewardDialog = new LiveRewardDialog(getContext());
            liveRewardDialog.listener = new ResultPuzzleHolder(this, puzzle);
            liveRewardDialog.show();
            SoundManager.instance.playButtonSound();
        }
    }

    /**
     * Returns the preview's first child, the preview container when it is empty, or null when the
     * container is gone.
     */
    public static View getPreviewView(PuzzleFragment fragment) {
        FrameLayout flPreview = fragment.flPreview;
        View view = flPreview;
        if (view != null) {
            if (flPreview.getChildCount() > 0) {
                view = fragment.flPreview.getChildAt(0);
            } else {
                view = fragment.flPreview;
            }
        }
        return view;
    }

    /**
     * Animated: shows the hearts and slides the action bar from y = screen width up to the bar
     * offset while fading it in over 900 ms, with HideHeartsRunnable at the start. Otherwise it
     * sets the layout for the mode and moves the bar there in 10 ms.
     */
    public final void showHearts(boolean animate) {
        if (animate) {
            try {
                llHarts.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.VISIBLE);
                actionLayout.setY(ScreenUtils.getScreenWidth(getContext()));
                actionLayout.setAlpha(0);
                actionLayout.animate().alpha(1).translationY(-getActionBarOffset()).setStartDelay(0).setInterpolator(new LinearOutSlowInInterpolator()).setDuration(900).withStartAction(new HideHeartsRunnable(this)).start();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else {
            if (mode == 2) {
                llHarts.setVisibility(View.INVISIBLE);
                llClassic.setVisibility(View.VISIBLE);
                flUndo.setVisibility(View.VISIBLE);
            } else {
                llHarts.setVisibility(View.VISIBLE);
                llClassic.setVisibility(View.INVISIBLE);
                flUndo.setVisibility(View.INVISIBLE);
            }
            actionLayout.setY(ScreenUtils.getScreenWidth(getContext()));
            actionLayout.animate().translationY(-getActionBarOffset()).setStartDelay(0).setDuration(10).start();
        }
    }

    /**
     * Repaints the hearts: the first lives - used are full and the rest used, with the heart
     * background dropped in night mode. Views are rebuilt only when there are fewer than lives.
     * Example: 5 lives with 2 used show 3 full, then 2 used.
     */
    public final void updateHearts(Puzzle puzzle) {
        if (llHarts != null) {
            if (llHarts.getChildCount() < puzzle.getLives()) {
                createHearts(puzzle);
            }
            for (int index = 0; index < llHarts.getChildCount(); index++) {
                ImageView temp = (ImageView) llHarts.getChildAt(index);
                if (index < puzzle.getLives() - puzzle.getLivesConsumed()) {
                    temp.setImageDrawable(getResources().getDrawable(R.drawable.hart));
                } else {
                    temp.setImageDrawable(getResources().getDrawable(R.drawable.hart_used));
                }

                if (!ScreenUtils.isNightMode()) {
                    temp.setBackgroundResource(R.drawable.ic_hart_bg);
                } else {
                    temp.setBackground(null);
                }
            }
        }
    }

    /**
     * Sticky, so a mode change posted before this fragment subscribed still arrives. It is removed
     * at once so the next registration doesn't receive it again. Mode and action bar are then
     * rebuilt.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final GameModeClickEvent event) {
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
        final Puzzle puzzle = gameController.getGameBoard().puzzle;
        updateMode();
        initActionBar(puzzle);
    }

    public static void autoFill(PuzzleFragment fragment) {
        ((GameScreen) fragment.gameController.screen).gameState.autoFillOnePixBlocks();
    }

    /**
     * Fields are cleared even when nothing was scheduled, so stopTimer can be called more than
     * once.
     */
    public final void stopTimer() {
        // The task and its Timer are both cancelled so the Timer thread ends. Both fields are
        // cleared so startTimer builds fresh ones.
        TimerTask task = timerTask;
        if (task != null) {
            timer.cancel();
            timerTask.cancel();
        }
        timerTask = null;
        timer = null;
    }

    /**
     * Offers the daily bonus with entry 1001 once per calendar day. The last bonus time, or the
     * install time while the stored value is below zero, becomes a local date and is compared with
     * today. Example: last Mar 3 and today Mar 4 show it; last today shows nothing.
     */
    public final void checkDailyBonus() {
        if (GamePrefs.isFeatureEnabled()) {
            return;
        }
        long timestamp = Prefs.get("SP_LAST_DAY_TIME", -1000L);
        if (timestamp < 0) {
            timestamp = Prefs.get("SP_KEY_USER_FIRST_INSTALL_TIMESTAMP", 0L);
        }
        Date lastTime = new Date(timestamp);
        org.threeten.bp.LocalDate first = org.threeten.bp.LocalDate.now();
        org.threeten.bp.LocalDate second = org.threeten.bp.Instant.ofEpochMilli(lastTime.getTime()).atZone(org.threeten.bp.ZoneId.systemDefault()).toLocalDate();
        if (first.isAfter((org.threeten.bp.chrono.ChronoLocalDate) second) && first.getDayOfYear() != second.getDayOfYear()) {
            showDailyBonusDialog(1001);
        }
    }

    /**
     * Opens the bonus dialog with the entry type passed on to its callback. The grt events are
     * tracked on every show, and grt_1r_bonus1 also goes to Analyze within a day of install.
     */
    public final void showDailyBonusDialog(int eneteryType) {
        int reward = 2;
        dailyBonusDialog = new DailyBonusDialog(getContext(), eneteryType);
        dailyBonusDialog.listener = new PuzzleIndexCallback(PuzzleFragment.this, eneteryType);
        Analyze.trackUI("dlg_daily_bonus", "show_from", "game");
        AdUtils.checkGrt1Check("grt_1r_bonus1");
        AdUtils.traceCount("grt_3r_bonus2", reward);
        if (CountdownUtil.isInstalledWithin1Day()) {
            Analyze.trackUI("grt_1r_bonus1");
        }
        dailyBonusDialog.show();
    }

    /**
     * Makes a completed level playable again: unfinished, preview re-attached on the render
     * thread, auto-fill off, preview and hearts hidden, and single-pix blocks refilled when
     * auto-fill is hidden.
     */
    public static void resetAfterComplete(PuzzleFragment fragment) {
        fragment.gameController.currentLevel.setFinished(false);
        fragment.showPreview(true);
        fragment.isAutoFill = false;
        fragment.autofillBtn.setImageResource(R.drawable.ic_auto_fill_off);
        fragment.flPreview.setVisibility(View.GONE);
        fragment.llHarts.setVisibility(View.INVISIBLE);
        if (RenderController.instance.hideAutoFill) {
            GameController gameController = fragment.gameController;
            if (gameController != null && !gameController.isReleased()) {
                fragment.gameController.getGameBoard().autoFillOnePixBlocks();
            }
        }
    }

    /**
     * Re-applies every theme-dependent color, drawable and animation file to the live views, so a
     * theme switch needs no rebuild. Hearts, and in mode 1 the reward-life button, are refreshed
     * from the puzzle while the controller is live.
     */
    public static void applyTheme(PuzzleFragment fragment) {
        fragment.main_layout.setBackgroundColor(fragment.getResources().getColor(R.color.bg_page));
        fragment.gameBgView.setBackground(fragment.getResources().getDrawable(R.drawable.game_shadow));
        fragment.gameBottomView.setBackgroundColor(fragment.getResources().getColor(R.color.game_bottom_color));
        ScreenUtils.applyStatusBar(fragment.main_layout);
        fragment.titleTxt.setTextColor(fragment.getResources().getColor(R.color.font4B4B4B));
        fragment.settingBtn.setImageResource(R.drawable.ic_setting);
        fragment.dayNightBtn.setImageResource(R.drawable.ic_color);
        fragment.rewardLiveBtn.setBackground(fragment.getResources().getDrawable(R.drawable.bg_action_button));
        fragment.imgRewardAds.setImageResource(R.drawable.ad_2);
        fragment.undoBtn.setImageResource(R.drawable.ic_undo);
        fragment.undoBtn.setBackground(fragment.getResources().getDrawable(R.drawable.bg_action_button));
        fragment.btnCheckError.setImageResource(R.drawable.ic_check_action);
        fragment.btnCheckError.setBackground(fragment.getResources().getDrawable(R.drawable.bg_action_button));
        fragment.imgCheckInfinite.setImageResource(R.drawable.ic_infinite);
        fragment.tvCheckNum.setTextColor(fragment.getResources().getColor(R.color.FF4EAABF));
        fragment.tvCheckNum.setBackground(fragment.getResources().getDrawable(R.drawable.bg_hint_cirle));
        fragment.imgCheckAd1.setImageResource(R.drawable.ic_ads_1);
        fragment.autofillBtn.setBackground(fragment.getResources().getDrawable(R.drawable.bg_action_button_normal));
        fragment.llHintPop.setBackground(fragment.getResources().getDrawable(R.drawable.image_pop_blue));
        fragment.llMistakePop.setBackground(fragment.getResources().getDrawable(R.drawable.image_pop_red));
        fragment.imgMistakePopDownArrow.setImageDrawable(fragment.getResources().getDrawable(R.drawable.image_red_arrow_1));
        fragment.imgMistakePopUpArrow.setImageDrawable(fragment.getResources().getDrawable(R.drawable.image_red_arrow_2));
        fragment.imgHintPopDownArrow.setImageDrawable(fragment.getResources().getDrawable(R.drawable.image_hint_pop_arrow_1));
        fragment.imgHintPopUpArrow.setImageDrawable(fragment.getResources().getDrawable(R.drawable.image_hint_pop_arrow_2));
        fragment.tvClearMistake.setBackground(fragment.getResources().getDrawable(R.drawable.shape_gradient_check_btn_dp_15));
        fragment.tvClearMistake.setTextColor(fragment.getResources().getColor(R.color.clearPop));
        if (fragment.isAutoFill) {
            fragment.autofillBtn.setImageResource(R.drawable.ic_auto_fill_on);
        } else {
            fragment.autofillBtn.setImageResource(R.drawable.ic_auto_fill_off);
        }
        fragment.hintBtn.setBackground(fragment.getResources().getDrawable(R.drawable.bg_action_button));
        // The hint shine animation is cancelled and set to frame 0 before its dark or light file
        // is loaded.
        if (ScreenUtils.isNightMode()) {
            fragment.hintInsideAnimView.setVisibility(View.VISIBLE);
            fragment.hintInsideAnimView.cancelAnimation();
            fragment.hintInsideAnimView.setFrame(0);
            fragment.hintInsideAnimView.setAnimation("animi/hint/hint_effect_dark.json");
        } else {
            fragment.hintInsideAnimView.setVisibility(View.VISIBLE);
            fragment.hintInsideAnimView.cancelAnimation();
            fragment.hintInsideAnimView.setFrame(0);
            fragment.hintInsideAnimView.setAnimation("animi/hint/hint_effect.json");
        }
        GameController gameController = fragment.gameController;
        Puzzle puzzle;
        if (gameController != null && !gameController.isReleased()) {
            puzzle = fragment.gameController.getGameBoard().puzzle;
        } else {
            puzzle = null;
        }
        if (puzzle != null) {
            if (fragment.mode == 1) {
                fragment.updateRewardLive(fragment.canRewardLive(puzzle));
            }
            fragment.updateHearts(puzzle);
        }
        fragment.flHintNum.setBackground(fragment.getResources().getDrawable(R.drawable.ic_ads));
        fragment.imgHintInfinite.setImageResource(R.drawable.ic_infinite);
        fragment.hintNumTxt.setTextColor(fragment.getResources().getColor(R.color.FF4EAABF));
        fragment.hintNumTxt.setBackground(fragment.getResources().getDrawable(R.drawable.bg_hint_cirle));
        fragment.imgHintAd1.setImageResource(R.drawable.ic_ads_1);
        fragment.fill_count_iv.setImageResource(R.drawable.ic_fill_count);
        fragment.tvProgress.setTextColor(fragment.getResources().getColor(R.color.font979FAD));
        fragment.flPreview.setBackground(fragment.getResources().getDrawable(R.drawable.bg_game_zoom));
        fragment.titleBar.setBackgroundColor(fragment.getResources().getColor(R.color.bg_page));
        fragment.actionLayout.setBackgroundColor(fragment.getResources().getColor(R.color.bg_page));
        fragment.flCheckNum.setBackground(fragment.getResources().getDrawable(R.drawable.ic_ads));
        fragment.undoTv.setTextColor(fragment.getResources().getColor(R.color.font979FAD));
        fragment.checkTv.setTextColor(fragment.getResources().getColor(R.color.font979FAD));
        fragment.autofillTv.setTextColor(fragment.getResources().getColor(R.color.font979FAD));
        fragment.hintTv.setTextColor(fragment.getResources().getColor(R.color.font979FAD));
        fragment.lifeTv.setTextColor(fragment.getResources().getColor(R.color.font979FAD));
        fragment.tvApplyContent.setBackground(fragment.getResources().getDrawable(R.drawable.guide_smart_bg));
        fragment.tvApplyContent.setTextColor(fragment.getResources().getColor(R.color.FF767E8B));
        fragment.flGuideApply.setBackground(fragment.getResources().getDrawable(R.drawable.bg_drawable_auto_selector));
        fragment.guideText.setTextColor(fragment.getResources().getColor(R.color.fontFF4B4B4B));
        fragment.viewHintBg.setBackgroundColor(fragment.getResources().getColor(R.color.bg_page));
        fragment.error_hint_bg_view.setBackground(fragment.getResources().getDrawable(R.drawable.bg_circle_for_check));
        fragment.gameCompleteView.applyTheme();
        fragment.autoCompleteLL.setBackground(fragment.getResources().getDrawable(R.drawable.image_auto_bg));
        fragment.auto_complete_icon.setImageResource(R.drawable.ic_auto);
        fragment.auto_complete_tv.setTextColor(fragment.getResources().getColor(R.color.gradientStart));
        // These press backgrounds are set only on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21) {
            fragment.dayNightBtn.setBackground(fragment.getResources().getDrawable(R.drawable.bg_press_no_padding));
            fragment.settingBtn.setBackground(fragment.getResources().getDrawable(R.drawable.bg_settings));
            fragment.backBtn.setBackground(fragment.getResources().getDrawable(R.drawable.bg_press_no_padding));
        }
    }

    /**
     * Rebuilds one ImageView per life, full for the remaining lives and used for the rest. Each is
     * 33.34 dp square from the screen density; at density 3 that is (int) 100.02 = 100 px.
     */
    public final void createHearts(Puzzle puzzle) {
        LinearLayout llHarts = this.llHarts;
        if (llHarts != null) {
            llHarts.removeAllViews();
            for (int index = 0; index < puzzle.getLives(); index++) {
                Context context = getContext();
                ImageView view = new ImageView(context);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (!ScreenUtils.isNightMode()) {
                    view.setBackgroundResource(R.drawable.ic_hart_bg);
                } else {
                    view.setBackground(null);
                }
                int livesConsumed = puzzle.getLivesConsumed();
                if (index < puzzle.getLives() - livesConsumed) {
                    view.setImageResource(R.drawable.hart);
                } else {
                    view.setImageResource(R.drawable.hart_used);
                }
                double width = ScreenUtils.getDensity(getContext());
                double height = ScreenUtils.getDensity(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width * 33.34), (int) (height * 33.34));
                this.llHarts.addView(view, params);
            }
        }
    }

    /**
     * Zero shows the ad icon in place of the counter; with the feature flag on, the unlimited
     * state wins over both.
     */
    public final void updateHintCount(int hintCount) {
        if (GamePrefs.isFeatureEnabled()) {
            showUnlimitedState();
            return;
        }
        if (hintCount == 0) {
            flHintNum.setVisibility(View.GONE);
            imgHintAd1.setVisibility(View.VISIBLE);
        } else {
            flHintNum.setVisibility(View.VISIBLE);
            imgHintAd1.setVisibility(View.GONE);
            hintNumTxt.setText("" + hintCount);
        }
    }

    /**
     * Shows the add-life button enabled with its ad icon, or banned. The feature flag hides it.
     */
    public final void updateRewardLive(boolean enable) {
        if (GamePrefs.isFeatureEnabled()) {
            flRewardLive.setVisibility(View.GONE);
            return;
        }
        if (flRewardLive != null) {
            // Until a challenge has been completed, the button is left untouched on the first
            // challenge stage, identified as level × 1000 + stage (level 1 stage 12 is 1012).
            // Entrance type 1 also leaves it untouched.
            if (!GamePrefs.isEverCompleteChallengeGame()) {
                int levelId = levelInfo.getLevel() * 1000;
                if (levelInfo.getStage() + levelId == GamePrefs.getFirstChallengeGameLevelStage()) {
                    return;
                }
            }
            if (entranceType != 1) {
                flRewardLive.setVisibility(View.VISIBLE);
                rewardLiveBtn.setClickable(enable);
                rewardLiveBtn.setEnabled(enable);
                if (enable) {
                    rewardLiveBtn.setImageResource(R.drawable.life_add);
                    imgRewardAds.setVisibility(View.VISIBLE);
                    return;
                }
                rewardLiveBtn.setImageResource(R.drawable.life_ban);
                imgRewardAds.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sticky, so it is delivered on subscribe if already posted. When unlimited turns on while a
     * reward dialog is open, that dialog's reward is granted for free and the dialog dismissed:
     * lives refilled, errors counted and shown, or a hint used.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Placeholder event) {
        showUnlimitedState();
        Dialog dialog = liveRewardDialog;
        if (dialog != null && dialog.isShowing()) {
            try {
                refillLives(gameController.getGameBoard().puzzle);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            liveRewardDialog.dismiss();
        }
        Dialog dialog1 = checkRewardDialog;
        if (dialog1 != null && dialog1.isShowing()) {
            try {
                checkErrors(gameController.getGameBoard());
                onCheckResult(gameController.getGameBoard().puzzle, true);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            checkRewardDialog.dismiss();
        }
        Dialog dialog2 = hintRewardDialog;
        if (dialog2 != null && dialog2.isShowing()) {
            try {
                if (!gameController.isReleased()) {
                    useHint(false);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            hintRewardDialog.dismiss();
        }
    }

    /**
     * Sets up the action bar for the mode; both modes then queue the zoom guide and track a fresh
     * start.
     */
    public final void initActionBar(Puzzle puzzle) {
        if (mode == 2) {
            llClassic.setVisibility(View.VISIBLE);
            llHarts.setVisibility(View.INVISIBLE);
            flUndo.setVisibility(View.VISIBLE);
            flCheckHint.setVisibility(View.VISIBLE);
            flRewardLive.setVisibility(View.GONE);
            actionDivider1.setVisibility(View.GONE);
            // Mode 2: progress shows filled cells over width × height, e.g. 37/400 for a 20×20
            // puzzle.
            int filledBlockCount = puzzle.getFilledBlockCount(false);
            TextView tvProgress = this.tvProgress;
            int height = puzzle.getHeight();
            tvProgress.setText(filledBlockCount + "/" + puzzle.getWidth() * height);
            flCheckError.setVisibility(View.VISIBLE);
            try {
                actionLayout.setY(ScreenUtils.getScreenWidth(getContext()));
                actionLayout.animate().translationY(-getActionBarOffset()).setStartDelay(0L)
                        .setInterpolator(new LinearOutSlowInInterpolator()).setDuration(900L).start();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // Undo shows only when the puzzle has both progress and history.
            if (!puzzle.getProgressList().isEmpty() && !puzzle.getHistoryList().isEmpty()) {
                flUndo.setVisibility(View.VISIBLE);
            } else {
                flUndo.setVisibility(View.INVISIBLE);
            }
            // isAutoCheck false, so this only refreshes the check counter and shows no guide.
            onCheckResult(puzzle, false);
            int totalCount = puzzle.getWidth() * puzzle.getHeight();
            // The error hint appears once every cell is filled.
            if (filledBlockCount == totalCount) {
                tvErrorHint.setVisibility(View.VISIBLE);
            } else {
                tvErrorHint.setVisibility(View.GONE);
            }
        } else {
            llClassic.setVisibility(View.INVISIBLE);
            llHarts.setVisibility(View.VISIBLE);
            flUndo.setVisibility(View.GONE);
            flCheckHint.setVisibility(View.GONE);
            flCheckError.setVisibility(View.GONE);
            actionDivider1.setVisibility(View.VISIBLE);
            // Mode 1: hearts are rebuilt from the puzzle's lives.
            llHarts.removeAllViews();
            for (int index = 0; index < puzzle.getLives(); index++) {
                Context context = getContext();
                ImageView view = new ImageView(context);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (!ScreenUtils.isNightMode()) {
                    view.setBackgroundResource(R.drawable.ic_hart_bg);
                } else {
                    view.setBackground(null);
                }
                if (index < puzzle.getLives() - puzzle.getLivesConsumed()) {
                    view.setImageResource(R.drawable.hart);
                } else {
                    view.setImageResource(R.drawable.hart_used);
                }
                double width = ScreenUtils.getDensity(getContext());
                double height = ScreenUtils.getDensity(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width * 33.34), (int) (height * 33.34));
                // Hearts start transparent. A started puzzle makes them opaque below; a new one
                // hides the bar and calls showHearts after 1.1 s.
                view.setAlpha(0.0F);
                llHarts.addView(view, params);
            }
            if (puzzle.hasProgeress()) {
                for (int index = 0; index < llHarts.getChildCount(); index++) {
                    ((ImageView) llHarts.getChildAt(index)).setAlpha(1.0F);
                }
                updateRewardLive(canRewardLive(puzzle));
                actionLayout.setY(ScreenUtils.getScreenWidth(getContext()));
                actionLayout.animate().translationY(-getActionBarOffset()).setStartDelay(0L).setDuration(10L).start();
            } else {
                actionLayout.setVisibility(View.INVISIBLE);
                updateRewardLive(canRewardLive(puzzle));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PuzzleFragment.showHearts(PuzzleFragment.this, true);
                    }
                }, 1100L);
            }
        }
        // After 700 ms the zoom guide plays for puzzles wider than 20, once per install: it needs
        // both prefs true and clears the second.
        handler.postDelayed(() -> {
            if (lottieAnimZoom == null) {
                return;
            }
            if (gameController.isReleased()) {
                return;
            }
            if (puzzle.getWidth() > 20 && Prefs.get("FIRST_ZOOM_GUIDE", true) && Prefs.get("FIRST_NEW_ZOOM_GUIDE", true)) {
                lottieAnimZoom.setVisibility(View.VISIBLE);
                lottieAnimZoom.playAnimation();
                lottieAnimZoom.setRepeatCount(ValueAnimator.INFINITE);
                lottieAnimZoom.addAnimatorUpdateListener(animator -> {
                    float fraction = animator.getAnimatedFraction();
                    try {
                        GameGestureListener gameCamera = ((GameScreen) gameController.screen).gestureHandler;
                        // Zoom curve per loop: from fraction 0.1 to 0.5 it is 1 - sqrt((f - 0.1) ×
                        // 0.4), reaching 0.6 at 0.5; from 0.5 to 0.9 it is f + 0.1, climbing from
                        // 0.6 to 1.0; elsewhere 1. Example: f 0.35 gives 1 - sqrt(0.1) ≈ 0.684.
                        if (fraction < 0.5F && fraction > 0.1F) {
                            gameCamera.camera.zoom = 1.0F - (float) Math.sqrt((fraction - 0.1F) * 0.4F);
                        } else if (fraction >= 0.5F && fraction < 0.9F) {
                            gameCamera.camera.zoom = fraction + 0.1F;
                        } else {
                            gameCamera.camera.zoom = 1.0F;
                        }
                        if (!Gdx.graphics.isContinuousRendering()) {
                            Gdx.graphics.setContinuousRendering(true);
                            Gdx.graphics.requestRendering();
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                });
                Prefs.put("FIRST_NEW_ZOOM_GUIDE", false);
            }
        }, 700L);
        // Start tracking runs only for a puzzle with no progress that was not restored. The
        // counter stops being stored at 23, so milestones 6, 7 and 23 each fire once.
        if (!puzzle.hasProgeress() && !restored) {
            Analyze.trackUI("scr_game", "level_stage", levelInfo.getLevel() + ":" + levelInfo.getStage());
            try {
                int startCount = Prefs.get("TRACE_START_GAME", 0) + 1;
                Log.e("GameTrace", "TRACE_START_GAME  " + startCount + " times");
                if (startCount < 24) {
                    if (startCount == 6) {
                        AdUtils.checkGrt1Check("grt_1r_start6");
                    } else if (startCount == 7) {
                        AdUtils.checkGrt1Check("grt_1r_start7");
                    } else if (startCount == 23) {
                        AdUtils.checkGameTrace("grt_3r_start23");
                        if (CountdownUtil.isInstalledWithin3Days()) {
                            Analyze.trackUI("grt_3r_start23");
                        }
                    }
                    Prefs.put("TRACE_START_GAME", startCount);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Cleared so later calls from in-place stage switches are tracked.
        restored = false;
    }

    /**
     * Wrong blocks are removed 50 ms later on the handler, with a button sound and continuous
     * rendering so the change is drawn.
     */
    public final void clearErrors(boolean hideGuide) {
        if (hideGuide) {
            hideGuideNext();
        }
        handler.postDelayed(() -> {
            gameController.getGameBoard().removeWrongBlocks(false);
            SoundManager.instance.playButtonSound();
            gameController.getGameBoard().ensureContinuousRendering();
        }, 50L);
    }

    /**
     * Resets used lives to 0 and saves first, even when the views are gone. The hearts are then
     * replayed: any consume animation is cancelled, hearts are repainted transparent and
     * animateHeart pops them in one by one. Example: 5 hearts take 5 × 300 ms = 1.5 s.
     */
    public final void refillLives(Puzzle puzzle) {
        puzzle.setLivesConsumed(0);
        gameListener.saveStage(levelInfo.getLevel(), levelInfo.getStage(), puzzle, false, false, false);
        if (llHarts == null) {
            return;
        }
        if (lottieConsumeLive.isAnimating()) {
            lottieConsumeLive.cancelAnimation();
            lottieConsumeLive.setVisibility(View.GONE);
        }
        llHarts.setVisibility(View.INVISIBLE);
        updateHearts(puzzle);
        for (int index = 0; index < llHarts.getChildCount(); index++) {
            ((ImageView) llHarts.getChildAt(index)).setAlpha(0.0F);
        }
        llHarts.setVisibility(View.VISIBLE);
        animateHeart(0);
    }

    /**
     * Marks the next reward as type 9 before showing the ad, so onRewarded grants the bonus for
     * the mode.
     */
    public void showBonusAd() {
        RenderConfig.initialValue = 9;
        AdsUtil.showAd("HappyPixeld_Android_Reward", "complete");
    }

    public static void updateAutoComplete(PuzzleFragment fragment) {
        fragment.updateAutoComplete();
    }

    /**
     * The board's puzzle replaces the argument when it can be reached. Type 1 counts and uses a
     * hint, 3 leaves one life, 2 counts the check and counts errors on the render thread, 7 and 4
     * add three hints or checks, 5 only sets its flag, 8 adds two lives, and 9 adds the mode's
     * bonus.
     */
    public final void onRewarded(Puzzle puzzle, boolean isFinish) {
        try {
            lastActionTime = System.currentTimeMillis();
            puzzle = this.gameController.getGameBoard().puzzle;
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        }
        Logger.e(2, "consumelives",
                new Object[]{new StringBuilder("reward type =").append(RenderConfig.initialValue).append("  ").append(puzzle.toString())
                        .toString()});
        // RenderConfig.initialValue is set before the ad is shown (see showBonusAd). Each branch sets a
        // flag that onRewardClosed reads and clears once the ad closes.
        int rewardType = RenderConfig.initialValue;
        if (rewardType == 1) {
            hintRewarded = true;
            GameController gameController = this.gameController;
            if (gameController != null && gameController.getGameBoard() != null) {
                puzzle.getPuzzleActionData().completeHintAdsCount++;
                useHint(false);
            }
        } else if (rewardType == 3) {
            liveRewarded = true;
            // Exactly one life remains: with 3 lives, used becomes 2.
            puzzle.setLivesConsumed(puzzle.getLives() - 1);
            puzzle.getPuzzleActionData().completeLiveAdsCount++;
            savePuzzle(puzzle);
        } else if (rewardType == 2) {
            checkRewarded = true;
            if (checkRewarded) {
                checkRewarded = false;
                puzzle.getPuzzleActionData().completeCheckAdsCount++;
                try {
                    postRunnable(() -> checkErrors(this.gameController.getGameBoard()));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                onCheckResult(puzzle, true);
            }
        } else if (rewardType == 7) {
            dailyHintRewarded = true;
            addHints(true);
        } else if (rewardType == 4) {
            dailyCheckRewarded = true;
            addChecks(true);
        } else if (rewardType == 5) {
            clearRewarded = true;
        } else if (rewardType == 8) {
            extraLiveRewarded = true;
            // Two more lives: 3 lives with 2 or more used give two back; 3 with fewer used grow to
            // 5 lives with used unchanged; 5 lives give two back. Example: 3 lives with 1 used
            // become 5 lives with 1 used, so 2 remaining becomes 4.
            if (puzzle.getLives() == 3 && puzzle.getLivesConsumed() >= 2) {
                puzzle.setLivesConsumed(puzzle.getLivesConsumed() - 2);
            } else if (puzzle.getLives() == 3 && puzzle.getLivesConsumed() < 2) {
                puzzle.setLives(5);
            } else if (puzzle.getLives() == 5) {
                puzzle.setLivesConsumed(puzzle.getLivesConsumed() - 2);
            }
            if (puzzle.getPuzzleActionData() != null) {
                puzzle.getPuzzleActionData().completeExtraLiveAdsCount++;
            }
            savePuzzle(puzzle);
        } else if (rewardType == 9) {
            bonusRewarded = true;
            Prefs.put("BONUS_ADS_TIMES", Prefs.get("BONUS_ADS_TIMES", 0) + 1);
            // Bonus: three checks in classic mode, three hints in lives mode.
            int currentMode = mode;
            if (currentMode == 2) {
                addChecks(true);
            } else if (currentMode == 1) {
                addHints(true);
            }
        }
        if (isFinish) {
            Analyze.trackUI("ad_rewarded_video", "result", "finish");
        }
    }

    /**
     * Slides the undo button up 100 dp into place while fading it in, or fades it out downward
     * with undoAnimating set. At the end it is invisible at its place with full alpha, ready for
     * the next show.
     */
    public final void showUndo(boolean show) {
        if (show) {
            flUndo.setVisibility(View.VISIBLE);
            flUndo.setY(getContext().getResources().getDimension(R.dimen.dp_100));
            flUndo.setAlpha(0);
            flUndo.animate().alpha(1).translationY(0).setStartDelay(0).setInterpolator(new LinearOutSlowInInterpolator()).setDuration(400).start();
        } else {
            undoAnimating = true;
            flUndo.setVisibility(View.VISIBLE);
            flUndo.setY(0);
            flUndo.setAlpha(1);
            flUndo.animate().alpha(0).translationY(getContext().getResources().getDimension(R.dimen.dp_100)).setStartDelay(0).setInterpolator(new FastOutLinearInInterpolator()).setDuration(400).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (flUndo != null) {
                        flUndo.setVisibility(View.INVISIBLE);
                        flUndo.setY(0);
                        flUndo.setAlpha(1);
                        undoAnimating = false;
                    }
                }
            }).start();
        }
    }

    /**
     * Adds the time since lastActionTime to the puzzle's total, capped at 30 s, and moves
     * lastActionTime to now. Example: 45 s since the last action adds 30 s; a negative gap after a
     * clock change adds nothing but still resets the mark.
     */
    public final void addPlayTime(Puzzle puzzle) {
        try {
            long current = System.currentTimeMillis();
            long gap = current - lastActionTime;
            if (gap > 30000) {
                gap = 30000;
            }

            if (gap > 0) {
                puzzle.getPuzzleActionData().addTotalTime(gap);
            }

            lastActionTime = current;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static void startTimer(PuzzleFragment fragment) {
        fragment.startTimer();
    }

    public static void onCheckResult(PuzzleFragment fragment, Puzzle puzzle, boolean isAutoCheck) {
        fragment.onCheckResult(puzzle, isAutoCheck);
    }

    public final void postUpdateEvent() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressChangeEvent());
    }

    public static void savePuzzle(PuzzleFragment fragment, Puzzle puzzle) {
        fragment.savePuzzle(puzzle);
    }

    public static void backToGame(PuzzleFragment fragment, boolean complete) {
        fragment.backToGame();
    }

    public static void onAdFinished(PuzzleFragment fragment, boolean complete, boolean showResult, boolean toMyWork) {
        fragment.onAdFinished(complete, showResult, toMyWork);
    }

    /**
     * Shows an interstitial when one is due or when canShowAdsIfCantHit forces it. Due means the
     * feature flag is off, no interstitial in the last 180,000 ms (3 minutes) or none ever, at
     * least 3 completed stages, and skipInterAd unset. Returns true once the ad has been
     * requested; otherwise it tracks no_ads and returns false.
     */
    public boolean showInterstitial(String sourceType, String moduleName, boolean complete, boolean showResult, boolean canShowAdsIfCantHit) {
        boolean prepared = false;
        if (!GamePrefs.isFeatureEnabled()) {
            boolean noClickOverThreeMin = false;
            long lastClickTime = Prefs.get("SP_KEY_LAST_INTER_ADS_SHOW_TIME", 0L);
            if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 180000L) {
                noClickOverThreeMin = true;
            }
            prepared = noClickOverThreeMin && !GamePrefs.isFeatureEnabled() && LevelSelector.countCompletedStages() >= 3 && !skipInterAd;
        }
        if (!prepared && !canShowAdsIfCantHit) {
            return false;
        }

        Bundle interParams = new Bundle();
        interParams.putString("module", getModuleName());
        Analyze.trackUI("ad_inter", "show_from", moduleName, interParams);
        if (AdsUtil.isPlacementReady(sourceType, moduleName)) {
            // Cleared so onAdFinished can run once for this ad.
            completeHandled = false;
            AdUtils.registerADListener(sourceType, new AdEventListener() {
                @Override
                public void onAdShown(String adsId) {
                    Analyze.trackUI("ad_inter", "click_inter", ScreenUtils.isEmpty(adsId) ? "-1" : adsId);
                }

                @Override
                public void onAdImpression(String adsId) {
                    if (!MyApplication.instance.pendingFlag) {
                        Log.e("onBack", "adsFragment");
                        Analyze.trackUI("adsdk", "back_ad_load", "-1");
                    }
                }

                @Override
                public void onAdHidden(String adsId) {
                    Analyze.trackUI("interstitial_ad_show", "show_from", moduleName);
                }

                @Override
                public void onAdClicked(String adsId) {
                    // A click on the ad runs onAdFinished, passing canShowAdsIfCantHit as its
                    // toMyWork flag.
                    PuzzleFragment.onAdFinished(PuzzleFragment.this, complete, showResult, canShowAdsIfCantHit);
                }

                @Override
                public void onAdFailed(String adsId, AdError2 adError) {

                }

                @Override
                public void onAdClosed(String adsId) {

                }
            });
            AdsUtil.showAd(sourceType, moduleName);
            // If the fragment is still resumed 3 s after showAd, the flow is finished here and
            // tracked as an error. completeHandled keeps this path and the listener from both
            // running onAdFinished.
            MyApplication.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PuzzleFragment.this.resumed) {
                        Analyze.trackUI("ad_inter", "error");
                        PuzzleFragment.onAdFinished(PuzzleFragment.this, complete, showResult, canShowAdsIfCantHit);
                    }
                }
            }, 3000L);
            return true;
        }
        Analyze.trackUI("ad_inter", "no_ads", moduleName);
        return false;
    }

    /**
     * Ignored once the puzzle is complete.
     */
    public void goBack() {
        try {
            if (gameController != null && gameController.getGameBoard().puzzle.isCompleted()) {
                return;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Navigation is posted with no delay, so it runs after the current click returns. Entrance
        // 4 goes back to the collection at the current level and stage; every other entrance goes
        // to the main screen.
        hintHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    if (4 == entranceType) {
                        ((PuzzleActivity) getActivity()).backToCollection(levelInfo.getLevel(), gameController.currentLevel.getStage());
                    } else {
                        ((PuzzleActivity) getActivity()).backToMain();
                    }
                }
            }
        }, 0);
    }

    /**
     * Second half of a reward. It reads the flag onRewarded set for the same type and, after 50
     * ms, plays the matching animation: a heart fly for lives, a bonus fly for daily checks or
     * hints. It clears the flag, or tracks an interrupt when the reward was not earned. Type 2 has
     * nothing to do here.
     */
    public final void onRewardClosed(Puzzle puzzle, boolean isClose) {
        try {
            puzzle = gameController.getGameBoard().puzzle;
        } catch (NullPointerException e3) {
            e3.printStackTrace();
        }
        int rewardType = RenderConfig.initialValue;
        if (rewardType == 1) {
            if (hintRewarded) {
                hintRewarded = false;
            } else {
                Analyze.trackUI("ad_rewarded_video", "result", "interrupt");
            }
        } else if (rewardType != 2) {
            if (rewardType == 3) {
                if (liveRewarded) {
                    final Puzzle rewardPuzzle = puzzle;
                    handler.postDelayed(() -> {
                        LiveRewardDialog dialog = liveRewardDialog;
                        if (dialog != null) {
                            int[] startPosition = new int[2];
                            dialog.heartIcon.getLocationOnScreen(startPosition);
                            playAddLiveAnim(startPosition, rewardPuzzle);
                            liveRewardDialog.dismiss();
                            SoundManager.instance.playHartAddedSound();
                        }
                    }, 50L);
                    liveRewarded = false;
                } else {
                    Analyze.trackUI("ad_rewarded_video", "result", "interrupt");
                }
            } else if (rewardType == 4) {
                if (dailyCheckRewarded) {
                    handler.postDelayed(() -> {
                        DailyBonusDialog dialog = dailyBonusDialog;
                        if (dialog != null) {
                            playBonusAnim(dialog.getIconLocation(), 1000);
                            dailyBonusDialog.dismiss();
                        }
                    }, 50L);
                    dailyCheckRewarded = false;
                } else {
                    Analyze.trackUI("ad_rewarded_video", "result", "interrupt");
                }
                // Stored whether or not the reward was earned, so the daily bonus is not offered
                // again today.
                Prefs.put("SP_LAST_DAY_TIME", System.currentTimeMillis());
            } else if (rewardType == 7) {
                if (dailyHintRewarded) {
                    handler.postDelayed(() -> {
                        DailyBonusDialog dialog = dailyBonusDialog;
                        if (dialog != null) {
                            playBonusAnim(dialog.getIconLocation(), 1001);
                            dailyBonusDialog.dismiss();
                        }
                    }, 50L);
                    dailyHintRewarded = false;
                }
                Prefs.put("SP_LAST_DAY_TIME", System.currentTimeMillis());
            } else if (rewardType == 5) {
                if (clearRewarded) {
                    runOnUiThread(() -> hideGuideNext());
                    // Errors are removed 100 ms after the slide-out is queued, and only while the
                    // controller is live and the panel view exists.
                    handler.postDelayed(() -> {
                        if (!gameController.isReleased() && flGuideNext != null) {
                            gameController.getGameBoard().removeWrongBlocks(false);
                        }
                    }, 100L);
                    clearRewarded = false;
                } else {
                    Analyze.trackUI("ad_rewarded_video", "result", "interrupt");
                }
            } else if (rewardType == 8) {
                if (extraLiveRewarded) {
                    playExtraLiveAnim(puzzle);
                }
            } else if (rewardType == 9) {
                if (bonusRewarded) {
                    BonusAddedDialog dialog = new BonusAddedDialog(getActivity());
                    dialog.show();
                }
                bonusRewarded = false;
            }
        }
        if (isClose) {
            Analyze.trackUI("ad_rewarded_video", "result", "close");
        }
    }

    /**
     * +3 from a video, +1 otherwise, saved with the puzzle. Updating SP_LAST_DAY_TIME also marks
     * today's bonus as taken for checkDailyBonus.
     */
    public final void addHints(boolean fromVideo) {
        try {
            Puzzle puzzle = gameController.getGameBoard().puzzle;
            puzzle.setHint(fromVideo ? puzzle.getHint() + 3 : puzzle.getHint() + 1);
            savePuzzle(puzzle);
            Prefs.put("SP_LAST_DAY_TIME", System.currentTimeMillis());
        } catch (NullPointerException e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Builds the screen. It reads level and entry settings from the bundle (restored) or the
     * arguments, completes the level from the stage database and tracks the show. It then sets FPS
     * and theme, builds the game view at the computed size, parses the puzzle to set mode, views
     * and bar, and wires every control.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            levelInfo = (LevelInfo) savedInstanceState.getSerializable("FILE_BEAN");
            clearHistory = savedInstanceState.getBoolean("CLEAR_HISTORY", false);
            challengeYear = savedInstanceState.getInt("CHALLENGE_YEAR");
            entranceType = savedInstanceState.getInt("GAME_ENTRANCE_TYPE", 0);
            from = savedInstanceState.getString("FROM");
            eventName = savedInstanceState.getString("EVENT_NAME");
            eventId = savedInstanceState.getLong("EVENT_ID", -1L);
            containerHeight = savedInstanceState.getInt("CONTAINER_HEIGHT", 0);
            restored = true;
        } else {
            levelInfo = (LevelInfo) getArguments().getSerializable("FILE_BEAN");
            clearHistory = getArguments().getBoolean("CLEAR_HISTORY", false);
            entranceType = getArguments().getInt("GAME_ENTRANCE_TYPE", 0);
            challengeYear = getArguments().getInt("CHALLENGE_YEAR");
            from = getArguments().getString("FROM");
            // On a fresh start the event name comes from the passed level, before the database
            // name replaces the level's own.
            eventName = levelInfo.getName();
            eventId = getArguments().getLong("EVENT_ID", -1L);
            containerHeight = getArguments().getInt("CONTAINER_HEIGHT", 0);
        }

        actionLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        gameCompleteView.bind(this);
        int levelIndex = levelInfo.getLevel();
        int stageIndex = levelInfo.getStage();
        // The stage row is the source for finished state, content and name, whatever the caller
        // passed in.
        StageEntity wallpaperEntity = DatabaseManager.instance.getStageDao().getStageByLevelAndStage(levelIndex, stageIndex);
        levelInfo.setFinished(wallpaperEntity.isCompleted);
        levelInfo.setGameContent(wallpaperEntity.gameContent);
        levelInfo.setName(wallpaperEntity.name);
        // Levels 9 to 13 always count as collection entries (type 4).
        if (levelInfo.getLevel() > 8 && levelInfo.getLevel() < 14) {
            entranceType = 4;
        }

        // Show tracking is skipped after a restore so the same play is not counted twice.
        if (!restored) {
            if (GamePrefs.isFixedLevels() && (entranceType == 0 || entranceType == 3)) {
                try {
                    AdUtils.trackShowSequence("sequence", levelInfo, mode,
                            wallpaperEntity.id);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            } else {
                AdUtils.trackShowStage(from, levelInfo, mode,
                        wallpaperEntity.id);
            }
        }
        if (ScreenUtils.isWhiteWithStripe()) {
            RenderController.instance.setFps(1);
        } else if (ScreenUtils.isNightMode()) {
            RenderController.instance.setFps(2);
        } else {
            RenderController.instance.setFps(0);
        }

        // A screen built while night is stored looks as the theme switch leaves it.
        if (ScreenUtils.isNightMode()) {
            applyTheme(this);
        }

        this.gameController = GameController.getInstance();
        gameController.board = gameListener;
        gameController.currentLevel = levelInfo;
        // Board height is the screen height minus dp_162 and the head height.
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        int screenHeight = ScreenUtils.getScreenHeight(getActivity())
                - (int) getActivity().getResources()
                .getDimension(R.dimen.dp_162) - GamePrefs.getHeadHeight();
        int savedHeight = containerHeight;
        // A saved container height replaces it when smaller but above 70%. Example: computed 2000
        // and saved 1800 use 1800 and log the mismatch; saved 1999 is used without a log; saved
        // 1300 is ignored.
        if (screenHeight > savedHeight && savedHeight > screenHeight * 0.7f) {
            if (screenHeight != savedHeight + 1) {
                Analyze.trackUI("scr_game", "height_not_match", containerHeight + "_" + screenHeight);
            }
            screenHeight = containerHeight;
        }

        gameController.height = screenHeight;
        gameController.width = screenWidth;
        GameActivity.screenHeight = screenHeight;
        View content = createGameView(gameController);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER);
        params.leftMargin = 0;
        params.rightMargin = 0;
        params.topMargin = 0;
        params.bottomMargin = 0;
        gameContainer.addView(content, params);
        gameContainer.setBackgroundColor(getResources().getColor(R.color.md_divider_white));
        adBanner.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        LevelInfo level = levelInfo;
        level.getName();
        // A finished stage closes the activity instead of loading.
        if (level.isFinished()) {
            getActivity().finish();
        } else {
            Puzzle puzzle = PuzzleJsonParser.parsePuzzle(StageUtils.decrypt(level.getGameContent()));
            updateMode();
            // The first lives-mode stage played before any challenge is complete is saved as the
            // first challenge stage. onLivesOut and updateRewardLive compare against it.
            if (mode == 1 && GamePrefs.getFirstChallengeGameLevelStage() < 0 && !GamePrefs.isEverCompleteChallengeGame() && levelInfo.getLevel() != -1 && !GamePrefs.isInfiniteLivesValid()) {
                GamePrefs.saveFirstChallengeLevelStage(levelInfo);
            }
            resetViews(puzzle);
            initActionBar(puzzle);
            // A puzzle opened with no lives left goes straight to the out-of-lives flow.
            if (mode == 1 && puzzle.getLives() <= puzzle.getLivesConsumed()) {
                onLivesOut(puzzle);
            }
            isAutoFill = puzzle.isAutoFill();
            if (isAutoFill) {
                autofillBtn.setImageResource(R.drawable.ic_auto_fill_on);
            } else {
                autofillBtn.setImageResource(R.drawable.ic_auto_fill_off);
            }
            // Title: Basic for entrance 1, the translated event name for events, "Level n" for the
            // fixed sequence with n = completed stages + 1, else the level title.
            if (1 == entranceType) {
                titleTxt.setText(getResources().getString(R.string.Basic));
            } else if (GameEntranceType.isEvent(entranceType)) {
                titleTxt.setText(TranslationUtil.translate(eventName));
            } else {
                if (GamePrefs.isFixedLevels() && (entranceType == 0 || entranceType == 3)) {
                    int levelNumber = LevelSelector.countCompletedStages() + 1;
                    titleTxt.setText(getResources().getString(R.string.str_level) + " " + levelNumber);
                } else {
                    titleTxt.setText(level.getTitle());
                }
            }
        }
        if (RenderController.instance.hideAutoFill) {
            flAutoFill.setVisibility(View.GONE);
        } else {
            flAutoFill.setVisibility(View.VISIBLE);
        }
        backBtn.setOnClickListener(view -> goBack());
        settingBtn.setOnClickListener(new SettingsClickListener(this, 2000));
        dayNightBtn.setOnClickListener(new PauseDialogClickListener(this));
        hintBtn.setOnClickListener(new HintClickListener(this));
        autofillBtn.setOnClickListener(new AutoFillClickListener(this));
        // Undo: in classic mode the click is tracked and counted. The undo itself is posted to the
        // render thread, and a frame is requested when rendering is on demand. Popups and guides
        // are then closed.
        undoBtn.setOnClickListener(view -> {
            SoundManager.instance.playButtonSound();
            int currentMode = mode;
            if (currentMode == 2) {
                try {
                    Analyze.trackUI("scr_game", "click_undo", gameController.getGameBoard().puzzle.getLastStepInfo(currentMode));
                    gameController.getGameBoard().puzzle.getPuzzleActionData().clickUndoCount++;
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            if (gameController != null) {
                GameScreen gameScreen = (GameScreen) gameController.screen;
                if (gameScreen != null) {
                    // the undo itself runs on the render thread
                    Gdx.app.postRunnable(new UndoTask(gameScreen, 1));
                }
                if (!Gdx.graphics.isContinuousRendering()) {
                    Gdx.graphics.requestRendering();
                }
            }

            hideHintPop();
            if (flMistakePop != null && flMistakePop.getVisibility() == View.VISIBLE) {
                flMistakePop.setVisibility(View.GONE);
            }

            hideZoomGuide();
            hideMoveGuide();
        });

        btnCheckError.setOnClickListener(new CheckClickListener(this));
        rewardLiveBtn.setOnClickListener(new ExtraLifeClickListener(this));
        // These covers swallow every touch.
        flCompleteCover.setOnTouchListener((view, event) -> true);
        flGameCover.setOnTouchListener((view, event) -> true);
        flGuideBg.setOnTouchListener((view, event) -> true);
        viewHintBg.setOnTouchListener((view, event) -> true);
        tvApplyContent.setOnTouchListener((view, event) -> true);

        debugGallery.setOnClickListener(new NoOpClickListener(this));
        debugHide.setOnClickListener(new HideDebugViewsClickListener(this));
        tvClearMistake.setOnClickListener(new HideMistakePopClickListener(this));
        llNoMistakesPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flNoMistakePop.setVisibility(View.GONE);
            }
        });
        autoCompleteLL.setOnClickListener(new NoOpClickListener(this));

        if (ScreenUtils.isNightMode()) {
            lottieConsumeLive.setImageAssetsFolder("animi/consumeLive_dark/images/");
            lottieConsumeLive.setAnimation("animi/consumeLive_dark/data.json");
        } else {
            lottieConsumeLive.setImageAssetsFolder("animi/consumeLive/images/");
            lottieConsumeLive.setAnimation("animi/consumeLive/data.json");
        }

        lottieAnimZoom.setAnimation("animi/zoomInGame/zoom.json");
        lottieAnimMove.setAnimation("animi/zoomInGame/pan.json");
        ((PuzzleActivity) getActivity()).fragmentHolder = this;
        startHintTimer();
        pixNumHeight = getResources().getDimension(R.dimen.dp_55);
        Typeface typeface = AdUtils.typeface;
        if (typeface != null) {
            tvPixNum.setTypeface(typeface);
        }
        tvPixNum.setScaleY(1.1f);
        // Same daily check as checkDailyBonus, but only in classic mode and with entry 1000, whose
        // reward flies to the check counter.
        if (mode == 2 && !GamePrefs.isFeatureEnabled()) {
            long timestamp = Prefs.get("SP_LAST_DAY_TIME", -1000L);
            if (timestamp < 0) {
                timestamp = Prefs.get("SP_KEY_USER_FIRST_INSTALL_TIMESTAMP", 0L);
            }
            Date lastTime = new Date(timestamp);
            org.threeten.bp.LocalDate first = org.threeten.bp.LocalDate.now();
            org.threeten.bp.LocalDate second = org.threeten.bp.Instant.ofEpochMilli(lastTime.getTime()).atZone(org.threeten.bp.ZoneId.systemDefault()).toLocalDate();
            if (first.isAfter((org.threeten.bp.chrono.ChronoLocalDate) second) && first.getDayOfYear() != second.getDayOfYear()) {
                showDailyBonusDialog(1000);
            }
        }
        if (ScreenUtils.isNightMode()) {
            hintInsideAnimView.setVisibility(View.VISIBLE);
            hintInsideAnimView.cancelAnimation();
            hintInsideAnimView.setFrame(0);
            hintInsideAnimView.setAnimation("animi/hint/hint_effect_dark.json");
        } else {
            hintInsideAnimView.setVisibility(View.VISIBLE);
            hintInsideAnimView.cancelAnimation();
            hintInsideAnimView.setFrame(0);
            hintInsideAnimView.setAnimation("animi/hint/hint_effect.json");
        }

        getResources().getDimensionPixelOffset(R.dimen.dp_70);

        // The day/night button starts hidden and fades in after 1 s.
        dayNightBtn.setVisibility(View.GONE);
        AdUtils.registerADListener("HappyPixeld_Android_Reward", new RewardedAdCallback(this));

        MyApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dayNightBtn != null) {
                    dayNightBtn.setVisibility(View.VISIBLE);
                    dayNightBtn.setAlpha(0f);
                    dayNightBtn.animate().alpha(1).start();
                }
            }
        }, 1000);

        // After 50 ms the screen is resized to the laid-out container, if it is taller than 10 px.
        gameContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (gameContainer.getHeight() > 10) {
                        ((GameScreen) gameController.screen).resize(gameContainer.getWidth(), gameContainer.getHeight());
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }, 50);
    }

    /**
     * Puts the screen in its playing state for a new puzzle: debug views hidden, title and
     * background shown, banner by feature flag, puzzle stored, hint counter from it, complete view
     * reset, auto-complete hidden.
     */
    public final void resetViews(Puzzle puzzle) {
        debugFinish.setVisibility(View.GONE);
        debugGuide.setVisibility(View.GONE);
        debugGallery.setVisibility(View.GONE);
        debugHide.setVisibility(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        gameBgView.setVisibility(View.VISIBLE);

        if (!GamePrefs.isFeatureEnabled() && !GamePrefs.isFeatureEnabled()) {
            showBanner();
        } else {
            hideBanner();
        }
        actionLayout.setVisibility(View.VISIBLE);
        hintRewarded = false;
        this.puzzle = puzzle;
        updateHintCount(getHintCount(puzzle));
        gameCompleteView.reset();
        autoCompleteLL.setVisibility(View.GONE);
    }

    /**
     * Plays the current stage again from an empty board with full lives. The stored progress is
     * cleared first, so the reload reads the reset content.
     */
    public static void restartPuzzle(PuzzleFragment fragment) {
        LevelInfo level = fragment.gameController.currentLevel;
        StageEntity entity = DatabaseManager.instance.getStageDao().getStageByLevelAndStage(level.getLevel(), level.getStage());
        // Nothing happens when the stage row is not found.
        if (entity == null) {
            return;
        }
        StageUtils.resetStage(entity);
        fragment.startStage(entity);
    }

    public static void hideMistakePop(PuzzleFragment fragment) {
        FrameLayout flMistakePop = fragment.flMistakePop;
        if (flMistakePop != null && flMistakePop.getVisibility() == View.VISIBLE) {
            fragment.flMistakePop.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to another stage in place: points the current level at it and clears old progress.
     * It then either restarts the activity with the container height when the size changed, or
     * reloads on the render thread and rebuilds mode, views, bar and hint loop.
     */
    public void startPractice(final StageEntity entity) {
        lastActionTime = System.currentTimeMillis();
        final PuzzleFileBean newPuzzleData = new PuzzleFileBean();
        newPuzzleData.setAssociateCat(new CategoryBean(entity.level, AdUtils
                .getDifficultyName(entity.level)));
        newPuzzleData.setName(entity.name);
        newPuzzleData.setLevel(entity.level);
        newPuzzleData.setStage(entity.stage);

        LevelInfo level = gameController.currentLevel;
        level.setTitle(newPuzzleData.getAssociateCat().getCategoryTitle());
        level.setName(newPuzzleData.getName());
        level.setLevel(newPuzzleData.getLevel());
        level.setStage(newPuzzleData.getStage());
        level.setFinished(false);
        level.setGameContent(entity.gameContent);

        AdUtils.trackShowStage("practice_complete_continue", level, mode, entity.id);
        if (gameController.getGameBoard() != null) {
            gameController.getGameBoard().puzzle.getProgressList().clear();
        }
        from = "complete_new";
        // The restart passes the container height on, so the new initView can use it.
        if (isContainerSizeChanged()) {
            getActivity().finish();
            PuzzleActivity.startCompletedPuzzle(getActivity(), newPuzzleData, false, "complete_new", gameContainer.getHeight());
        } else {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    PuzzleFragment.this.reloadScreen();
                }
            });
            final int levelFirst = entity.level;
            final int levelSecond = entity.stage;

            resetMode();
            Puzzle puzzle = PuzzleJsonParser.parsePuzzle(StageUtils.decrypt(entity.gameContent));
            resetViews(puzzle);
            initActionBar(puzzle);
            restartHintTimer();
            isAutoFill = false;
            String autoFillDataStr = entity.name;
            if (isAutoFill) {
                autofillBtn.setImageResource(R.drawable.ic_auto_fill_on);
            } else {
                autofillBtn.setImageResource(R.drawable.ic_auto_fill_off);
            }
        }
    }

    public static void updateHearts(PuzzleFragment fragment, Puzzle puzzle) {
        fragment.updateHearts(puzzle);
    }

    public static void hideZoomGuide(PuzzleFragment fragment) {
        fragment.hideZoomGuide();
    }

    /**
     * Sum of the puzzle's hints and the extra hints from prefs, each read as zero when negative.
     * Example: puzzle 2 with extra -1 gives 2; puzzle 2 with extra 3 gives 5.
     */
    public final int getHintCount(Puzzle puzzle) {
        int hint = 0;
        if (puzzle != null && puzzle.getHint() >= 0) {
            hint = puzzle.getHint();
        }

        int settingHint = GamePrefs.getHintExtraNum();
        hint += settingHint >= 0 ? settingHint : 0;
        return hint;
    }

    /**
     * Queues 25 × type render requests 40 ms apart, covering type seconds; type 8 queues 200 over
     * 8 s. Each request is skipped when rendering is continuous or the controller is gone.
     */
    public final void requestRenders(final int type) {
        int times = 25 * type;
        for (int i = 1; i <= times; i++) {
            hintHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (gameContainer != null && !Gdx.graphics.isContinuousRendering() && gameController != null && !gameController.isReleased()) {
                            Gdx.graphics.requestRendering();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }, 40 * i);
        }
    }

    // Quadratic Bezier point at t for control points p0, p1, p2.
    public PointF bezier(float t, PointF p0, PointF p1, PointF p2) {
        PointF des = new PointF();
        float temp = 1 - t;
        // B(t) = (1 - t)² p0 + 2t(1 - t) p1 + t² p2: t 0 gives p0, t 1 gives p2, and t 0.5 gives
        // 0.25 p0 + 0.5 p1 + 0.25 p2.
        des.x = temp * temp * p0.x + 2 * t * temp * p1.x + t * t * p2.x;
        des.y = temp * temp * p0.y + 2 * t * temp * p1.y + t * t * p2.y;
        return des;
    }

    /**
     * Switches to a daily stage in place. With an unfinished stage it records the last played one
     * (levels under 1000); without one, it resets the camera and sets skipInterAd. The level takes
     * the date's month, and the title is the month name from TrophyHelper plus the day.
     */
    public final void startDaily(final StageEntity entity, boolean hasUnfinished, org.threeten.bp.LocalDate practiceDate) {
        isDailyChallenge = true;
        lastActionTime = System.currentTimeMillis();
        if (hasUnfinished) {
            StageEntity unfinished = StageRepository.getInstance().getLastPlayedStage();
            if (unfinished != null && unfinished.level < 1000) {
                AdUtils.trackStageEntity("record_stage", System.currentTimeMillis(), unfinished);
            }
        } else {
            try {
                ((GameScreen) gameController.screen).gestureHandler.resetCamera();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            skipInterAd = true;
        }
        LevelInfo level = gameController.currentLevel;
        level.setName(entity.name);
        level.setLevel(entity.level);
        level.setStage(entity.stage);
        level.setFinished(false);
        level.setGameContent(entity.gameContent);
        level.setMonth(practiceDate.getMonthValue());
        from = "complete_new";

        AdUtils.trackShowStage("try_dc", level, mode, entity.id);
        if (isContainerSizeChanged()) {
            getActivity().finish();
            PuzzleActivity.startChallenge(getActivity(), LevelSelector.buildPuzzleFileBean(practiceDate), practiceDate.getYear(), false, "complete_new",
                    gameContainer.getHeight());
            return;
        }
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                PuzzleFragment.this.reloadScreen();
            }
        });
        // Continuous rendering is turned on and a frame requested so the reload posted above is
        // drawn.
        if (!Gdx.graphics.isContinuousRendering()) {
            Gdx.graphics.setContinuousRendering(true);
        }
        Gdx.graphics.requestRendering();
        final int levelFirst = entity.level;
        final int levelSecond = entity.stage;

        resetMode();
        Puzzle puzzle = PuzzleJsonParser.parsePuzzle(StageUtils.decrypt(entity.gameContent));
        resetViews(puzzle);
        initActionBar(puzzle);
        restartHintTimer();
        isAutoFill = false;
        String autoFillDataStr = entity.name;

        if (isAutoFill) {
            autofillBtn.setImageResource(R.drawable.ic_auto_fill_on);
        } else {
            autofillBtn.setImageResource(R.drawable.ic_auto_fill_off);
        }
        String title = TrophyHelper.getMonthName(MyApplication.appContext, practiceDate.getMonthValue());
        title += " " + practiceDate.getDayOfMonth();
        titleTxt.setText(title);
    }

    /**
     * Flies a large heart from the dialog's heart icon to the first heart in the bar, shrinking it
     * to heart size over 800 ms, then repaints the hearts and clears the overlay.
     */
    public final void playAddLiveAnim(int[] startPosition, Puzzle puzzle) {
        LinearLayout llHarts = this.llHarts;
        if (llHarts != null) {
            int[] end = new int[2];
            llHarts.getChildAt(0).getLocationOnScreen(end);
            flAddHart.setVisibility(View.VISIBLE);
            ImageView hart = new ImageView(getContext());
            hart.setImageResource(R.drawable.live_add1);
            hart.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_100), getResources().getDimensionPixelSize(R.dimen.dp_100));
            params.setMargins(startPosition[0], startPosition[1], 0, 0);
            hart.setLayoutParams(params);
            flAddHart.addView(hart);
            float originWidth = getResources().getDimension(R.dimen.dp_100);
            float originHeight = getResources().getDimension(R.dimen.dp_100);
            float targetSize = ScreenUtils.dpToPx(getContext(), 33.34F);
            ScreenUtils.dpToPx(getContext(), 33.34F);
            float zoom = targetSize / originWidth;
            // Scaling happens around the view's center, so the top-left corner moves in by (1 -
            // zoom) / 2 of the size; subtracting that lines the scaled heart up with the target.
            // Example: 300 px shrunk to 100 px gives zoom 1/3 and a 100 px correction.
            float translateScaleOffset = 0.5F - zoom * 0.5F;
            ObjectAnimator translateY = ObjectAnimator.ofFloat(hart, "translationY",
                    -startPosition[1] + end[1] - originHeight * translateScaleOffset - GamePrefs.getHeadHeight());
            ObjectAnimator translateX = ObjectAnimator.ofFloat(hart, "translationX",
                    -startPosition[0] + end[0] - originWidth * translateScaleOffset);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(hart, "scaleX", 1.0F, zoom);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(hart, "scaleY", 1.0F, zoom);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(translateX, translateY, scaleX, scaleY);
            set.setDuration(800L);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    updateHearts(puzzle);
                    FrameLayout flAddHart = PuzzleFragment.this.flAddHart;
                    if (flAddHart != null) {
                        flAddHart.removeAllViews();
                    }
                    SoundManager.instance.playHartFlySound();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            });
            set.start();
        }
    }

    /**
     * Starts a stage in place as a regular entry (type 0). It records both the last played and the
     * new stage, points the current level at the new one and clears progress. It then restarts the
     * activity if the container size changed, or reloads on the render thread and rebuilds the
     * views, title and tracking.
     */
    public void startStage(StageEntity entity) {
        entranceType = 0;
        lastActionTime = System.currentTimeMillis();
        AdUtils.trackStageEntity("record_stage", System.currentTimeMillis(), StageRepository.getInstance().getLastPlayedStage());
        AdUtils.trackStageEntity("record_stage", System.currentTimeMillis(), entity);
        PuzzleFileBean bean = new PuzzleFileBean();
        bean.setAssociateCat(new CategoryBean(entity.level, AdUtils.getDifficultyName(entity.level)));
        bean.setName(entity.name);
        bean.setLevel(entity.level);
        bean.setStage(entity.stage);
        LevelInfo level = gameController.currentLevel;
        level.setTitle(bean.getAssociateCat().getCategoryTitle());
        level.setName(bean.getName());
        level.setLevel(bean.getLevel());
        level.setStage(bean.getStage());
        level.setFinished(false);
        level.setGameContent(entity.gameContent);
        if (gameController.getGameBoard() != null) {
            gameController.getGameBoard().puzzle.getProgressList().clear();
        }
        from = "complete_new";
        if (isContainerSizeChanged()) {
            getActivity().finish();
            PuzzleActivity.startPuzzle(getActivity(), bean, false, "complete_new", gameContainer.getHeight());
            return;
        }
        Gdx.app.postRunnable(() -> reloadScreen());
        final int levelFirst = entity.level;
        final int levelSecond = entity.stage;
        resetMode();
        Puzzle puzzle = PuzzleJsonParser.parsePuzzle(StageUtils.decrypt(entity.gameContent));
        resetViews(puzzle);
        initActionBar(puzzle);
        restartHintTimer();
        isAutoFill = false;
        String autoFillDataStr = entity.name;
        if (isAutoFill) {
            autofillBtn.setImageResource(R.drawable.ic_auto_fill_on);
        } else {
            autofillBtn.setImageResource(R.drawable.ic_auto_fill_off);
        }
        if (GamePrefs.isFixedLevels() && (entranceType == 0 || entranceType == 3)) {
            int levelNumber = LevelSelector.countCompletedStages() + 1;
            titleTxt.setText(getResources().getString(R.string.str_level) + " " + levelNumber);
            AdUtils.trackShowSequence("sequence", level, mode, entity.id);
        } else {
            titleTxt.setText(AdUtils.getDifficultyName(entity.level));
            AdUtils.trackShowStage("complete_new", level, mode, entity.id);
        }
        // Same first-challenge rule as in initView; level -1 is excluded.
        if (level.getLevel() != -1 && mode == 1 && GamePrefs.getFirstChallengeGameLevelStage() < 0L && !GamePrefs.isEverCompleteChallengeGame() && !GamePrefs.isInfiniteLivesValid()) {
            GamePrefs.saveFirstChallengeLevelStage(level);
        }
    }

    /**
     * Flies a bonus icon from the dialog to the hint counter (1001) or the check counter (any
     * other value). That counter is updated when the animation ends or is cancelled, so the new
     * number shows as the icon arrives. Skipped when the fragment is detached.
     */
    public final void playBonusAnim(int[] startPosition, int hart) {
        if (!isAdded()) {
            return;
        }

        try {
            int[] end = new int[2];
            if (hart == 1001) {
                flHintNum.getLocationOnScreen(end);
            } else {
                flCheckNum.getLocationOnScreen(end);
            }

            flAddHart.setVisibility(View.VISIBLE);

            ImageView hart2 = new ImageView(getContext());
            hart2.setImageResource(R.drawable.ic_check_daily_bounus);
            hart2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_100), getResources().getDimensionPixelSize(R.dimen.dp_100));
            params.setMargins(startPosition[0], startPosition[1], 0, 0);
            hart2.setLayoutParams(params);
            flAddHart.addView(hart2);

            float originWidth = getResources().getDimension(R.dimen.dp_100);
            float originHeight = getResources().getDimension(R.dimen.dp_100);
            float zoom = ScreenUtils.dpToPx(getContext(), 33.34f) / originWidth;

            float translateScaleOffset = 0.5f - zoom * 0.5f;
            ObjectAnimator oytlocationInWindow = ObjectAnimator.ofFloat(hart2, "translationY", -startPosition[1] + end[1] - originHeight * translateScaleOffset - GamePrefs.getHeadHeight());
            ObjectAnimator oxtlocationInWindow = ObjectAnimator.ofFloat(hart2, "translationX", -startPosition[0] + end[0] - originWidth * translateScaleOffset);
            ObjectAnimator oyaddhartscx = ObjectAnimator.ofFloat(hart2, "scaleX", 1.0f, zoom);
            ObjectAnimator oyaddhartscy = ObjectAnimator.ofFloat(hart2, "scaleY", 1.0f, zoom);
            // Same corner correction as in playAddLiveAnim, plus a fade to 30%.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(hart2, "alpha", new float[]{1, 0.3f});
            AnimatorSet desAnimatorSet = new AnimatorSet();
            desAnimatorSet.playTogether(oxtlocationInWindow, oytlocationInWindow, oyaddhartscx, oyaddhartscy, alpha);
            desAnimatorSet.setDuration(800);
            desAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    if (hart == 1001) {
                        try {
                            updateHintCount(getHintCount(gameController.getGameBoard().puzzle));
                        } catch (NullPointerException e3) {
                            e3.printStackTrace();
                        }
                    } else {
                        PuzzleFragment.updateCheckCount(PuzzleFragment.this);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (flAddHart != null) {
                        flAddHart.removeAllViews();
                    }
                    if (hart == 1001) {
                        try {
                            updateHintCount(getHintCount(gameController.getGameBoard().puzzle));
                        } catch (NullPointerException e3) {
                            e3.printStackTrace();
                        }
                    } else {
                        PuzzleFragment.updateCheckCount(PuzzleFragment.this);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            });
            desAnimatorSet.start();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Pops heart livePosition from 1.5× to normal size while fading it in over 300 ms, then calls
     * itself for the next one. The chain ends past the last heart or when the views are gone.
     */
    public final void animateHeart(final int livePosition) {
        if (llHarts == null) {
            return;
        }
        if (livePosition >= llHarts.getChildCount()) {
            return;
        }
        ImageView theLive = (ImageView) llHarts.getChildAt(livePosition);
        theLive.setScaleX(1.5f);
        theLive.setScaleY(1.5f);
        theLive.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1)
                .setDuration(300)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        animateHeart(livePosition + 1);
                    }
                })
                .start();
    }

    @Override
    public void onGameResume() {
        restartHintTimer();
    }

    /**
     * Daily challenge for a given date; it returns when that date has no stage and posts
     * DcCompleteEvent after starting.
     */
    public void startDailyChallenge(org.threeten.bp.LocalDate date, boolean hasUnfinished) {
        Prefs.put("SP_START_COMPUTE_AUTO_CHECK_TIME", System.currentTimeMillis());
        StageEntity stageEntity = LevelSelector.findStageEntity(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
        if (stageEntity == null) {
            return;
        }
        startDaily(stageEntity, hasUnfinished, date);
        org.greenrobot.eventbus.EventBus.getDefault().post(new DcCompleteEvent());
    }

    /**
     * +3 from a video, +1 otherwise; updating SP_LAST_DAY_TIME also marks today's bonus as taken.
     */
    public final void addChecks(boolean fromVideo) {
        int rewardPixCount = (fromVideo ? 3 : 1) * 1;
        GamePrefs.setCheckNum(GamePrefs.getCheckNum() + rewardPixCount);
        Prefs.put("SP_LAST_DAY_TIME", System.currentTimeMillis());
    }

    /**
     * Fills the guide panel for a type and wires its buttons. Type 4 shows the mistake count, 5
     * shows no mistakes, and 6 asks to clear errors. For 1, 2 and 3 it only picks the close button
     * and guideType by isAuto, and 7 shows the fill text.
     */
    public final void showGuide(int type, boolean isAuto) {
        imgCloseGuide.setVisibility(View.GONE);
        if (type == 4) {
            if (isAuto) {
                guideType = 1;
            } else {
                guideType = 3;
            }
            // The mistake texts are HTML; the plural form takes the count.
            if (gameController.getGameBoard().countWrongProgress() == 1) {
                tvApplyContent.setText(Html.fromHtml(getString(R.string.Oops_Mistake)));
            } else {
                tvApplyContent.setText(Html.fromHtml(String.format(getString(R.string.Oops_Mistakes), gameController.getGameBoard().countWrongProgress())));
            }
            guideText.setText(getString(R.string.clear));
            imgSmartHint.setImageResource(R.drawable.eraser);
            imgCloseGuide.setVisibility(View.VISIBLE);
        } else if (type == 5) {
            imgSmartHint.setImageResource(R.drawable.ic_checked);
            tvApplyContent.setText(getString(R.string.No_Mistakes));
            guideText.setText("");
            imgCloseGuide.setVisibility(View.VISIBLE);
        } else if (type == 6) {
            guideType = 1;
            imgSmartHint.setImageDrawable(getResources().getDrawable(R.drawable.eraser));
            guideText.setText(R.string.clear);
            tvApplyContent.setText(R.string.guide_next_tips_clear_errors);
            imgCloseGuide.setVisibility(View.GONE);
        } else if (type == 1 || type == 3 || type == 2) {
            if (isAuto) {
                guideType = 2;
                imgCloseGuide.setVisibility(View.VISIBLE);
            } else {
                guideType = 4;
                imgCloseGuide.setVisibility(View.GONE);
            }
        } else if (type == 7) {
            imgSmartHint.setImageDrawable(getResources().getDrawable(R.drawable.brush));
            guideText.setText(R.string.fill);
            tvApplyContent.setText(R.string.fill_block);
        }
        // The close square's word shows and hides with it.
        tvCloseGuide.setVisibility(imgCloseGuide.getVisibility());

        // Each call sets a new debounced listener, so the apply button acts on the latest type.
        flGuideApply.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                PuzzleFragment.applyGuide(PuzzleFragment.this, type);
            }
        });
        imgCloseGuide.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                PuzzleFragment.hideGuideNext(PuzzleFragment.this);
                flGuideBg.setVisibility(View.GONE);
                if (type == 4) {
                    int currentMode = mode;
                    try {
                        Analyze.trackUI("scr_game", "click_check_pop_close", gameController.getGameBoard().puzzle.getLastStepInfo(currentMode));
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                } else if (type == 1 || type == 3 || type == 2 && isAuto) {
                    // Reached for types 1 and 3, and for type 2 only with isAuto, because && binds
                    // tighter than ||. Closing these still applies the guide, then counts the
                    // closes; on exactly the second close the remove-smart-hint dialog opens.
                    PuzzleFragment.applyGuide(PuzzleFragment.this, type);

                    int smartHintCloseCount = Prefs.get("SMART_HINT_CLOSE", 0);
                    smartHintCloseCount++;
                    Prefs.put("SMART_HINT_CLOSE", smartHintCloseCount);
                    if (smartHintCloseCount == 2) {
                        // OK turns the smart hint off for good (SHOULD_SHOW_SMART_HINT).
                        RemoveSmartHintDialog dialog = new RemoveSmartHintDialog(getContext());
                        dialog.listener = new RemoveSmartHintDialog.SmartHintListener() {
                        };
                        dialog.show();
                    }
                }

            }
        });
    }

    /**
     * Applies the guide for a type while the controller is live. After counting the click, 1
     * auto-fills and requests 1 s of renders, 2 and 7 apply the board's guide, 3 removes wrong
     * blocks with true, 4 clears errors, and 6 removes them with false. The panel is hidden except
     * for 4, whose clearErrors hides it, and input is unlocked even when the controller is
     * released.
     */
    public static void applyGuide(PuzzleFragment fragment, int type) {
        if (!fragment.gameController.isReleased()) {
            fragment.startHintTimer();
            Puzzle puzzle = fragment.gameController.getGameBoard().puzzle;
            if (type == 4) {
                puzzle.getPuzzleActionData().clickClearCount++;
            } else {
                puzzle.getPuzzleActionData().clickGuideBtnCount++;
            }
            if (type == 1) {
                fragment.autofillBtn.setImageResource(R.drawable.ic_auto_fill_on);
                fragment.autoFill();
                fragment.requestRenders(1);
            } else if (type != 2 && type != 7) {
                if (type == 3) {
                    fragment.gameController.getGameBoard().removeWrongBlocks(true);
                } else if (type == 4) {
                    fragment.clearErrors(true);
                } else if (type == 6) {
                    fragment.gameController.getGameBoard().removeWrongBlocks(false);
                }
            } else {
                fragment.gameController.getGameBoard().applyGuide();
            }
            if (type != 4) {
                fragment.hideGuideNext();
            }
            fragment.gameController.getGameBoard().lastInteractionTime = System.currentTimeMillis();
        }
        try {
            ((GameScreen) fragment.gameController.screen).gestureHandler.inputLocked = false;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Synchronized and guarded by extraLiveRewarded, which it clears, so onResume and
     * onRewardClosed play it only once per reward. The cover blocks touches for 300 ms, then the
     * hearts are rebuilt and RewardLiveAnimTask is posted to the hearts view.
     */
    public final synchronized void playExtraLiveAnim(final Puzzle puzzle) {
        if (!extraLiveRewarded) {
            return;
        }

        extraLiveRewarded = false;
        if (flGameCover != null) {
            flGameCover.setVisibility(View.VISIBLE);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (llHarts == null) {
                    return;
                }
                flGameCover.setVisibility(View.GONE);
                if (llHarts != null) {
                    SoundManager.instance.playHartAddedSound();
                    llHarts.removeAllViews();
                    for (int index = 0; index < puzzle.getLives(); index++) {
                        ImageView temp = new ImageView(getContext());
                        temp.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        if (!ScreenUtils.isNightMode()) {
                            temp.setBackgroundResource(R.drawable.ic_hart_bg);
                        } else {
                            temp.setBackground(null);
                        }

                        // Adding 2 to used draws the count from before the reward. Example: 3
                        // lives with 1 used, turned into 5 lives by onRewarded, draws 5 - 3 = 2
                        // full hearts, as before.
                        if (index < puzzle.getLives() - (puzzle.getLivesConsumed() + 2)) {
                            temp.setImageResource(R.drawable.hart);
                        } else {
                            temp.setImageResource(R.drawable.hart_used);
                        }

                        double width = ScreenUtils.getDensity(getContext());
                        double standScaleWidth = width * 33.34d;
                        double screenHeight = ScreenUtils.getDensity(getContext());
                        double standScaleHeight = screenHeight * 33.34d;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) standScaleWidth, (int) standScaleHeight);
                        llHarts.addView(temp, params);
                    }
                    llHarts.post(new RewardLiveAnimTask(PuzzleFragment.this, puzzle));
                }
            }
        }, 300);
    }

    /**
     * Records a finished event card and its reward, once per event and card. computeScore(900,
     * eventId) marks card 1 and each id above it the next card. The ids for 900, 901 and 902 pick
     * the postcard and hint award; other ids get no hints. Returns -1 for a duplicate, else the
     * insert result.
     */
    public final long saveEventAchieve(EventEntity config, int dataId) {
        EventAchieveEntity entity = new EventAchieveEntity();
        entity.eventId = config.eventId;
        entity.eventName = config.eventName;
        entity.finishTime = System.currentTimeMillis();
        entity.cardIndex = dataId - StageUtils.computeScore(900, config.eventId) + 1;
        EventAchieveDao dao = DatabaseManager.instance.getEventAchieveDao();
        long achieveEventId = entity.eventId;
        int cardIndex = entity.cardIndex;
        if (dao.findByEventAndCard(achieveEventId, cardIndex) != null) {
            return -1L;
        }

        int hints = 0;
        if (dataId == StageUtils.computeScore(900, config.eventId)) {
            entity.postcardImg = config.firstPostcard;
            hints = config.firstAwardHints;
        } else if (dataId == StageUtils.computeScore(901, config.eventId)) {
            entity.postcardImg = config.secondPostcard;
            hints = config.secondAwardHints;
        } else if (dataId == StageUtils.computeScore(902, config.eventId)) {
            entity.postcardImg = config.thirdPostCard;
            hints = config.thirdAwardHints;
        }
        Prefs.put("SP_HAS_NEW_EVENT_ACHIEVE", true);
        GamePrefs.setHintExtraNum(GamePrefs.getHintExtraNum() + hints);
        return DatabaseManager.instance.getEventAchieveDao().insert(entity);
    }

    /**
     * After-ad step, run once per completeHandled reset. It saves the interstitial time and
     * restarts play time, then returns to the game, shows the result, or replays the stored
     * reward, checking the flags in that order. If the game screen isn't ready it retries once
     * after 200 ms, then tracks a failure.
     */
    public final void onAdFinished(boolean complete, boolean showResult, boolean toMyWork) {
        if (!completeHandled) {
            completeHandled = true;
            GamePrefs.saveLastInterAdsShowTime();
            lastActionTime = System.currentTimeMillis();
            GameController gameController = this.gameController;
            if (gameController != null && gameController.screen != null) {
                if (complete) {
                    backToGame();
                } else if (showResult) {
                    gameCompleteView.showComplete();
                } else if (toMyWork) {
                    onRewarded(puzzle, false);
                    onRewardClosed(puzzle, false);
                }
            } else {
                hintHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GameController currentManager = PuzzleFragment.this.gameController;
                        if (currentManager != null && currentManager.screen != null) {
                            if (complete) {
                                backToGame();
                            } else if (showResult) {
                                gameCompleteView.showComplete();
                            } else if (toMyWork) {
                                onRewarded(puzzle, false);
                                onRewardClosed(puzzle, false);
                            }
                        } else {
                            Analyze.trackUI("ad_app_back", "game_screen_fail", "-1");
                        }
                    }
                }, 200);
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_solvepuzzle;
    }
}
