/*
 * Forwards the game engine's GameListener callbacks to PuzzleFragment. Depending on the callback,
 * it logs an analytics event through Analyze, updates counters in Prefs, writes stage and event
 * rows through DatabaseManager's DAOs, or hands view changes to fragment.runOnUiThread or
 * fragment.handler. The only field is the fragment reference; all other state it reads and writes
 * lives on the fragment, in Prefs or in the database. The fragment's timer is stopped and
 * restarted around block animations, results and lost lives. saveStage is the heaviest path: on
 * completion it updates the stage row, checks event milestones, copies the stage to level + 10 for
 * low levels, retries a failed save once and then calls savePuzzleAsync.
 */
package com.minovex.game.mobile.fun.game.fragment;

import app.color.StageUtils;

import com.minovex.common.analyze.Analyze;

import app.ads.helper.AdUtils;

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

import app.color.ScreenUtils;
import app.color.CameraOffset;
import app.database.DatabaseManager;
import app.game.control.GameGestureListener;
import app.game.control.GameScreen;
import app.game2.GameBoard;
import app.game2.GameListener;
import app.progress.GamePrefs;
import app.sound.SoundManager;
import app.common.Prefs;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class PuzzleFragmentListener implements GameListener {

    /**
     * Set once in the constructor and final, so every callback works on the same fragment's views,
     * handler, mode and controller.
     */
    public final PuzzleFragment fragment;

    public PuzzleFragmentListener(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void animateBlock(final Puzzle puzzle, final boolean needShowToast) {
        // The fragment's timer stops on game start and restarts on completion or when a live is
        // consumed; resumeGame (the end of a level) also stops it.
        fragment.stopTimer();
        // The toast runnable gets this listener, the puzzle and the flag, and does its view work
        // through the fragment's UI-thread queue rather than on the calling thread.
        fragment.runOnUiThread(new NoMistakesToastRunnable(this, puzzle, needShowToast));
    }

    @Override
    public void showResult(Puzzle puzzle, boolean isCompleted) {
        // Stopping before starting makes this a restart of the timer rather than a second start.
        fragment.stopTimer();
        fragment.startTimer();
        if (isCompleted) {
            // Only a completed puzzle triggers postUpdateEvent, and it is called on the calling
            // thread before the refresh runnable is queued.
            PuzzleFragment.postUpdateEvent(fragment);
        }
        fragment.runOnUiThread(new RefreshPuzzleRunnable(this, puzzle));
    }

    @Override
    public void markFirstGamePlayed() {
        // Writes the same key that isFirstGame reads, so from then on isFirstGame returns false.
        Prefs.putBoolean("SP_IS_FIRST_GAME", false);
    }

    @Override
    public void showLoading(Puzzle puzzle) {
        fragment.runOnUiThread(new LoadPuzzleRunnable(this, puzzle));
    }

    @Override
    public boolean canUndo() {
        // Undo availability comes from the GamePrefs feature flag, not from the puzzle's own
        // state.
        return GamePrefs.isFeatureEnabled();
    }

    @Override
    public boolean isFirstGame() {
        // This defaults to true until markFirstGamePlayed stores false.
        return Prefs.getBoolean("SP_IS_FIRST_GAME", true);
    }

    @Override
    public void resumeGame() {
        // Only stops the timer; nothing in this method starts it again.
        fragment.stopTimer();
    }

    @Override
    public void onZoomStarted() {
    }

    /**
     * Nothing in the engine calls this; the host has nothing to do here.
     */
    @Override
    public void finishLevel() {
    }

    /**
     * Logs the step, then posts ApplyPuzzleRunnable at once and OutOfLivesRunnable 1000 ms later
     * on fragment.handler, so the out-of-lives check comes after the puzzle has been applied.
     */
    @Override
    public void onLiveConsumed(Puzzle puzzle) {
        int gameMode = fragment.mode;
        // Analytics failures, including any thrown by getLastStepInfo, are printed and swallowed
        // so the rest of the callback still runs; the other tracking calls in this class follow
        // the same pattern.
        try {
            Analyze.trackUI("act_game_play", "consume_live", puzzle.getLastStepInfo(gameMode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.handler.post(new ApplyPuzzleRunnable(this, puzzle));
        fragment.handler.postDelayed(new OutOfLivesRunnable(this, puzzle), 1000);

        // The timer restart and consume animation run only while lives are not below the consumed
        // count: 3 lives with 3 consumed still animates, 3 lives with 4 consumed does not.
        if (puzzle.getLives() >= puzzle.getLivesConsumed()) {
            fragment.stopTimer();
            fragment.startTimer();
            fragment.runOnUiThread(new ConsumeLiveAnimationRunnable(this, puzzle));
        }
    }

    /**
     * Each overlay's visibility is checked on the calling thread and a hide is queued only for
     * overlays that are showing. The mistake and hint lambdas repeat the null check, so a view
     * cleared before the lambda runs is skipped.
     */
    @Override
    public void hidePopups(Puzzle target) {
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
                                PuzzleFragment.hideGuideNext(fragment);
                                // guideType selects the event: 1 and 3 close the check popup, 2
                                // and 4 the hint popup; 3 and 4 are logged as click_show, 1 and 2
                                // as auto_show, and any other value logs nothing.
                                int guideType = fragment.guideType;
                                try {
                                    if (guideType == 3) {
                                        Analyze.trackUI("scr_game", "auto_close_check_pop", "click_show");
                                    } else if (guideType == 1) {
                                        Analyze.trackUI("scr_game", "auto_close_check_pop", "auto_show");
                                    } else if (guideType == 4) {
                                        Analyze.trackUI("scr_game", "auto_close_hint_pop", "click_show");
                                    } else if (guideType == 2) {
                                        Analyze.trackUI("scr_game", "auto_close_hint_pop", "auto_show");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                    );
                }
            }

            // The zoom and move guide animations are hidden through PuzzleFragment's static
            // helpers rather than by setting visibility here.
            if (fragment.lottieAnimZoom != null) {
                if (fragment.lottieAnimZoom.getVisibility() == View.VISIBLE) {
                    fragment.runOnUiThread(
                            () -> PuzzleFragment.hideZoomGuide(fragment)
                    );
                }
            }

            if (fragment.lottieAnimMove != null) {
                if (fragment.lottieAnimMove.getVisibility() == View.VISIBLE) {
                    fragment.runOnUiThread(
                            () -> PuzzleFragment.hideMoveGuide(fragment)
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onZoomedIn(Puzzle puzzle) {
        // Zooming in and out both add play time before logging, while a two-finger pan only logs.
        PuzzleFragment.addPlayTime(fragment, puzzle);
        int gameMode = fragment.mode;
        try {
            Analyze.trackUI("act_game_play", "zoom_in", puzzle.getLastStepInfo(gameMode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTwoFingerPan(Puzzle puzzle) {
        int gameMode = fragment.mode;
        try {
            Analyze.trackUI("act_game_play", "pan", puzzle.getLastStepInfo(gameMode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUnfillDoubleClick(Puzzle puzzle) {
        // Counts the unfill in the puzzle's action data, which feeds the summary strings built in
        // saveStage.
        puzzle.getPuzzleActionData().addUnFillBlockOnce();
        PuzzleFragment.addPlayTime(fragment, puzzle);
        int gameMode = fragment.mode;
        try {
            Analyze.trackUI("act_game_play", "unfill_block_double_click", puzzle.getLastStepInfo(gameMode));
            AdUtils.traceCount("grt_3r_double_click130", 130);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Counts toward the one-time unfill reminder flag shared with onBlocksUnfilledByDrag. The
        // first double-click raises unfillClickCount from 0 to 1; the second finds it at 1 and
        // sets unfillClickShowStatus. After that, neither method changes the counters.
        if (!Prefs.getBoolean("unfillClickShowStatus", false)) {
            int times = Prefs.getInt("unfillClickCount", 0);
            if (times >= 1) {
                Prefs.putBoolean("unfillClickShowStatus", true);
            } else {
                times++;
                Prefs.putInt("unfillClickCount", times);
            }
        }
    }

    @Override
    public void showGuideBackground(Puzzle puzzle) {
        try {
            if (fragment.flGuideBg != null) {
                // Only a GONE background is shown, so an INVISIBLE one stays as it is.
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
        StageEntity stageEntity = DatabaseManager.instance.getStageDao().getStageByLevelAndStage(level, stage);
        // Returns true both when no row exists for the level and stage and when the stored row is
        // marked completed.
        return stageEntity == null || stageEntity.isCompleted;
    }

    @Override
    public void onRemainedRemind(Puzzle puzzle) {
        int gameMode = fragment.mode;
        try {
            Analyze.trackUI("act_game_play", "remained_remind", puzzle.getLastStepInfo(gameMode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hidePixNumber() {
        // Visibility is read on the calling thread, and the queued lambda checks for null again
        // before hiding.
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

    @Override
    public void setPreviewHidden(boolean hidden) {
        // All checks run inside the queued lambda. Hiding only affects a visible preview. Showing
        // hides the preview when GamePrefs.isShowThumbnail is off; when it is on, the preview
        // becomes visible only if it is GONE and already holds a child, which attachGame adds.
        fragment.runOnUiThread(() -> {
            if (fragment.flPreview == null) return;
            if (hidden) {
                if (fragment.flPreview.getVisibility() == View.VISIBLE) {
                    fragment.flPreview.setVisibility(View.GONE);
                }
            } else {
                if (!GamePrefs.isShowThumbnail()) {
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
        // The label is "-1" when the press is inside the check area and "0" otherwise. This call
        // sits outside the try, unlike the vibration below.
        Analyze.trackUI("act_game_play", "long_press", isInsideCheck ? "-1" : "0");
        try {
            // A 30 ms vibration, only on devices that report a vibrator; any failure is printed
            // and ignored.
            if (SoundManager.instance.vibrator.hasVibrator()) {
                SoundManager.instance.vibrator.vibrate(30);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBlockFilled(Puzzle puzzle, boolean autoFill) {
        // Each fill is counted in the action data, and fill_mode records "1" for an automatic fill
        // and "0" for a manual one.
        puzzle.getPuzzleActionData().addFillBlockOnce();
        int gameMode = fragment.mode;
        try {
            Bundle params = new Bundle();
            params.putString("fill_block", puzzle.getLastStepInfo(gameMode));
            params.putString("fill_mode", autoFill ? "1" : "0");
            Analyze.trackUI("act_game_play", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onZoomedOut(Puzzle puzzle) {
        PuzzleFragment.addPlayTime(fragment, puzzle);
        int gameMode = fragment.mode;
        try {
            Analyze.trackUI("act_game_play", "zoom_out", puzzle.getLastStepInfo(gameMode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideGuideBackground() {
        try {
            if (fragment.flGuideBg != null) {
                // Mirrors showGuideBackground: only a VISIBLE background is changed, to GONE.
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

    /**
     * Unfinished puzzles go straight to savePuzzleAsync. A completion first records whether the
     * stage was ever completed, then does the rest in a queued lambda: summary analytics, the row
     * update, event milestones, a level + 10 copy, one retry on failure and finally
     * savePuzzleAsync. outsideTaskBefore is true for the retry call; it skips the summary
     * analytics and prevents a further retry.
     */
    @Override
    public void saveStage(final int level, final int stage, final Puzzle puzzle, final boolean completed, final boolean silent, final boolean outsideTaskBefore) {
        if (completed) {
            final StageEntity savedStage = DatabaseManager.instance.getStageDao().getStageByLevelAndStage(level, stage);
            // Read before the lambda is queued, so alreadyComplete reflects the row as it was when
            // saveStage was called. A missing row counts as never completed.
            final boolean alreadyComplete = savedStage != null && savedStage.isEverCompleted;
            fragment.runOnUiThread(
                    () -> {
                        // Read again inside the lambda, and all the steps below write to this row,
                        // so a row for this level and stage must exist by now.
                        StageEntity stageEntity = DatabaseManager.instance.getStageDao().getStageByLevelAndStage(level, stage);
                        if (!outsideTaskBefore) {
                            PuzzleFragment puzzleUI = fragment;
                            int gameMode = puzzleUI.mode;
                            LevelInfo levelInfo = puzzleUI.levelInfo;
                            try {
                                String fill_pic_info = puzzle.getPuzzleActionData().generateEvent(levelInfo.getLevel(), levelInfo.getStage(), gameMode, puzzle.getId());
                                // TH is 2 in night mode, otherwise 1 for the white-with-stripe
                                // theme, otherwise 0.
                                fill_pic_info += ",TH:" + (ScreenUtils.isNightMode() ? 2 : (ScreenUtils.isWhiteWithStripe() ? 1 : 0));
                                Bundle params = new Bundle();
                                params.putString("pic_complete_info", fill_pic_info);
                                String check_info = puzzle.getPuzzleActionData().generateCheckInfo(levelInfo.getLevel(), levelInfo.getStage(), puzzle.getId());
                                String life_info = puzzle.getPuzzleActionData().generateLivesInfo(levelInfo.getLevel(), levelInfo.getStage(), puzzle.getId());
                                // check_info and life_info are optional and left out of the bundle
                                // when null.
                                if (check_info != null) {
                                    params.putString("check_info", check_info);
                                }
                                if (life_info != null) {
                                    params.putString("life_info", life_info);
                                }
                                Analyze.trackUI("sum_info", params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // A repeat completion raises completeCount. A first completion sets
                        // isEverCompleted and leaves the count as it is. isCompleted is set in
                        // both cases before the insert.
                        if (alreadyComplete) {
                            stageEntity.completeCount++;
                        } else {
                            stageEntity.isEverCompleted = true;
                        }
                        stageEntity.isCompleted = true;
                        // A negative return from insertStage marks the save as failed; the failure
                        // report and the retry below both test this value.
                        long save = DatabaseManager.instance.getStageDao().insertStage(stageEntity);

                        // event
                        int eventPic = -1;
                        EventEntity eventEntity = null;
                        // The three group levels are derived from the fragment's eventId, one
                        // StageUtils.computeScore call each.
                        int secondLevelGroupIndex = StageUtils.computeScore(900, fragment.eventId);
                        int thirdLevelGroupIndex = StageUtils.computeScore(901, fragment.eventId);
                        int lastLevelGroupIndex = StageUtils.computeScore(902, fragment.eventId);
                        // On the second or third group level, a milestone is reached when the
                        // level's count of ever-completed stages equals the event's
                        // firstStageCount or secondStageCount. A non-negative saveEventAchieve
                        // result then sets postcard 1 or 2.
                        if (level == secondLevelGroupIndex || level == thirdLevelGroupIndex) {
                            eventEntity = DatabaseManager.instance.getEventDao().getEventById(fragment.eventId);
                            int stageCount = DatabaseManager.instance.getEventDao().countEverCompletedStages(level);
                            if (level == secondLevelGroupIndex && eventEntity.firstStageCount == stageCount
                                    || level == thirdLevelGroupIndex && eventEntity.secondStageCount == stageCount) {
                                long timestamp = fragment.saveEventAchieve(eventEntity, level);
                                if (timestamp >= 0) {
                                    eventPic = (level == secondLevelGroupIndex) ? 1 : 2;
                                }
                            }
                        }
                        // When the last group level reaches thirdStageCount, the event is marked
                        // completed and inserted whatever saveEventAchieve returns. Postcard 3 is
                        // set only for a non-negative result.
                        if (level == lastLevelGroupIndex) {
                            eventEntity = DatabaseManager.instance.getEventDao().getEventById(fragment.eventId);
                            int stageCount = DatabaseManager.instance.getEventDao().countEverCompletedStages(level);
                            if (eventEntity.thirdStageCount == stageCount) {
                                eventEntity.isCompleted = true;
                                long timestamp = fragment.saveEventAchieve(eventEntity, level);
                                DatabaseManager.instance.getEventDao().insertEvent(eventEntity);
                                if (timestamp >= 0) {
                                    eventPic = 3;
                                }
                            }
                        }
                        // On failure this reports reason 2. On success the rate dialog may show,
                        // and a first completion on one of the three group levels, where
                        // eventEntity was loaded, logs scr_event_complete.
                        if (save < 0) {
                            //数据保存失败
                            fragment.gameListener.reportSaveFailure(level, stage, 2);
                        } else {
                            fragment.showRateDialogIfNeeded();
                            if (!alreadyComplete && eventEntity != null
                                    && (level == secondLevelGroupIndex || level == thirdLevelGroupIndex || level == lastLevelGroupIndex)) {
                                Puzzle p = fragment.puzzle;
                                LevelInfo info = fragment.levelInfo;
                                int g = fragment.mode;
                                try {
                                    Bundle params = new Bundle();
                                    params.putString("show_from", "game_event");
                                    params.putString("level_stage", "" + info.getLevel() + "_" + info.getStage());
                                    params.putString("pic_info", p.getIdWithMode(g));
                                    params.putString("event_id", "" + eventEntity.eventId);
                                    // finished_count comes from countSpecialEverCompletedStages
                                    // and so includes the row inserted just above.
                                    params.putString("finished_count", "" + DatabaseManager.instance.getStageDao().countSpecialEverCompletedStages());
                                    if (eventPic > 0) {
                                        // pic num on post card
                                        params.putString("finish_postcard", "" + eventPic);
                                    }
                                    Analyze.trackUI("scr_event_complete", params);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        try {
                            // Fill progress is refreshed from the board's pixIndexMap only when
                            // the game is not paused and a board exists.
                            if (!fragment.gameController.isPaused() && fragment.gameController.getGameBoard() != null) {
                                puzzle.updateFillProgressList(fragment.gameController.getGameBoard().pixIndexMap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 生成下一个的新数据
                        boolean canInjectNewData = false;

                        // Levels -1 through 3 qualify. For example, level 2 writes a copy at level
                        // 12, while level 4 writes none.
                        if (fragment.levelInfo != null && fragment.levelInfo.getLevel() >= -1 && fragment.levelInfo.getLevel() < 4) {
                            canInjectNewData = true;
                        }

                        if (canInjectNewData) {
                            try {
                                // The clone keeps the stage number but moves to level + 10 and
                                // takes the completeCount of any row already there, or 0. Its
                                // gameContent is the puzzle as JSON passed through
                                // StageUtils.encrypt; if that throws, gameContent keeps the cloned
                                // value.
                                StageEntity stageEntity2 = (StageEntity) stageEntity.clone();
                                stageEntity2.level += 10;
                                StageEntity oldStage = DatabaseManager.instance.getStageDao().getStageByLevelAndStage(stageEntity2.level, stageEntity2.stage);
                                if (oldStage != null) {
                                    stageEntity2.completeCount = oldStage.completeCount;
                                } else {
                                    stageEntity2.completeCount = 0;
                                }
                                try {
                                    Json json = new Json(JsonWriter.OutputType.json);
                                    stageEntity2.gameContent = StageUtils.encrypt(json.toJson(puzzle));
                                } catch (Exception ex) {

                                }
                                DatabaseManager.instance.getStageDao().insertStage(stageEntity2);
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }

                        // retry once when saving the stage failed
                        if (save < 0) {
                            // The retry waits 100 ms and calls saveStage again with
                            // outsideTaskBefore set, so a failure chain retries at most once.
                            // savePuzzleAsync below still runs for this attempt, so it is called
                            // again by the retry.
                            fragment.handler.postDelayed(() -> {
                                if (outsideTaskBefore || puzzle == null) return;
                                saveStage(level, stage, puzzle, true, silent, true);
                            }, 100);
                        }
                        fragment.savePuzzleAsync(puzzle, level, stage, completed, silent, outsideTaskBefore);
                    }
            );
        } else {
            // Unfinished saves skip the database and event work entirely.
            fragment.savePuzzleAsync(puzzle, level, stage, completed, silent, outsideTaskBefore);
        }
    }

    /**
     * Boards 20 or fewer cells wide never schedule the idle hint. In libGDX a zoom below 1 shows
     * less of the world, so the hint is scheduled only when the camera is zoomed in past 0.9 at
     * the moment this is called.
     */
    @Override
    public void attachCamera(final GameBoard board, final OrthographicCamera camera) {
        // idle 处理
        if (board.puzzle.getWidth() <= 20) {
            return;
        }

        if (camera.zoom < 0.9) {
            try {
                fragment.handler.postDelayed(() -> {
                    // This runs 5000 ms after posting and shows the hint only if
                    // board.lastInteractionTime is at least 4500 ms old by then, so a time
                    // refreshed after posting suppresses it.
                    if (System.currentTimeMillis() - board.lastInteractionTime < 4500)
                        return;

                    if (null == fragment.gameContainer) {
                        return;
                    }
                    // Another popup being open, or the game being paused, also cancels the
                    // automatic hint.
                    if (fragment.flHintPop.getVisibility() == View.VISIBLE
                            || fragment.flMistakePop.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    if (fragment.gameController.isPaused()) return;
                    // The true argument tells useHint that this is the automatic, idle-triggered
                    // hint.
                    fragment.useHint(true);
                }, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setListener(final GameScreen.StartMode event) {
        // The start mode is passed into InterstitialAfterCompleteRunnable, which runs through the
        // fragment's UI-thread queue.
        fragment.runOnUiThread(new InterstitialAfterCompleteRunnable(this, event));
    }

    @Override
    public void showPuzzle(boolean isClassicType, Puzzle puzzle) {
        // The only effect is refreshing the fragment's auto-complete state.
        PuzzleFragment.updateAutoComplete(fragment);
    }

    @Override
    public void unloadPuzzle(Puzzle puzzle) {
        // Auto fill is turned off on the puzzle and the fragment flag at once, on the calling
        // thread; only the view update is queued.
        puzzle.setAutoFill(false);
        fragment.isAutoFill = false;
        fragment.runOnUiThread(new AutoFillOffRunnable(this));
    }

    @Override
    public void showPixNumber(int pixNum, float pixViewHeight, float colOffsetOfPixView,
                           int positionX, int positionY) {
        // Places the number badge. The left margin centres it on positionX plus the column offset,
        // the top margin is positionY - 340 but no less than pixViewHeight - pixNumHeight, and the
        // scale is pixViewHeight / pixNumHeight. With pixNumHeight 100, pixViewHeight 150,
        // positionX 500, offset 0 and positionY 300, this gives left 450, top -40 raised to 50,
        // and scale 1.5.
        fragment.runOnUiThread(
                () -> {
                    if (fragment != null && fragment.flPixNum != null) {
                        if (fragment.flPixNum.getVisibility() != View.VISIBLE) {
                            fragment.flPixNum.setVisibility(View.VISIBLE);
                        }
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fragment.flPixNum.getLayoutParams();

                        layoutParams.leftMargin = (int) (positionX - fragment.pixNumHeight / 2 + colOffsetOfPixView);
                        float f = pixViewHeight / fragment.pixNumHeight;
                        int pixNumScaleLay = (int) (pixViewHeight - fragment.pixNumHeight);
                        layoutParams.topMargin = positionY - 340;
                        if (layoutParams.topMargin < pixNumScaleLay) {
                            // clamp to the minimum top margin
                            layoutParams.topMargin = pixNumScaleLay;
                        }

                        fragment.flPixNum.setLayoutParams(layoutParams);
                        // Scaling pivots on (pixNumHeight / 2, pixNumHeight), so the badge grows
                        // about that point instead of its centre.
                        fragment.flPixNum.setPivotX(fragment.pixNumHeight / 2);
                        fragment.flPixNum.setPivotY(fragment.pixNumHeight);
                        fragment.flPixNum.setScaleX(f);
                        fragment.flPixNum.setScaleY(f);
                        fragment.tvPixNum.setText(String.valueOf(pixNum));
                    }
                }
        );
    }

    @Override
    public boolean isPaused() {
        // The value is ScreenUtils.isWhiteWithStripe, the same flag saveStage maps to TH 1; the
        // controller's isPaused is a separate check used elsewhere in this class.
        return ScreenUtils.isWhiteWithStripe();
    }

    @Override
    public void reportSaveFailure(int level, int stage, int reason) {
        // Reason values other than 1 to 3 log nothing.
        switch (reason) {
            case 1:
                Analyze.trackUI("scr_game", "save_game_data_no", level + "_" + stage);
                break;
            case 2:
                Analyze.trackUI("scr_game", "save_game_success_status_fail", level + "_" + stage);
                break;
            case 3:
                Analyze.trackUI("scr_game", "save_game_data_fail", level + "_" + stage);
                break;

        }
    }

    @Override
    public void scheduleTick(long mills) {
        // After mills ms, the check goes to the fragment's postRunnable. It asks for one frame
        // only if the container still exists, the game is not paused and no touch is down. In
        // libGDX, requestRendering matters when continuous rendering is off.
        fragment.handler.postDelayed(
                () -> fragment.postRunnable(
                        () -> {
                            if (fragment.gameContainer == null) {
                                return;
                            }
                            if (fragment.gameController.isPaused() || Gdx.input.isTouched()) {
                                return;
                            }
                            Gdx.graphics.requestRendering();
                        }
                ),
                mills
        );
    }

    @Override
    public void showMistakePopup(Vector2 cellStart, Vector2 cellEnd, Vector2 anchor, int mistakesCountNow, int parentWidth, float pixSize) {
        fragment.runOnUiThread(
                () -> {
                    if (fragment.flMistakePop != null) {
                        fragment.flMistakePop.setVisibility(View.VISIBLE);

                        // The preview is hidden while the popup shows; setPreviewHidden can bring
                        // it back.
                        fragment.flPreview.setVisibility(View.GONE);

                        float refx = parentWidth / 2f;
                        float refy;
                        // 需要挪动修正的值
                        float fix = 0;

                        float pixPopMargin = fragment.getResources().getDimension(R.dimen.dp_85);
                        // Both arrows are reset first, so a centred cell does not keep an offset
                        // left over from an earlier showing.
                        fragment.imgMistakePopDownArrow.setTranslationX(0);
                        fragment.imgMistakePopUpArrow.setTranslationX(0);
                        // When the cell lies right of the centre, the popup anchors at cellStart.x.
                        // Within pixPopMargin of the right edge it is pulled left by fix, and the
                        // arrows are pushed right by fix + pixSize so they still point at the
                        // cell. For example, width 1000, margin 200 and cellStart.x 900 give fix
                        // 100, refx 800 and X 600.
                        if (refx < cellStart.x + pixSize) {
                            if (parentWidth - cellStart.x < pixPopMargin) {
                                fix = pixPopMargin - parentWidth + cellStart.x;
                                refx = cellStart.x - fix;
                            } else {
                                refx = cellStart.x;
                            }
                            fragment.imgMistakePopDownArrow.setTranslationX(fix + pixSize);
                            fragment.imgMistakePopUpArrow.setTranslationX(fix + pixSize);
                        } else if (refx > cellEnd.x - pixSize) {
                            if (cellEnd.x < pixPopMargin) {
                                fix = pixPopMargin - cellEnd.x;
                                refx = cellEnd.x + fix;
                            } else {
                                refx = cellEnd.x;
                            }
                            fragment.imgMistakePopUpArrow.setTranslationX(-fix - pixSize);
                            fragment.imgMistakePopDownArrow.setTranslationX(-fix - pixSize);
                        }
                        // Uses the singular string when the count is 1 and the plural one
                        // otherwise, formatted with the count.
                        String msg = String.format(fragment.getResources().getString(mistakesCountNow == 1 ? R.string.Oops_Mistake_Str : R.string.Oops_Mistakes_Str), mistakesCountNow);
                        fragment.tvShowMistake.setText(msg);
                        fragment.flMistakePop.setX(refx - fragment.getResources().getDimension(R.dimen.dp_85));
                        float popupHeightDiff = fragment.getResources().getDimension(R.dimen.dp_90);
                        // With room above (more than dp_90 + dp_2), the popup sits above the cell
                        // and shows the up arrow. Otherwise it is placed at the smaller of the
                        // container height and cellEnd.y and shows the down arrow.
                        if (cellStart.y > popupHeightDiff + fragment.getResources().getDimension(R.dimen.dp_2)) {
                            fragment.imgMistakePopUpArrow.setVisibility(View.VISIBLE);
                            fragment.imgMistakePopDownArrow.setVisibility(View.GONE);
                            refy = cellStart.y - fragment.getResources().getDimension(R.dimen.dp_90) - fragment.getResources().getDimension(R.dimen.dp_2);
                            fragment.flMistakePop.setY(refy);
                        } else {
                            fragment.imgMistakePopUpArrow.setVisibility(View.GONE);
                            fragment.imgMistakePopDownArrow.setVisibility(View.VISIBLE);
                            // Below the cell, the Y position is capped at the game container's
                            // height.
                            refy = Math.min(fragment.gameContainer.getHeight(), cellEnd.y);
                            fragment.flMistakePop.setY(refy);
                        }
                    }
                });
    }

    @Override
    public void showHintPopup(Vector2 cellStart, Vector2 cellEnd, Vector2 anchor, String hintContent, int parentWidth, float pixSize) {
        fragment.runOnUiThread(
                () -> {
                    if (fragment.flHintPop != null) {
                        fragment.flHintPop.setVisibility(View.VISIBLE);
                        fragment.flPreview.setVisibility(View.GONE);
                        fragment.tvShowHint.setText(hintContent);
                        // The hint popup follows anchor.x and is laid out dp_150 to the left of
                        // refx. Near the right edge refx is pulled back to parentWidth -
                        // popupWidth and the arrows shift right by fix; near the left edge refx is
                        // raised to popupWidth and the arrows shift left. For example, width 1000,
                        // popupWidth 150 and anchor 950 give fix 100, refx 850 and X 700.
                        float refx = anchor.x;
                        float popupWidth = fragment.getResources().getDimension(R.dimen.dp_150);
                        float fix = 0;
                        fragment.imgHintPopDownArrow.setTranslationX(fix);
                        fragment.imgHintPopUpArrow.setTranslationX(fix);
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
                        // Same vertical rule as the mistake popup but with dp_70: above the cell
                        // with the up arrow when there is room, otherwise at the smaller of the
                        // container height and cellEnd.y with the down arrow.
                        if (cellStart.y > popupHeightDiff + fragment.getResources().getDimension(R.dimen.dp_2)) {
                            fragment.imgHintPopUpArrow.setVisibility(View.VISIBLE);
                            fragment.imgHintPopDownArrow.setVisibility(View.GONE);
                            refy = cellStart.y - popupHeightDiff - fragment.getResources().getDimension(R.dimen.dp_2);
                            fragment.flHintPop.setY(refy);
                        } else {
                            fragment.imgHintPopUpArrow.setVisibility(View.GONE);
                            fragment.imgHintPopDownArrow.setVisibility(View.VISIBLE);
                            refy = Math.min(fragment.gameContainer.getHeight(), cellEnd.y);
                            fragment.flHintPop.setY(refy);
                        }
                    }
                });
    }

    @Override
    public void bindGame(final GameBoard board) {
        try {
            // The camera reset is delayed 1000 ms and runs only if the controller and its screen
            // still exist. The try covers only the posting.
            fragment.handler.postDelayed(
                    () -> {
                        if (fragment.gameController != null && fragment.gameController.screen != null) {
                            GameScreen s = (GameScreen) fragment.gameController.screen;
                            // undo the camera offset and zoom
                            GameGestureListener controller = s.gestureHandler;
                            // The camera is moved back by the stored offsets, with x negated and y
                            // as stored, before they are cleared, so a later translate does not
                            // apply them twice.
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
        // The completion runnable is queued straight away, independent of the delayed camera
        // reset.
        fragment.runOnUiThread(new PuzzleCompleteRunnable(this, board));
    }

    @Override
    public void onBlocksUnfilledByDrag(Puzzle puzzle, int drawNum) {
        // Drags that unfill 0 or 1 blocks are ignored entirely, including the action-data count.
        if (drawNum <= 1) {
            return;
        }
        puzzle.getPuzzleActionData().addUnFillBlockOnce();
        int gameMode = fragment.mode;
        try {
            Analyze.trackUI("act_game_play", "unfill_block_drag", puzzle.getLastStepInfo(gameMode));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Until the reminder flag is set, each drag of more than 2 blocks raises unfillDragCount.
        // Once the count reaches 2, the next drag of 2 or more sets the flag and shows the
        // double-tap reminder. For example, drags of 5, 2, 4 and 3 count to 1, skip, count to 2,
        // then show the reminder.
        if (!Prefs.getBoolean("unfillClickShowStatus", false)) {
            int dragTimes = Prefs.getInt("unfillDragCount", 0);
            if (dragTimes >= 2) {
                Prefs.putBoolean("unfillClickShowStatus", true);
                fragment.showDoubleTapRemind();
            } else {
                if (drawNum > 2) {
                    dragTimes++;
                    Prefs.putInt("unfillDragCount", dragTimes);
                }
            }
        }

    }

    @Override
    public void setTitleBarHidden(boolean hidden) {
        fragment.runOnUiThread(
                () -> {
                    if (fragment.titleBar == null) {
                        return;
                    }
                    if (hidden) {
                        if (fragment.titleBar != null) {
                            if (fragment.titleBar.getVisibility() == View.VISIBLE) {
                                // While the consume-live animation runs, its translationY follows
                                // the title bar: 0 when the bar hides and dp_60 when it shows.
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
    public void attachGame(GameBoard board, GameScreen gameScreen) {
        if (fragment == null) {
            return;
        }
        fragment.runOnUiThread(
                () -> {
                    if (fragment != null && fragment.flPreview != null) {
                        // Earlier children are removed so the frame holds a single preview.
                        // setPreviewHidden's child check and showPanel's getPreviewView both
                        // depend on that preview.
                        fragment.flPreview.removeAllViews();

                        float scale = (80 * ScreenUtils.getDensity(fragment.getContext())) / board.puzzle.getHeight();
                        PixPreview pixPreview = new PixPreview(
                                fragment.getContext(),
                                board,
                                gameScreen);
                        FrameLayout.LayoutParams previewParam =
                                new FrameLayout.LayoutParams(
                                        (int) (gameScreen.board.gridWidth * scale),
                                        (int) (gameScreen.board.gridHeight * scale));
                        int margin = (int) (ScreenUtils.getDensity(fragment.getContext()) * 10);
                        previewParam.setMargins(margin, margin, margin, margin);
                        fragment.flPreview.addView(pixPreview);
                    }
                }
        );
    }

    @Override
    public void showPanel(CameraOffset viewport) {
        fragment.runOnUiThread(() -> {
            // Only a visible preview is updated: the viewport is turned into a rectangle by
            // PixPreview.getRect and passed to onVisibleRectChanged. Any other view returned by
            // getPreviewView is left alone.
            if (fragment.flPreview != null && fragment.flPreview.getVisibility() == View.VISIBLE) {
                View view = PuzzleFragment.getPreviewView(fragment);
                if (view instanceof PixPreview) {
                    PixPreview pixPreview = (PixPreview) view;
                    pixPreview.onVisibleRectChanged(pixPreview.getRect(viewport));
                }
            }
        });
    }


}
