/*
 * Swaps a finished puzzle's playing board for the completion panel, and must run on the main
 * thread because it changes views. It stops continuous rendering, resets the board camera and
 * hides the playing views. It then fills the fragment's GameCompleteView: the daily bonus-ad
 * state, the daily challenge record, panel and button visibility by entrance type, event styling,
 * and a scaled preview of the board with a replay button. Nothing is done unless the fragment has
 * a complete cover and its controller exists and is not loading. The view's own controller is then
 * checked again before the panel is filled.
 */
package app.game.fragment.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.bean.GameEntranceType;
import com.minovex.game.mobile.bean.LevelInfo;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.data.entity.DailyChallengeEntity;
import com.minovex.game.mobile.data.entity.EventEntity;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;
import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;
import com.minovex.game.mobile.widget.StageAdapterView;

import java.util.Calendar;

import app.ads.helper.AdUtils;
import app.color.AdsUtil;
import app.color.BoardLayout;
import app.color.ScreenUtils;
import app.color.StageUtils;
import app.color.TranslationUtil;
import app.common.Prefs;
import app.database.DatabaseManager;
import app.game.GameController;
import app.game.complete.action.AnimationEndListener;
import app.game.complete.action.ReplayAnimationTask;
import app.game.complete.action.StatsClickListener;
import app.game.control.GameGestureListener;
import app.game.control.GameScreen;
import app.game2.HintSettings;
import app.progress.GamePrefs;
import app.progress.StageRepository;
import app.progress.TrophyHelper;
import app.render.RenderConfig;
import app.stage.dao.DailyChallengeDao;
import app.util.AnimationUtils2;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public final class GameCompleteRunnable implements Runnable {
    /**
     * Gives access to the PuzzleFragment through its fragment field; every view and value used in
     * run is read from that fragment or its GameCompleteView.
     */
    public final PuzzleFragmentListener fragmentTask;

    @Override // java.lang.Runnable
    public final void run() {
        PuzzleFragment fragment = this.fragmentTask.fragment;
        // A null complete cover or a controller that is still loading makes the whole run a no-op,
        // so the board stays as it is.
        if (fragment.flCompleteCover != null) {
            GameController controller = fragment.gameController;
            if (controller != null && !controller.isLoading()) {
                HintSettings.getInstance().playEnabled = false;
                fragment.autoCompleteLL.setVisibility(View.GONE);
                // With continuous rendering off, libGDX draws only when a render is requested, so
                // the board stops redrawing every frame while the panel is up.
                Gdx.graphics.setContinuousRendering(false);
                // Reset the board camera to its default zoom and position
                GameGestureListener cameraController = ((GameScreen) fragment.gameController.screen).gestureHandler;
                OrthographicCamera camera = cameraController.camera;
                camera.zoom = 1.4285715F;
                // Undoes the pan stored in the gesture listener, with x negated and y as stored;
                // for example, offsetX 30 and offsetY 12 give translate(-30, 12). Zeroing both
                // offsets afterwards keeps a later reset from applying the same pan twice.
                camera.translate(-cameraController.offsetX, cameraController.offsetY);
                cameraController.offsetX = 0.0F;
                cameraController.offsetY = 0.0F;
                fragment.flCompleteCover.setVisibility(View.GONE);
                fragment.debugFinish.setVisibility(View.GONE);
                fragment.debugGuide.setVisibility(View.GONE);
                fragment.debugGallery.setVisibility(View.GONE);
                fragment.debugHide.setVisibility(View.GONE);
                fragment.gameBgView.setVisibility(View.GONE);
                fragment.flPreview.removeAllViews();
                fragment.flPreview.setVisibility(View.GONE);
                fragment.titleBar.setVisibility(View.INVISIBLE);
                fragment.actionLayout.setVisibility(View.INVISIBLE);
                // Receives the fragment's current puzzle and runs in the middle of the hiding
                // steps, so it sees the title bar and action layout already invisible.
                fragment.resetViews(fragment.puzzle);
                fragment.llHarts.setVisibility(View.INVISIBLE);
                fragment.llClassic.setVisibility(View.INVISIBLE);
                fragment.gameContainer.setVisibility(View.INVISIBLE);
                GameCompleteView gameCompleteView = fragment.gameCompleteView;
                // These four values are copied out once and passed on to the view fields, trackers
                // and listeners below; mode travels as bonusType and ends up in picId.
                int entranceType = fragment.entranceType;
                LevelInfo levelInfo = fragment.levelInfo;
                int bonusType = fragment.mode;
                long eventId = fragment.eventId;
                // The view checks its own controller a second time; if that one is null or
                // loading, the playing views above stay hidden and the panel is not shown.
                if (!(gameCompleteView.gameController == null || gameCompleteView.gameController.isLoading())) {
                    gameCompleteView.setVisibility(View.VISIBLE);
                    // The bonus ad counter restarts each day
                    Calendar instance = Calendar.getInstance();
                    // Calendar fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH, so
                    // the key has the form year_month_day and changes once per calendar day.
                    String str = instance.get(1) + "_" + instance.get(2) + "_" + instance.get(5);
                    // On the first completion of a new day, the stored date is replaced and the
                    // counter is set back to 0. Nothing in this method increments it.
                    if (!str.equals(Prefs.getString("BONUS_ADS_DATE"))) {
                        Prefs.putString("BONUS_ADS_DATE", str);
                        Prefs.putInt("BONUS_ADS_TIMES", 0);
                    }
                    // The counter check is inclusive, so values 0 through 10 still allow the bonus
                    // and 11 blocks it. The rewarded placement must also report ready for
                    // "complete".
                    gameCompleteView.hasBonusAds = Prefs.getInt("BONUS_ADS_TIMES", 0) <= 10 && AdsUtil.isPlacementReady("HappyPixeld_Android_Reward", "complete");
                    gameCompleteView.binding.mainPanel.setVisibility(View.VISIBLE);
                    // Entrance type 2 is also the one tracked as "game_dc" below; it marks the
                    // challenge date completed in the database.
                    if (2 == entranceType) {
                        int month = levelInfo.getMonth();
                        int stage = gameCompleteView.gameController.currentLevel.getStage();
                        // With isDailyChallenge, today's year, month and day replace the year,
                        // the level's month and the stage passed to LocalDate.of.
                        if (gameCompleteView.puzzleFragment.isDailyChallenge) {
                            gameCompleteView.puzzleFragment.challengeYear = org.threeten.bp.LocalDate.now().getYear();
                            month = org.threeten.bp.LocalDate.now().getMonthValue();
                            stage = org.threeten.bp.LocalDate.now().getDayOfMonth();
                        }
                        // Outside a daily challenge, the date comes from challengeYear, the
                        // level's month and the stage number used as the day. LocalDate.of throws
                        // if that stage is not a valid day of the month, and that exception is not
                        // caught here.
                        org.threeten.bp.LocalDate date = org.threeten.bp.LocalDate.of(gameCompleteView.puzzleFragment.challengeYear, month, stage);
                        DatabaseManager databaseManager = DatabaseManager.instance;
                        DailyChallengeDao dailyChallengeDao = databaseManager.getDailyChallengeDao();
                        int dateYear = date.getYear();
                        short dateMonth = (short) date.getMonthValue();
                        short dateDay = (short) date.getDayOfMonth();
                        DailyChallengeEntity findByDate = dailyChallengeDao.findByDate(dateYear, dateMonth, dateDay);
                        // Each date has at most one looked-up row: a new row is inserted already
                        // completed with the next game mode, and an existing row is only flagged
                        // completed and updated.
                        if (findByDate == null) {
                            findByDate = new DailyChallengeEntity(date.getYear(), date.getMonthValue(), date.getDayOfMonth(), true, GamePrefs.getNextGameMode());
                            databaseManager.getDailyChallengeDao().insert(findByDate);
                        } else {
                            findByDate.isCompleted = true;
                            databaseManager.getDailyChallengeDao().update(findByDate);
                        }
                        // Shows the localized month name followed by the day, taken from the same
                        // date that was stored.
                        gameCompleteView.binding.starText.setText(TrophyHelper.getMonthName(gameCompleteView.getContext(), date.getMonth().getValue()) + " " + date.getDayOfMonth());
                    }
                    // Only fixed-level mode with entrance type 0 or 3 gets the next-level label;
                    // every other case gets the new-game label.
                    if (GamePrefs.isFixedLevels() && (entranceType == 0 || entranceType == 3)) {
                        gameCompleteView.binding.secondButton.setText(R.string.next_level);
                    } else {
                        gameCompleteView.binding.secondButton.setText(R.string.New_Game);
                    }
                    gameCompleteView.entranceType = entranceType;
                    gameCompleteView.eventId = eventId;
                    gameCompleteView.levelInfo = levelInfo;
                    gameCompleteView.picId = bonusType;
                    gameCompleteView.levelName = levelInfo.getName();
                    Puzzle puzzle = gameCompleteView.gameController.getGameBoard().puzzle;
                    // The bottom frame is shown only when the bonus ad is available. Bonus type 2
                    // selects the Double_Bonus title, and any other value selects the hint title.
                    if (gameCompleteView.hasBonusAds) {
                        gameCompleteView.binding.bottomFrame.setVisibility(View.VISIBLE);
                        if (bonusType == 2) {
                            gameCompleteView.binding.titleText.setText(R.string.Double_Bonus);
                        } else {
                            gameCompleteView.binding.titleText.setText(R.string.Double_bonus_hint);
                        }
                    } else {
                        gameCompleteView.binding.bottomFrame.setVisibility(View.GONE);
                    }
                    // Entrance type 1 is tracked as "practice".
                    if (1 == entranceType) {
                        AdUtils.trackGameComplete("scr_practice_complete", "practice", puzzle, levelInfo, bonusType);
                        // Once no special stage is left uncompleted, the practice flag is cleared
                        // and the second button is offered. Otherwise the overlay panel replaces
                        // it.
                        if (StageRepository.getInstance().getFirstUncompletedSpecialStage() == null) {
                            Prefs.putBoolean("SP_KEY_SHOW_PRACTISE", false);
                            gameCompleteView.binding.scoreText.setText(R.string.Picture_Completed);
                            gameCompleteView.binding.rightPanel.setVisibility(View.GONE);
                            gameCompleteView.binding.thirdButton.setVisibility(View.GONE);
                            gameCompleteView.binding.secondButton.setVisibility(View.VISIBLE);
                            gameCompleteView.binding.overlayPanel.setVisibility(View.GONE);
                            gameCompleteView.binding.timeText.setVisibility(View.VISIBLE);
                            gameCompleteView.binding.leftPanel.setVisibility(View.VISIBLE);
                            // The expanded layout is used only when the milestone is reached and
                            // no stage is completed yet; either other condition gives the compact
                            // layout.
                            if (StageUtils.hasCompletedStage() || !StageUtils.hasReachedMilestone()) {
                                gameCompleteView.applyCompactLayout();
                            } else {
                                gameCompleteView.applyExpandedLayout();
                            }
                        } else {
                            gameCompleteView.binding.scoreText.setText(R.string.Picture_Completed);
                            gameCompleteView.binding.rightPanel.setVisibility(View.GONE);
                            gameCompleteView.binding.thirdButton.setVisibility(View.GONE);
                            gameCompleteView.binding.secondButton.setVisibility(View.GONE);
                            gameCompleteView.binding.overlayPanel.setVisibility(View.VISIBLE);
                            gameCompleteView.binding.timeText.setVisibility(View.VISIBLE);
                            gameCompleteView.binding.leftPanel.setVisibility(View.VISIBLE);
                            gameCompleteView.applyCompactLayout();
                        }
                        // For entrance type 1 this hides the bottom frame after it was set above,
                        // so practice never shows the bonus frame even when hasBonusAds is true.
                        gameCompleteView.binding.bottomFrame.setVisibility(View.GONE);
                    } else if (2 == entranceType) {
                        AdUtils.trackGameComplete("scr_dc_complete", "game_dc", puzzle, levelInfo, bonusType);
                        gameCompleteView.binding.scoreText.setText(R.string.Daily_Completed);
                        gameCompleteView.binding.rightPanel.setVisibility(View.VISIBLE);
                        gameCompleteView.binding.thirdButton.setVisibility(View.VISIBLE);
                        gameCompleteView.binding.secondButton.setVisibility(View.GONE);
                        gameCompleteView.binding.overlayPanel.setVisibility(View.GONE);
                        gameCompleteView.binding.leftPanel.setVisibility(View.GONE);
                        gameCompleteView.binding.timeText.setVisibility(View.GONE);
                        // The third button is emphasized only when no bonus ad competes with it.
                        if (gameCompleteView.hasBonusAds) {
                            gameCompleteView.binding.thirdButton.emphasize(false);
                        } else {
                            gameCompleteView.binding.thirdButton.emphasize(true);
                        }
                        gameCompleteView.applyCompactLayout();
                    } else if (4 == entranceType) {
                        AdUtils.trackGameComplete("scr_collection_complete", "collection", puzzle, levelInfo, bonusType);
                        gameCompleteView.binding.scoreText.setText(R.string.Picture_Completed);
                        gameCompleteView.binding.rightPanel.setVisibility(View.GONE);
                        gameCompleteView.binding.secondButton.setVisibility(View.GONE);
                        gameCompleteView.binding.overlayPanel.setVisibility(View.GONE);
                        gameCompleteView.binding.thirdButton.setVisibility(View.GONE);
                        gameCompleteView.binding.leftPanel.setVisibility(View.GONE);
                        gameCompleteView.binding.timeText.setVisibility(View.GONE);
                        gameCompleteView.binding.completeButton.setVisibility(View.VISIBLE);
                        gameCompleteView.binding.checkFrame.setVisibility(View.GONE);
                        if (gameCompleteView.hasBonusAds) {
                            gameCompleteView.binding.completeButton.emphasize(false);
                        } else {
                            gameCompleteView.binding.completeButton.emphasize(true);
                        }
                        gameCompleteView.applyCompactLayout();
                    } else if (3 == entranceType) {
                        AdUtils.trackGameComplete("scr_collection_complete", "collection", puzzle, levelInfo, bonusType);
                        gameCompleteView.binding.scoreText.setText(R.string.Picture_Completed);
                        gameCompleteView.binding.rightPanel.setVisibility(View.GONE);
                        gameCompleteView.binding.secondButton.setVisibility(View.GONE);
                        gameCompleteView.binding.overlayPanel.setVisibility(View.GONE);
                        gameCompleteView.binding.thirdButton.setVisibility(View.GONE);
                        gameCompleteView.binding.leftPanel.setVisibility(View.GONE);
                        gameCompleteView.binding.timeText.setVisibility(View.VISIBLE);
                        gameCompleteView.binding.completeButton.setVisibility(View.VISIBLE);
                        gameCompleteView.binding.checkFrame.setVisibility(View.GONE);
                        if (gameCompleteView.hasBonusAds) {
                            gameCompleteView.binding.completeButton.emphasize(false);
                        } else {
                            gameCompleteView.binding.completeButton.emphasize(true);
                        }
                        gameCompleteView.applyCompactLayout();
                        if (GamePrefs.isFixedLevels()) {
                            gameCompleteView.binding.completeButton.setVisibility(View.GONE);
                            gameCompleteView.binding.secondButton.setVisibility(View.VISIBLE);
                            gameCompleteView.binding.leftPanel.setVisibility(View.VISIBLE);
                        }
                    } else if (GameEntranceType.isEvent(entranceType)) {
                        gameCompleteView.binding.timeText.setVisibility(View.GONE);
                        gameCompleteView.applyCompactLayout();
                        if (entranceType == 6) {
                            // In day mode the time text gets a white tint and a white icon; night
                            // mode keeps the defaults.
                            if (!ScreenUtils.isNightMode()) {
                                AnimationUtils2.applyTint(gameCompleteView, R.color.FFFFFFFF, gameCompleteView.binding.timeText);
                                gameCompleteView.binding.timeText.setCompoundDrawablesWithIntrinsicBounds(gameCompleteView.getResources().getDrawable(R.drawable.ic_collection_added_white), null, null, null);
                            }
                            gameCompleteView.binding.timeText.setVisibility(View.VISIBLE);
                            // The cover frame appears once challenge stages are completed. With a
                            // bonus ad, the root's bottom margin is also set to dp_5 while its
                            // other margins are kept.
                            if (GamePrefs.hasCompletedChallengeStages()) {
                                gameCompleteView.binding.coverFrame.setVisibility(View.VISIBLE);
                                if (gameCompleteView.hasBonusAds) {
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gameCompleteView.binding.rootLayout.getLayoutParams();
                                    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, (int) gameCompleteView.getResources().getDimension(R.dimen.dp_5));
                                    gameCompleteView.binding.rootLayout.setLayoutParams(layoutParams);
                                }
                            }
                        }
                        gameCompleteView.binding.scoreText.setText(R.string.Picture_Completed);
                        gameCompleteView.binding.rightPanel.setVisibility(View.GONE);
                        gameCompleteView.binding.thirdButton.setVisibility(View.GONE);
                        gameCompleteView.binding.secondButton.setVisibility(View.GONE);
                        gameCompleteView.binding.overlayPanel.setVisibility(View.GONE);
                        gameCompleteView.binding.leftPanel.setVisibility(View.GONE);
                    } else {
                        AdUtils.trackGameComplete("scr_game_complete", "game", puzzle, levelInfo, bonusType);
                        gameCompleteView.binding.scoreText.setText(R.string.Picture_Completed);
                        gameCompleteView.binding.rightPanel.setVisibility(View.GONE);
                        gameCompleteView.binding.thirdButton.setVisibility(View.GONE);
                        gameCompleteView.binding.overlayPanel.setVisibility(View.GONE);
                        gameCompleteView.binding.secondButton.setVisibility(View.VISIBLE);
                        gameCompleteView.binding.leftPanel.setVisibility(View.VISIBLE);
                        gameCompleteView.binding.timeText.setVisibility(View.VISIBLE);
                        if (StageUtils.hasCompletedStage() || !StageUtils.hasReachedMilestone()) {
                            gameCompleteView.applyCompactLayout();
                        } else {
                            gameCompleteView.applyExpandedLayout();
                        }
                        if (gameCompleteView.hasBonusAds) {
                            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) gameCompleteView.binding.rootLayout.getLayoutParams();
                            layoutParams2.setMargins(layoutParams2.leftMargin, layoutParams2.topMargin, layoutParams2.rightMargin, (int) gameCompleteView.getResources().getDimension(R.dimen.dp_5));
                            gameCompleteView.binding.rootLayout.setLayoutParams(layoutParams2);
                        }
                    }
                    // Shows the main panel again after the branches, whatever they did, and keeps
                    // the footer invisible so that it takes no space from the layout.
                    gameCompleteView.binding.footerPanel.setVisibility(View.INVISIBLE);
                    gameCompleteView.binding.mainPanel.setVisibility(View.VISIBLE);
                    // Any exception in the colour and event styling is caught and discarded, so
                    // the fade-in, preview and title below still run.
                    try {
                        if (GameEntranceType.isEvent(entranceType)) {
                            gameCompleteView.binding.scoreText.setTextColor(gameCompleteView.getResources().getColor(R.color.font_event_white));
                            gameCompleteView.binding.frameFour.setVisibility(View.VISIBLE);
                        } else {
                            // Non-event panels get the dark score colour, the page background, and
                            // hidden event-only frames; the cover frame shown for type 6 is hidden
                            // here too.
                            gameCompleteView.binding.scoreText.setTextColor(gameCompleteView.getResources().getColor(R.color.font4B4B4B));
                            gameCompleteView.binding.frameFour.setVisibility(View.GONE);
                            gameCompleteView.binding.coverFrame.setVisibility(View.GONE);
                            gameCompleteView.binding.mainPanel.setBackgroundColor(gameCompleteView.getResources().getColor(R.color.bg_page));
                        }
                        if (GameEntranceType.isEvent(entranceType)) {
                            // The event row is read from the database for its background image
                            // path.
                            EventEntity eventById = DatabaseManager.instance.getEventDao().getEventById(eventId);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // An inSampleSize of 2 decodes the image at half width and half
                            // height, so 1080x1920 becomes 540x960 with a quarter of the pixels.
                            options.inSampleSize = 2;
                            // Night mode uses fixed drawable backgrounds, and day mode uses the
                            // decoded event image. In both modes, whether a bonus ad is available
                            // decides between the gradient subtitle and the hint text.
                            if (ScreenUtils.isNightMode()) {
                                gameCompleteView.binding.mainPanel.setBackgroundResource(R.drawable.bg_dark_event);
                                gameCompleteView.binding.ringFrame.setBackground(null);
                                gameCompleteView.binding.glowFrame.setBackground(null);
                                gameCompleteView.binding.coverFrame.setBackgroundResource(R.drawable.bg_btn_200_36_234_67);
                                if (!gameCompleteView.hasBonusAds) {
                                    gameCompleteView.binding.frameFour.setBackgroundResource(R.drawable.bg_btn_200_36_234_67_gradient);
                                    gameCompleteView.binding.subtitleGradient.setVisibility(View.VISIBLE);
                                    gameCompleteView.binding.hintText.setVisibility(View.GONE);
                                } else {
                                    gameCompleteView.binding.frameFour.setBackgroundResource(R.drawable.bg_btn_200_36_234_67);
                                    gameCompleteView.binding.subtitleGradient.setVisibility(View.GONE);
                                    gameCompleteView.binding.hintText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Bitmap decodeFile = BitmapFactory.decodeFile(eventById.backgroundImage, options);
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(MyApplication.appContext.getResources(), decodeFile);
                                gameCompleteView.binding.mainPanel.setBackground(bitmapDrawable);
                                gameCompleteView.binding.frameFour.setBackground(null);
                                gameCompleteView.binding.glowFrame.setBackgroundResource(R.drawable.bg_event_action_btn);
                                gameCompleteView.binding.coverFrame.setBackground(null);
                                if (!gameCompleteView.hasBonusAds) {
                                    gameCompleteView.binding.ringFrame.setBackgroundResource(R.drawable.bg_event_action_btn_with_stroke);
                                    gameCompleteView.binding.subtitleGradient.setVisibility(View.VISIBLE);
                                    gameCompleteView.binding.hintText.setVisibility(View.GONE);
                                } else {
                                    gameCompleteView.binding.ringFrame.setBackgroundResource(R.drawable.bg_event_action_btn);
                                    gameCompleteView.binding.subtitleGradient.setVisibility(View.GONE);
                                    gameCompleteView.binding.hintText.setVisibility(View.VISIBLE);
                                    gameCompleteView.binding.bottomFrame.setBackground(null);
                                    gameCompleteView.binding.topFrame.setBackgroundResource(R.drawable.bg_event_action_btn_with_stroke);
                                }
                            }
                            // The two animations load from asset JSON files. An
                            // AnimationEndListener on the star animation lets the view react when
                            // it finishes.
                            gameCompleteView.binding.starAnimation.setAnimation("animi/completeBg/data1.json");
                            gameCompleteView.binding.sparkAnimation.setAnimation("animi/completeBg/data2.json");
                            gameCompleteView.binding.starAnimation.addAnimatorListener(new AnimationEndListener(gameCompleteView));
                        }
                    } catch (Exception unused) {
                    }
                    // The main panel starts fully transparent and fades to opaque over 1000 ms.
                    gameCompleteView.binding.mainPanel.setAlpha(0.0f);
                    AnimationUtils2.startWithDuration(gameCompleteView.binding.mainPanel.animate().alpha(1.0f), 1000L);
                    gameCompleteView.binding.burstAnimation.setImageAssetsFolder("animi/completed2/images/");
                    gameCompleteView.binding.burstAnimation.setAnimation("animi/completed2/data.json");
                    // Clearing dimFrame first keeps a repeated run from stacking a second preview
                    // and replay button on top of the old ones.
                    gameCompleteView.binding.dimFrame.removeAllViews();
                    BoardLayout boardLayout = ((GameScreen) gameCompleteView.gameController.screen).board;
                    int gridWidth = boardLayout.gridWidth;
                    int gridHeight = boardLayout.gridHeight;
                    // Takes the larger of the two shrink ratios, each grid size over that size
                    // plus 100. For example, with gridWidth 500 and gridHeight 800 the ratios are
                    // 0.833 and 0.889, so max is 0.889.
                    float max = Math.max((((float) gridWidth) * 1.0f) / ((float) (gridWidth + 100)), (((float) gridHeight) * 1.0f) / ((float) (gridHeight + 100)));
                    // The preview's cell size is the board cell width times that ratio; a
                    // cellWidth of 20 with max 0.889 gives about 17.78 px per cell.
                    float scale = ((float) boardLayout.cellWidth) * max;
                    gameCompleteView.stageAdapterView = new StageAdapterView(gameCompleteView.getContext(), gameCompleteView.gameController.getGameBoard(), scale, gameCompleteView.gameController.currentLevel.getLevel(), true, true);
                    // The preview is columns by rows cells at the scaled size, truncated to whole
                    // pixels. For example, 30 columns at 17.78 px give 533 px, plus a dp_10 margin
                    // on every side.
                    FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams((int) (((float) boardLayout.columns) * scale), (int) (((float) boardLayout.rows) * scale));
                    int dimensionPixelSize = gameCompleteView.getResources().getDimensionPixelSize(R.dimen.dp_10);
                    layoutParams3.setMargins(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
                    // The replay button is a 45dp square with 5dp padding and dp_10 margins from
                    // the left and bottom.
                    FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(gameCompleteView.getResources().getDimensionPixelSize(R.dimen.dp_45), gameCompleteView.getResources().getDimensionPixelSize(R.dimen.dp_45));
                    // Pins the replay button to the lower start corner.
                    layoutParams4.gravity = Gravity.START | Gravity.BOTTOM;
                    layoutParams4.setMargins(gameCompleteView.getResources().getDimensionPixelSize(R.dimen.dp_10), 0, 0, gameCompleteView.getResources().getDimensionPixelSize(R.dimen.dp_10));
                    gameCompleteView.burstImage = new ImageView(gameCompleteView.getContext());
                    gameCompleteView.burstImage.setImageDrawable(gameCompleteView.getResources().getDrawable(R.drawable.icon_replay));
                    gameCompleteView.burstImage.setPadding(gameCompleteView.getResources().getDimensionPixelSize(R.dimen.dp_5), gameCompleteView.getResources().getDimensionPixelSize(R.dimen.dp_5), gameCompleteView.getResources().getDimensionPixelSize(R.dimen.dp_5), gameCompleteView.getResources().getDimensionPixelSize(R.dimen.dp_5));
                    // The click listener gets the same entrance type, level and bonus type the
                    // panel was built with.
                    gameCompleteView.burstImage.setOnClickListener(new StatsClickListener(gameCompleteView, entranceType, levelInfo, bonusType));
                    // The board's top edge is shifted by RenderConfig.levelIndex before it is
                    // passed to scaledOffset.
                    float boardTop = ((float) boardLayout.boardTop) + RenderConfig.levelIndex;
                    // dimFrame's top margin is the scaled board offset minus dp_10, which is the
                    // same dp_10 used as the preview's own margin.
                    int topMargin = (int) (AnimationUtils2.scaledOffset(1.0f, max, boardLayout.gridWidth, boardTop) - ((float) gameCompleteView.getResources().getDimensionPixelSize(R.dimen.dp_10)));
                    FrameLayout.LayoutParams layoutParams5 = (FrameLayout.LayoutParams) gameCompleteView.binding.dimFrame.getLayoutParams();
                    layoutParams5.setMargins(0, topMargin, 0, 0);
                    gameCompleteView.binding.dimFrame.setLayoutParams(layoutParams5);
                    gameCompleteView.binding.dimFrame.addView(gameCompleteView.stageAdapterView, layoutParams3);
                    gameCompleteView.binding.dimFrame.addView(gameCompleteView.burstImage, layoutParams4);
                    // The replay button is added hidden. ReplayAnimationTask is posted to the main
                    // handler 50 ms later, after this layout has been queued.
                    gameCompleteView.burstImage.setVisibility(View.GONE);
                    MyApplication.mainHandler.postDelayed(new ReplayAnimationTask(gameCompleteView, entranceType), 50L);
                    // The space left for the board is the screen height minus 122dp, minus dp_50
                    // and minus the stored head height.
                    int screenHeight = ScreenUtils.getScreenHeight(gameCompleteView.getContext()) - ScreenUtils.dpToPx(gameCompleteView.getContext(), 122.0f) - ((int) gameCompleteView.getResources().getDimension(R.dimen.dp_50)) - GamePrefs.getHeadHeight();
                    // The board height is the scaled rows plus the top and bottom dp_10 margins.
                    int boardHeight = (int) (scale * boardLayout.rows + dimensionPixelSize * 2);
                    FrameLayout.LayoutParams layoutParams6 = (FrameLayout.LayoutParams) gameCompleteView.binding.bottomText.getLayoutParams();
                    // Centres the board in that space and raises the title by dp_16. For example,
                    // with 1200 px available and an 800 px board, the bottom margin is 200 px
                    // minus dp_16. The margin goes negative when the board is taller than the
                    // space.
                    layoutParams6.setMargins(0, 0, 0, ((screenHeight - boardHeight) / 2) - gameCompleteView.getResources().getDimensionPixelOffset(R.dimen.dp_16));
                    // The offset is 15% of the board height, so 120 px for an 800 px board. It is
                    // only stored in bottomOffset.
                    float textOffset = (((float) boardHeight) * 0.3f) / 2.0f;
                    String bottomTitle;
                    // An event's name is translated only after its expansion is downloaded;
                    // otherwise the raw level name is shown. Non-event levels are always
                    // translated.
                    if (GameEntranceType.isEvent(entranceType)) {
                        if (!DatabaseManager.instance.getEventDao().getEventById(eventId).isExpandDownloaded) {
                            bottomTitle = gameCompleteView.levelName;
                        } else {
                            bottomTitle = TranslationUtil.translate(gameCompleteView.levelName);
                        }
                    } else {
                        bottomTitle = TranslationUtil.translate(gameCompleteView.levelName);
                    }
                    gameCompleteView.binding.bottomText.setText(bottomTitle);
                    // getHeight and getBottom return values from dimFrame's last layout pass, not
                    // from the params and children set above.
                    gameCompleteView.binding.bottomText.setY((AnimationUtils2.scaledOffset((float) gameCompleteView.binding.dimFrame.getHeight(), 0.3f, 2.0f, (float) gameCompleteView.binding.dimFrame.getBottom()) - gameCompleteView.getResources().getDimension(R.dimen.dp_16)) - gameCompleteView.extraOffset);
                    gameCompleteView.bottomOffset = textOffset;
                }
            }
        }
    }

    /**
     * Keeps the listener only; all work happens when run is called.
     */
    public GameCompleteRunnable(PuzzleFragmentListener fragmentTask) {
        this.fragmentTask = fragmentTask;
    }
}
