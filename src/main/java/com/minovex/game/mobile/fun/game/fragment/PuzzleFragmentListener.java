package com.minovex.game.mobile.fun.game.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.minovex.game.mobile.bean.LevelInfo;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.data.entity.EventEntity;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.widget.PixPreview;

import pixel.puzzle.game.core.util.DeviceUtil;
import pixel.puzzle.game.core.util.DisplayUtil;
import pixel.puzzle.game.core.util.Analytics;
import pixel.puzzle.game.core.util.Viewport;
import pixel.puzzle.game.core.util.StageIds;
import pixel.puzzle.game.core.settings.GameSettings;
import pixel.puzzle.game.core.listener.PuzzleListener;
import pixel.puzzle.game.core.listener.GestureEvent;
import pixel.puzzle.game.core.data.manager.DataManager;
import pixel.puzzle.game.core.data.dao.EventDao;
import pixel.puzzle.game.core.data.dao.StageDao;
import pixel.puzzle.game.core.screen.GameScreen;
import pixel.puzzle.game.core.screen.GameCameraController;
import pixel.puzzle.game.core.tracker.GameTracker;
import pixel.puzzle.common.prefs.Prefs;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * Routes game engine callbacks to PuzzleFragment. View changes go through runOnUiThread or the
 * fragment's handlers rather than touching views directly.
 */
public class PuzzleFragmentListener implements PuzzleListener {

    public final PuzzleFragment fragment;

    public PuzzleFragmentListener(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGameStart(final Puzzle puzzle, final boolean needShowToast) {
        // The level timer pauses on game start and resumes on completion or when a live is
        // consumed; onIdle also pauses it.
        GameTracker.instance.pauseTimerInAllLevel();
        fragment.runOnUiThread(new NoMistakesToastRunnable(this, puzzle, needShowToast));
    }

    @Override
    public void onPuzzleCompleted(Puzzle puzzle, boolean isCompleted) {
        GameTracker.instance.resumeTimerInAllLevel();
        if (isCompleted) {
            PuzzleFragment.onCompletionStart(fragment);
        }
        fragment.runOnUiThread(new RefreshPuzzleRunnable(this, puzzle));
    }

    @Override
    public void markNotFirstGame() {
        Prefs.put("SP_IS_FIRST_GAME", false);
    }

    @Override
    public void onPuzzleRefresh(Puzzle puzzle) {
        fragment.runOnUiThread(new LoadPuzzleRunnable(this, puzzle));
    }

    @Override
    public boolean isFeatureAvailable() {
        return GameSettings.isFeatureEnabled();
    }

    @Override
    public boolean isFirstGame() {
        // This defaults to true until markNotFirstGame stores false.
        return Prefs.get("SP_IS_FIRST_GAME", true);
    }

    @Override
    public void onIdle() {
        GameTracker.instance.pauseTimerInAllLevel();
    }

    @Override
    public void onIdle2() {
    }

    @Override
    public void onLiveConsumed(Puzzle puzzle) {
        int gameMode = fragment.gameMode;
        // Analytics failures are caught so they never stop the game flow.
        try {
            Analytics.logEvent("act_game_play", "consume_live", puzzle.getLastStepInfo(gameMode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both runnables are posted whatever the lives check below decides; the out-of-lives one
        // runs 1000 ms later.
        fragment.handler.post(new ApplyPuzzleRunnable(this, puzzle));
        fragment.handler.postDelayed(new OutOfLivesRunnable(this, puzzle), 1000);

        // The timer resumes and the consume animation plays only while lives still cover what has
        // been consumed.
        if (puzzle.getLives() >= puzzle.getLivesConsumed()) {
            GameTracker.instance.resumeTimerInAllLevel();
            fragment.runOnUiThread(new ConsumeLiveAnimationRunnable(this, puzzle));
        }
    }

    @Override
    public void hideAllPopups(Puzzle target) {
        // Visibility is checked on the calling thread; each posted action re-checks for null
        // because the view may be cleared before it runs.
        try {
            if (fragment.flMistakePop != null) {
                if (fragment.flMistakePop.getVisibility() == View.VISIBLE) {
                    fragment.runOnUiThread(
                            () -> {
                                if (fragment.flMistakePop != null) {
                                    fragment.flMistakePop.setVisibility(View.GONE);
                                }
                            }
                    );
                }
            }
            if (fragment.flHintPop != null) {
                if (fragment.flHintPop.getVisibility() == View.VISIBLE) {
                    fragment.runOnUiThread(
                            () -> {
                                if (fragment.flHintPop != null) {
                                    fragment.flHintPop.setVisibility(View.GONE);
                                }
                            }
                    );
                }
            }
            if (fragment.flGuideNext != null) {
                if (fragment.flGuideNext.getVisibility() == View.VISIBLE) {
                    fragment.runOnUiThread(
                            () -> {
                                PuzzleFragment.closeGuideNext(fragment);
                                int guideType = fragment.guideType;
                                try {
                                    // guideType values other than 1 to 4 close the guide without
                                    // logging.
                                    if (guideType == 3) {
                                        Analytics.logEvent("scr_game", "auto_close_check_pop", "click_show");
                                    } else if (guideType == 1) {
                                        Analytics.logEvent("scr_game", "auto_close_check_pop", "auto_show");
                                    } else if (guideType == 4) {
                                        Analytics.logEvent("scr_game", "auto_close_hint_pop", "click_show");
                                    } else if (guideType == 2) {
                                        Analytics.logEvent("scr_game", "auto_close_hint_pop", "auto_show");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                    );
                }
            }

            if (fragment.lottieAnimZoom != null) {
                if (fragment.lottieAnimZoom.getVisibility() == View.VISIBLE) {
                    fragment.runOnUiThread(
                            () -> PuzzleFragment.hideZoomAnim(fragment)
                    );
                }
            }

            if (fragment.lottieAnimMove != null) {
                if (fragment.lottieAnimMove.getVisibility() == View.VISIBLE) {
                    fragment.runOnUiThread(
                            () -> PuzzleFragment.hideMoveAnim(fragment)
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onZoomIn(Puzzle puzzle) {
        PuzzleFragment.applyZoom(fragment, puzzle);
        int gameMode = fragment.gameMode;
        try {
            Analytics.logEvent("act_game_play", "zoom_in", puzzle.getLastStepInfo(gameMode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPan(Puzzle puzzle) {
        int gameMode = fragment.gameMode;
        try {
            Analytics.logEvent("act_game_play", "pan", puzzle.getLastStepInfo(gameMode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUnfillBlockDoubleClick(Puzzle puzzle) {
        puzzle.getPuzzleActionData().addUnFillBlockOnce();
        PuzzleFragment.applyUnfillBlock(fragment, puzzle);
        int gameMode = fragment.gameMode;
        try {
            Analytics.logEvent("act_game_play", "unfill_block_double_click", puzzle.getLastStepInfo(gameMode));
            com.facebook.internal.v.b.c("grt_3r_double_click130", 130);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first double click raises the count to 1, and the second sets the show flag; no tip
        // is shown from here.
        if (!Prefs.get("unfillClickShowStatus", false)) {
            int times = Prefs.get("unfillClickCount", 0);
            if (times >= 1) {
                Prefs.put("unfillClickShowStatus", true);
            } else {
                times++;
                Prefs.put("unfillClickCount", times);
            }
        }
    }

    @Override
    public void showGuideBg(Puzzle puzzle) {
        try {
            if (fragment.flGuideBg != null) {
                // Only a GONE background is shown; an INVISIBLE one is left as is.
                if (fragment.flGuideBg.getVisibility() == View.GONE) {
                    fragment.runOnUiThread(
                            () -> fragment.flGuideBg.setVisibility(View.VISIBLE)
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean isStageCompleted(int level, int stage) {
        // A stage with no stored row counts as completed.
        StageEntity stageEntity = ((StageDao) DataManager.getDatabase()).getStage(level, stage);
        return stageEntity == null || stageEntity.isCompleted;
    }

    @Override
    public void onRemainedRemind(Puzzle puzzle) {
        int gameMode = fragment.gameMode;
        try {
            Analytics.logEvent("act_game_play", "remained_remind", puzzle.getLastStepInfo(gameMode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hidePixNum() {
        if (fragment.flPixNum == null) return;
        if (fragment.flPixNum.getVisibility() == View.VISIBLE) {
            fragment.runOnUiThread(
                    () -> {
                        if (fragment.flPixNum != null) {
                            fragment.flPixNum.setVisibility(View.GONE);
                        }
                    }
            );

        }
    }

    /**
     * A true argument hides the preview. A false one hides it when previews are disabled, and
     * otherwise shows it only from GONE and only if it already has a child.
     */
    @Override
    public void updatePreviewVisibility(boolean show) {
        fragment.runOnUiThread(() -> {
            if (fragment.flPreview == null) return;
            if (show) {
                if (fragment.flPreview.getVisibility() == View.VISIBLE) {
                    fragment.flPreview.setVisibility(View.GONE);
                }
            } else {
                if (!GameSettings.isPreviewEnabled()) {
                    if (fragment.flPreview.getVisibility() == View.VISIBLE) {
                        fragment.flPreview.setVisibility(View.GONE);
                    }
                } else {
                    if (fragment.flPreview.getVisibility() == View.GONE) {
                        if (fragment.flPreview.getChildCount() > 0) {
                            fragment.flPreview.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        });
    }

    @Override
    public void onLongPress(boolean isInsideCheck) {
        // "-1" marks a press inside the check and "0" any other.
        Analytics.logEvent("act_game_play", "long_press", isInsideCheck ? "-1" : "0");
        try {
            // Vibration is attempted only on hardware that reports a vibrator.
            if (GameTracker.instance.vibrator.hasVibrator()) {
                GameTracker.instance.vibrate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFillBlock(Puzzle puzzle, boolean autoFill) {
        // The fill is counted before logging, so the count holds even if logging throws.
        puzzle.getPuzzleActionData().addFillBlockOnce();
        int gameMode = fragment.gameMode;
        try {
            Bundle params = new Bundle();
            params.putString("fill_block", puzzle.getLastStepInfo(gameMode));
            params.putString("fill_mode", autoFill ? "1" : "0");
            Analytics.logEvent("act_game_play", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onZoomOut(Puzzle puzzle) {
        PuzzleFragment.applyZoom(fragment, puzzle);
        int gameMode = fragment.gameMode;
        try {
            Analytics.logEvent("act_game_play", "zoom_out", puzzle.getLastStepInfo(gameMode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideGuideBg() {
        try {
            if (fragment.flGuideBg != null) {
                // Only a VISIBLE background is hidden.
                if (fragment.flGuideBg.getVisibility() == View.VISIBLE) {
                    fragment.runOnUiThread(
                            () -> fragment.flGuideBg.setVisibility(View.GONE)
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPuzzleComplete(final int level, final int stage, final Puzzle puzzle, final boolean completed, final boolean currentTheme, final boolean outsideTaskBefore) {
        if (completed) {
            // This is read before the runnable saves the stage, so it reflects whether the stage
            // had been completed before this call.
            final boolean alreadyComplete = ((StageDao) DataManager.getDatabase()).wasEverCompleted(level, stage);
            fragment.runOnUiThread(
                    () -> {
                        StageEntity stageEntity = ((StageDao) DataManager.getDatabase()).getStage(level, stage);
                        if (!outsideTaskBefore) {
                            PuzzleFragment puzzleUI = fragment;
                            int gameMode = puzzleUI.gameMode;
                            LevelInfo levelInfo = puzzleUI.levelInfo;
                            try {
                                String fill_pic_info = puzzle.getPuzzleActionData().generateEvent(levelInfo.getLevel(), levelInfo.getStage(), gameMode, puzzle.getId());
                                // TH is 2 on large screens, 1 on medium screens and 0 otherwise.
                                fill_pic_info += ",TH:" + (DisplayUtil.isLargeScreen() ? 2 : (DisplayUtil.isMediumScreen() ? 1 : 0));
                                Bundle params = new Bundle();
                                params.putString("pic_complete_info", fill_pic_info);
                                String check_info = puzzle.getPuzzleActionData().generateCheckInfo(levelInfo.getLevel(), levelInfo.getStage(), puzzle.getId());
                                String life_info = puzzle.getPuzzleActionData().generateLivesInfo(levelInfo.getLevel(), levelInfo.getStage(), puzzle.getId());
                                // check_info and life_info are added only when non-null.
                                if (check_info != null) {
                                    params.putString("check_info", check_info);
                                }
                                if (life_info != null) {
                                    params.putString("life_info", life_info);
                                }
                                Analytics.logEvent("sum_info", params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // A repeat completion bumps completeCount. A first completion only sets
                        // isEverCompleted and leaves completeCount as it was. isCompleted is set
                        // in both cases.
                        if (alreadyComplete) {
                            stageEntity.completeCount++;
                        } else {
                            stageEntity.isEverCompleted = true;
                        }
                        stageEntity.isCompleted = true;
                        long save = ((StageDao) DataManager.getDatabase()).saveStage(stageEntity);

                        // event
                        int eventPic = -1;
                        EventEntity eventEntity = null;
                        // Each group index is compared with level to decide which postcard
                        // picture, if any, this completion unlocks.
                        int secondLevelGroupIndex = StageIds.getStageId(900, fragment.stageId);
                        int thirdLevelGroupIndex = StageIds.getStageId(901, fragment.stageId);
                        int lastLevelGroupIndex = StageIds.getStageId(902, fragment.stageId);
                        if (level == secondLevelGroupIndex || level == thirdLevelGroupIndex) {
                            eventEntity = ((EventDao) DataManager.getDataSource()).getEvent(fragment.stageId);
                            int stageCount = ((EventDao) DataManager.getDataSource()).getStageCount(level);
                            // A postcard picture (1 or 2) is earned only when the event's stored
                            // count for that group equals the group's stage count and the stage
                            // timestamp is not negative.
                            if (level == secondLevelGroupIndex && eventEntity.firstStageCount == stageCount
                                    || level == thirdLevelGroupIndex && eventEntity.secondStageCount == stageCount) {
                                long timestamp = fragment.getStageTimestamp(eventEntity, level);
                                if (timestamp >= 0) {
                                    eventPic = (level == secondLevelGroupIndex) ? 1 : 2;
                                }
                            }
                        }
                        if (level == lastLevelGroupIndex) {
                            eventEntity = ((EventDao) DataManager.getDataSource()).getEvent(fragment.stageId);
                            int stageCount = ((EventDao) DataManager.getDataSource()).getStageCount(level);
                            // The event is marked completed and written back whenever the counts
                            // match, even when a negative timestamp keeps eventPic at -1.
                            if (eventEntity.thirdStageCount == stageCount) {
                                eventEntity.isCompleted = true;
                                long timestamp = fragment.getStageTimestamp(eventEntity, level);
                                ((EventDao) DataManager.getDataSource()).updateEvent(eventEntity);
                                if (timestamp >= 0) {
                                    eventPic = 3;
                                }
                            }
                        }
                        // A failed save hands the stage to progressSaveTask and also schedules the
                        // single retry further down.
                        if (save < 0) {
                            //数据保存失败
                            fragment.progressSaveTask.save(level, stage, 2);
                        } else {
                            // scr_event_complete is logged only on a first completion of an event
                            // stage whose save succeeded; finish_postcard is added only when a
                            // picture was earned.
                            if (!alreadyComplete && eventEntity != null
                                    && (level == secondLevelGroupIndex || level == thirdLevelGroupIndex || level == lastLevelGroupIndex)) {
                                Puzzle p = fragment.currentPuzzle;
                                LevelInfo info = fragment.levelInfo;
                                int g = fragment.gameMode;
                                try {
                                    Bundle params = new Bundle();
                                    params.putString("show_from", "game_event");
                                    params.putString("level_stage", "" + info.getLevel() + "_" + info.getStage());
                                    params.putString("pic_info", p.getIdWithMode(g));
                                    params.putString("event_id", "" + eventEntity.eventId);
                                    params.putString("finished_count", "" + ((StageDao) DataManager.getDatabase()).getFinishedCount());
                                    if (eventPic > 0) {
                                        // pic num on post card
                                        params.putString("finish_postcard", "" + eventPic);
                                    }
                                    Analytics.logEvent("scr_event_complete", params);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        // This must run before the copy below serializes the puzzle, so the copy
                        // carries the engine's current fill progress. It is skipped while the
                        // engine is paused or has no game data.
                        try {
                            if (!fragment.gameEngine.isPaused() && fragment.gameEngine.getGameData() != null) {
                                puzzle.updateFillProgressList(fragment.gameEngine.getGameData().progressList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 生成下一个的新数据
                        boolean canInjectNewData = false;

                        // Only levels -1 through 3 get a copy, stored at level + 10; for example,
                        // level 2 stage 5 is copied to level 12 stage 5.
                        if (fragment.levelInfo != null && fragment.levelInfo.getLevel() >= -1 && fragment.levelInfo.getLevel() < 4) {
                            canInjectNewData = true;
                        }

                        if (canInjectNewData) {
                            try {
                                StageEntity stageEntity2 = (StageEntity) stageEntity.clone();
                                stageEntity2.level += 10;
                                StageEntity oldStage = ((StageDao) DataManager.getDatabase()).getStage(stageEntity2.level, stageEntity2.stage);
                                // The copy keeps the completeCount already stored at the target
                                // level, or starts at 0 when no such row exists.
                                if (oldStage != null) {
                                    stageEntity2.completeCount = oldStage.completeCount;
                                } else {
                                    stageEntity2.completeCount = 0;
                                }
                                // If serialization throws, the copy is still saved, holding
                                // whatever gameContent the clone carried.
                                try {
                                    Json json = new Json(JsonWriter.OutputType.json);
                                    stageEntity2.gameContent = com.facebook.internal.v.b.c(json.toJson(puzzle));
                                } catch (Exception ex) {

                                }
                                ((StageDao) DataManager.getDatabase()).saveStage(stageEntity2);
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }

                        // retry once when saving the stage failed
                        if (save < 0) {
                            // The retry passes outsideTaskBefore = true. That skips sum_info
                            // logging, and if its save fails again this check returns at once, so
                            // there is at most one retry. handlePuzzleComplete runs again inside
                            // the retry.
                            fragment.delayHandler.postDelayed(() -> {
                                if (outsideTaskBefore || puzzle == null) return;
                                onPuzzleComplete(level, stage, puzzle, true, currentTheme, true);
                            }, 100);
                        }
                        fragment.handlePuzzleComplete(puzzle, level, stage, completed, currentTheme, outsideTaskBefore);
                    }
            );
        } else {
            fragment.handlePuzzleComplete(puzzle, level, stage, completed, currentTheme, outsideTaskBefore);
        }
    }

    @Override
    public void onCameraZoomChanged(final GestureEvent event, final OrthographicCamera camera) {
        // idle 处理
        if (event.target.getWidth() <= 20) {
            return;
        }

        // Only a zoom below 0.9 schedules the idle hint check.
        if (camera.zoom < 0.9) {
            try {
                fragment.handler.postDelayed(() -> {
                    // This runs 5000 ms after posting and shows the hint only if event.timestamp
                    // is at least 4500 ms old by then, so a timestamp refreshed after posting
                    // suppresses it.
                    if (System.currentTimeMillis() - event.timestamp < 4500)
                        return;

                    if (null == fragment.gameContainer) {
                        return;
                    }
                    // The idle hint is not shown while a hint or mistake popup is visible, or
                    // while the engine is paused.
                    if (fragment.flHintPop.getVisibility() == View.VISIBLE
                            || fragment.flMistakePop.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    if (fragment.gameEngine.isPaused()) return;
                    fragment.showIdleHint();
                }, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEventReceived(final GameScreen.ScreenEvent event) {
        fragment.runOnUiThread(new InterstitialAfterCompleteRunnable(this, event));
    }

    @Override
    public void onPuzzleChanged(boolean isClassicType, Puzzle puzzle) {
        PuzzleFragment.refreshCompletion(fragment);
    }

    @Override
    public void onAutoFillStop(Puzzle puzzle) {
        puzzle.setAutoFill(false);
        fragment.autoFill = false;
        fragment.runOnUiThread(new AutoFillOffRunnable(this));
    }

    @Override
    public void showPixNum(int pixNum, float pixViewHeight, float colOffsetOfPixView,
                           int positionX, int positionY) {
        fragment.runOnUiThread(
                () -> {
                    if (fragment != null && fragment.flPixNum != null) {
                        if (fragment.flPixNum.getVisibility() != View.VISIBLE) {
                            fragment.flPixNum.setVisibility(View.VISIBLE);
                        }
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fragment.flPixNum.getLayoutParams();

                        // Centres the baseSize-wide view on positionX plus the column offset; for
                        // example, positionX 500, baseSize 100 and offset 10 give a left margin of
                        // 460.
                        layoutParams.leftMargin = (int) (positionX - fragment.baseSize / 2 + colOffsetOfPixView);
                        // The view is scaled from baseSize up to pixViewHeight about its bottom
                        // centre, so it grows upward by pixViewHeight - baseSize.
                        float f = pixViewHeight / fragment.baseSize;
                        int pixNumScaleLay = (int) (pixViewHeight - fragment.baseSize);
                        layoutParams.topMargin = positionY - 340;
                        // Clamping to that growth keeps the scaled top on screen; for example,
                        // pixViewHeight 150, baseSize 100 and positionY 300 give -40, which is
                        // raised to 50.
                        if (layoutParams.topMargin < pixNumScaleLay) {
                            // clamp to the minimum top margin
                            layoutParams.topMargin = pixNumScaleLay;
                        }

                        fragment.flPixNum.setLayoutParams(layoutParams);
                        fragment.flPixNum.setPivotX(fragment.baseSize / 2);
                        fragment.flPixNum.setPivotY(fragment.baseSize);
                        fragment.flPixNum.setScaleX(f);
                        fragment.flPixNum.setScaleY(f);
                        fragment.tvPixNum.setText(String.valueOf(pixNum));
                    }
                }
        );
    }

    @Override
    public boolean isTablet() {
        return DeviceUtil.isTablet();
    }

    @Override
    public void onSaveGameResult(int level, int stage, int result) {
        // Result values other than 1 to 3 log nothing.
        switch (result) {
            case 1:
                com.facebook.internal.v.b.a("scr_game", "save_game_data_no", level + "_" + stage);
                break;
            case 2:
                com.facebook.internal.v.b.a("scr_game", "save_game_success_status_fail", level + "_" + stage);
                break;
            case 3:
                com.facebook.internal.v.b.a("scr_game", "save_game_data_fail", level + "_" + stage);
                break;

        }
    }

    @Override
    public void onRenderRequest(long mills) {
        // Two hops: first the delay on delayHandler, then the fragment's postRunnable. The frame
        // is skipped while paused or while the screen is touched.
        fragment.delayHandler.postDelayed(
                () -> fragment.postRunnable(
                        () -> {
                            if (fragment.gameContainer == null) {
                                return;
                            }
                            if (fragment.gameEngine.isPaused() || Gdx.input.isTouched()) {
                                return;
                            }
                            // This triggers a single frame when libGDX continuous rendering is
                            // off.
                            Gdx.graphics.requestRendering();
                        }
                ),
                mills
        );
    }

    @Override
    public void showMistakePop(Vector2 pos, Vector2 gameContainerPos, Vector2 recentFixOffset, int mistakesCountNow, int parentWidth, float pixSize) {
        fragment.runOnUiThread(
                () -> {
                    if (fragment.flMistakePop != null) {
                        fragment.flMistakePop.setVisibility(View.VISIBLE);

                        fragment.flPreview.setVisibility(View.GONE);

                        float refx = parentWidth / 2f;
                        float refy;
                        // 需要挪动修正的值
                        float fix = 0;

                        float pixPopMargin = fragment.getResources().getDimension(R.dimen.dp_85);
                        // The arrows are reset first so a shift from an earlier popup does not
                        // carry over when neither branch applies.
                        fragment.imgMistakePopDownArrow.setTranslationX(0);
                        fragment.imgMistakePopUpArrow.setTranslationX(0);
                        // When the cell lies right of the centre, the popup anchors at pos.x.
                        // Within pixPopMargin of the right edge it is pulled left by fix, and the
                        // arrows are pushed right by fix + pixSize so they still point at the
                        // cell. For example, width 1000, margin 200 and pos.x 900 give fix 100,
                        // refx 800 and X 600.
                        if (refx < pos.x + pixSize) {
                            if (parentWidth - pos.x < pixPopMargin) {
                                fix = pixPopMargin - parentWidth + pos.x;
                                refx = pos.x - fix;
                            } else {
                                refx = pos.x;
                            }
                            fragment.imgMistakePopDownArrow.setTranslationX(fix + pixSize);
                            fragment.imgMistakePopUpArrow.setTranslationX(fix + pixSize);
                        } else if (refx > gameContainerPos.x - pixSize) {
                            if (gameContainerPos.x < pixPopMargin) {
                                fix = pixPopMargin - gameContainerPos.x;
                                refx = gameContainerPos.x + fix;
                            } else {
                                refx = gameContainerPos.x;
                            }
                            fragment.imgMistakePopUpArrow.setTranslationX(-fix - pixSize);
                            fragment.imgMistakePopDownArrow.setTranslationX(-fix - pixSize);
                        }
                        String msg = String.format(fragment.getResources().getString(mistakesCountNow == 1 ? R.string.Oops_Mistake_Str : R.string.Oops_Mistakes_Str), mistakesCountNow);
                        fragment.tvShowMistake.setText(msg);
                        fragment.flMistakePop.setX(refx - fragment.getResources().getDimension(R.dimen.dp_85));
                        float popupHeightDiff = fragment.getResources().getDimension(R.dimen.dp_90);
                        // With room above (more than dp_90 + dp_2), the popup sits above the cell
                        // and shows the up arrow. Otherwise it is placed at the smaller of the
                        // container height and gameContainerPos.y and shows the down arrow.
                        if (pos.y > popupHeightDiff + fragment.getResources().getDimension(R.dimen.dp_2)) {
                            fragment.imgMistakePopUpArrow.setVisibility(View.VISIBLE);
                            fragment.imgMistakePopDownArrow.setVisibility(View.GONE);
                            refy = pos.y - fragment.getResources().getDimension(R.dimen.dp_90) - fragment.getResources().getDimension(R.dimen.dp_2);
                            fragment.flMistakePop.setY(refy);
                        } else {
                            fragment.imgMistakePopUpArrow.setVisibility(View.GONE);
                            fragment.imgMistakePopDownArrow.setVisibility(View.VISIBLE);
                            refy = Math.min(fragment.gameContainer.getHeight(), gameContainerPos.y);
                            fragment.flMistakePop.setY(refy);
                        }
                    }
                });
    }

    @Override
    public void showHintPop(Vector2 pos, Vector2 gameContainerPos, Vector2 recentFixOffset, String hintContent, int parentWidth, float pixSize) {
        fragment.runOnUiThread(
                () -> {
                    if (fragment.flHintPop != null) {
                        fragment.flHintPop.setVisibility(View.VISIBLE);
                        fragment.flPreview.setVisibility(View.GONE);
                        fragment.tvShowHint.setText(hintContent);
                        float refx = recentFixOffset.x;
                        float popupWidth = fragment.getResources().getDimension(R.dimen.dp_150);
                        float fix = 0;
                        // The arrows are reset to 0 before any shift for the same reason as in the
                        // mistake popup.
                        fragment.imgHintPopDownArrow.setTranslationX(fix);
                        fragment.imgHintPopUpArrow.setTranslationX(fix);
                        // Keeps refx between popupWidth and parentWidth - popupWidth, shifting the
                        // arrows by fix so they keep pointing at the original spot. For example,
                        // width 1080, popupWidth 300 and refx 900 give fix 120, refx 780 and X
                        // 480.
                        if (parentWidth - refx < popupWidth) {
                            fix = popupWidth - parentWidth + refx;
                            refx -= fix;
                            fragment.imgHintPopDownArrow.setTranslationX(fix);
                            fragment.imgHintPopUpArrow.setTranslationX(fix);
                        } else if (refx < popupWidth) {
                            fix = popupWidth - refx;
                            refx += fix;
                            fragment.imgHintPopDownArrow.setTranslationX(-fix);
                            fragment.imgHintPopUpArrow.setTranslationX(-fix);
                        }
                        fragment.flHintPop.setX(refx - popupWidth);
                        float refy, popupHeightDiff = fragment.getResources().getDimension(R.dimen.dp_70);
                        // The vertical choice follows the mistake popup, but with a dp_70 height.
                        if (pos.y > popupHeightDiff + fragment.getResources().getDimension(R.dimen.dp_2)) {
                            fragment.imgHintPopUpArrow.setVisibility(View.VISIBLE);
                            fragment.imgHintPopDownArrow.setVisibility(View.GONE);
                            refy = pos.y - popupHeightDiff - fragment.getResources().getDimension(R.dimen.dp_2);
                            fragment.flHintPop.setY(refy);
                        } else {
                            fragment.imgHintPopUpArrow.setVisibility(View.GONE);
                            fragment.imgHintPopDownArrow.setVisibility(View.VISIBLE);
                            refy = Math.min(fragment.gameContainer.getHeight(), gameContainerPos.y);
                            fragment.flHintPop.setY(refy);
                        }
                    }
                });
    }

    @Override
    public void onScreenReset(final GestureEvent event) {
        try {
            // The camera reset runs 1000 ms later, while the complete runnable below is posted
            // immediately, so it starts before the reset.
            fragment.delayHandler.postDelayed(
                    () -> {
                        if (fragment.gameEngine != null && fragment.gameEngine.screen != null) {
                            GameScreen s = (GameScreen) fragment.gameEngine.screen;
                            // undo the camera offset and zoom
                            GameCameraController controller = s.cameraController;
                            // The translation must use the old offsets, so it comes before they
                            // are zeroed.
                            controller.camera.translate(-controller.offsetX, controller.offsetY);
                            controller.camera.zoom = 1.0F;
                            controller.offsetX = 0.0F;
                            controller.offsetY = 0.0F;
                        }
                    },
                    1000
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.runOnUiThread(new PuzzleCompleteRunnable(this, event));
    }

    @Override
    public void onUnfillBlockDrag(Puzzle puzzle, int drawNum) {
        // Drags over one block or fewer are ignored entirely. A drag of exactly 2 is logged but
        // not counted toward the tip.
        if (drawNum <= 1) {
            return;
        }
        puzzle.getPuzzleActionData().addUnFillBlockOnce();
        int gameMode = fragment.gameMode;
        try {
            Analytics.logEvent("act_game_play", "unfill_block_drag", puzzle.getLastStepInfo(gameMode));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The tip flag is shared with the double-click path. Once either path sets it, neither
        // counts any more, and the double-click path sets it without showing the tip.
        if (!Prefs.get("unfillClickShowStatus", false)) {
            int dragTimes = Prefs.get("unfillDragCount", 0);
            // The count only grows on drags over 2 blocks. After two such drags, the next drag of
            // 2 or more sets the flag and shows the tip.
            if (dragTimes >= 2) {
                Prefs.put("unfillClickShowStatus", true);
                fragment.showUnfillTip();
            } else {
                if (drawNum > 2) {
                    dragTimes++;
                    Prefs.put("unfillDragCount", dragTimes);
                }
            }
        }

    }

    @Override
    public void setTitleBarVisible(boolean visible) {
        // A true argument hides the title bar and a false one shows it. A running consume-live
        // animation is moved down by dp_60 while the bar shows and back to 0 while it is hidden.
        fragment.runOnUiThread(
                () -> {
                    if (fragment.titleBar == null) {
                        return;
                    }
                    if (visible) {
                        if (fragment.titleBar != null) {
                            if (fragment.titleBar.getVisibility() == View.VISIBLE) {
                                if (fragment.lottieConsumeLive.isAnimating()) {
                                    fragment.lottieConsumeLive.setTranslationY(0);
                                }
                                fragment.titleBar.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (fragment.titleBar != null) {
                            if (fragment.titleBar.getVisibility() == View.GONE) {
                                fragment.titleBar.setVisibility(View.VISIBLE);
                                if (fragment.lottieConsumeLive.isAnimating()) {
                                    fragment.lottieConsumeLive.setTranslationY(fragment.getResources().getDimension(R.dimen.dp_60));
                                }
                            }
                        }
                    }
                }
        );


    }

    @Override
    public void showPreview(GestureEvent event, GameScreen gameScreen) {
        if (fragment == null) {
            return;
        }
        fragment.runOnUiThread(
                () -> {
                    if (fragment != null && fragment.flPreview != null) {
                        fragment.flPreview.removeAllViews();

                        // The scale maps the target height to 80 display-scaled units.
                        float scale = (float) (80 * DisplayUtil.getScale(fragment.getContext())) / event.target.getHeight();
                        PixPreview pixPreview = new PixPreview(
                                fragment.getContext(),
                                event,
                                gameScreen);
                        FrameLayout.LayoutParams previewParam =
                                new FrameLayout.LayoutParams(
                                        (int) (gameScreen.pixelSize.width * scale),
                                        (int) (gameScreen.pixelSize.height * scale));
                        int margin = (int) (DisplayUtil.getScale(fragment.getContext()) * 10);
                        previewParam.setMargins(margin, margin, margin, margin);
                        fragment.flPreview.addView(pixPreview);
                    }
                }
        );
    }

    @Override
    public void onViewportChanged(Viewport viewport) {
        fragment.runOnUiThread(() -> {
            // The preview is updated only while visible and only when its child is a PixPreview.
            if (fragment.flPreview != null && fragment.flPreview.getVisibility() == View.VISIBLE) {
                View view = PuzzleFragment.getPreviewChild(fragment);
                if (view instanceof PixPreview) {
                    PixPreview pixPreview = (PixPreview) view;
                    pixPreview.onVisibleRectChanged(pixPreview.getRect(viewport));
                }
            }
        });
    }


}
