/*
 * Records a finished stage and updates event progress. It loads the stage row, builds completion
 * analytics strings unless this is a replay, marks the row completed and saves it. It then checks
 * the level against three event levels derived from the fragment's event id, and saves an event
 * achievement when the finished count matches that event's target. A failed save is reported and a
 * puzzle reload is queued; early levels also store a copy ten levels higher holding the puzzle as
 * encrypted JSON. It ends by handing the puzzle to the fragment's asynchronous save.
 */
package app.game.fragment.action;

import android.os.Bundle;

import app.color.ScreenUtils;
import app.color.StageUtils;
import app.database.DatabaseManager;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.minovex.game.mobile.bean.LevelInfo;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.data.entity.EventEntity;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragmentListener;

public final class StageCompleteRunnable implements Runnable {
    public final PuzzleFragmentListener owner;
    public final int level;
    public final int stage;
    public final boolean replay;
    public final Puzzle puzzle;
    public final boolean completedNow;
    public final boolean fromMenu;
    public final boolean showAd;

    @Override
    public final void run() {
        PuzzleFragmentListener ownerListener = this.owner;
        int level = this.level;
        int stage = this.stage;
        boolean replay = this.replay;
        Puzzle puzzle = this.puzzle;
        boolean completedNow = this.completedNow;
        boolean fromMenu = this.fromMenu;
        boolean showAd = this.showAd;
        DatabaseManager db = DatabaseManager.instance;
        // The row is fetched before any branch, so the same row is updated and saved later whether
        // or not this is a replay.
        StageEntity entity = db.getStageDao().getStageByLevelAndStage(level, stage);
        // Replays skip building the completion analytics strings.
        if (!replay) {
            PuzzleFragment fragment = ownerListener.fragment;
            int gameMode = fragment.mode;
            LevelInfo info = fragment.levelInfo;
            try {
                String gameEventInfo = puzzle.getPuzzleActionData().generateEvent(info.getLevel(), info.getStage(), gameMode, puzzle.getId());

                // Theme code: night mode gives 2, the striped white theme 1 and anything else 0,
                // so a night-mode finish appends ",TH:2".
                String theme;
                if (ScreenUtils.isNightMode()) {
                    theme = "2";
                } else if (ScreenUtils.isWhiteWithStripe()) {
                    theme = "1";
                } else {
                    theme = "0";
                }
                gameEventInfo += ",TH:" + theme;

                Bundle params = new Bundle();
                params.putString("pic_complete_info", gameEventInfo);

                String checkEventInfo = puzzle.getPuzzleActionData().generateCheckInfo(info.getLevel(), info.getStage(), puzzle.getId());
                String livesEventInfo = puzzle.getPuzzleActionData().generateLivesInfo(info.getLevel(), info.getStage(), puzzle.getId());

                // The check and life details are added only when their generators return a
                // non-null string.
                if (checkEventInfo != null) {
                    params.putString("check_info", checkEventInfo);
                }
                if (livesEventInfo != null) {
                    params.putString("life_info", livesEventInfo);
                }

            } catch (Exception e) {
                // A failure while building these strings is only logged, and the stage is still
                // marked and saved below.
                e.printStackTrace();
            }
        }

        // A completion made now raises the completion count, while other runs set the
        // ever-completed flag instead. Both paths then mark the row completed.
        if (completedNow) {
            entity.completeCount++;
        } else {
            entity.isEverCompleted = true;
        }

        entity.isCompleted = true;

        // A negative result is treated below as a failed save and triggers the reload path.
        long result = DatabaseManager.instance.getStageDao().insertStage(entity);

        EventEntity entityEvent;
        int isResult;
        // The three event levels come from computeScore with keys 900, 901 and 902 and the
        // fragment's event id. A level that matches none of them skips the event logic.
        int score = StageUtils.computeScore(900, ownerListener.fragment.eventId);
        int score2 = StageUtils.computeScore(901, ownerListener.fragment.eventId);
        int score3 = StageUtils.computeScore(902, ownerListener.fragment.eventId);
        if (level == score || level == score2) {
            EventEntity eventEntity = DatabaseManager.instance.getEventDao().getEventById(ownerListener.fragment.eventId);
            int finished = DatabaseManager.instance.getEventDao().countEverCompletedStages(level);

            // For the first two event levels, the achievement is saved only when the level's
            // ever-completed count equals the event's first or second target. Short-circuiting
            // means saveEventAchieve is called only in that case. A result of zero or more sets
            // isResult to 1 or 2; anything else leaves -1.
            if (((level == score && eventEntity.firstStageCount == finished) || (level == score2 && eventEntity.secondStageCount == finished)) && ownerListener.fragment.saveEventAchieve(eventEntity, level) >= 0) {
                if (level == score) {
                    isResult = 1;
                } else {
                    isResult = 2;
                }
            } else {
                isResult = -1;
            }
            entityEvent = eventEntity;
        } else {
            entityEvent = null;
            isResult = -1;
        }

        // The third event level is checked on its own and can overwrite entityEvent and isResult.
        // When its count equals the third target, the event is marked completed and stored.
        // isResult becomes 3 only if the achievement save returned zero or more.
        if (level == score3) {
            entityEvent = DatabaseManager.instance.getEventDao().getEventById(ownerListener.fragment.eventId);
            int finished = DatabaseManager.instance.getEventDao().countEverCompletedStages(level);

            if (entityEvent.thirdStageCount == finished) {
                entityEvent.isCompleted = true;
                long progress = ownerListener.fragment.saveEventAchieve(entityEvent, level);
                DatabaseManager.instance.getEventDao().insertEvent(entityEvent);
                if (progress >= 0) {
                    isResult = 3;
                }
            }
        }

        boolean needLoadNewGame = false;

        // A failed stage save reports code 2 to the game listener and queues a reload. The
        // analytics block below runs only after a successful save of an event level that was not
        // completed now.
        if (result < 0) {
            ownerListener.fragment.gameListener.reportSaveFailure(level, stage, 2);
            needLoadNewGame = true;
        } else if (!completedNow && (entityEvent != null) && (level == score || level == score2 || level == score3)) {
            PuzzleFragment fragment = ownerListener.fragment;
            Puzzle currentPuzzle = fragment.puzzle;
            LevelInfo info = fragment.levelInfo;
            int gameMode = fragment.mode;
            try {
                Bundle params = new Bundle();
                params.putString("show_from", "game_event");
                params.putString("level_stage", info.getLevel() + "_" + info.getStage());
                params.putString("pic_info", currentPuzzle.getIdWithMode(gameMode));
                params.putString("event_id", "" + entityEvent.eventId);
                params.putString("finished_count", "" + DatabaseManager.instance.getStageDao().countSpecialEverCompletedStages());
                if (isResult > 0) {
                    params.putString("finish_postcard", "" + isResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Fill progress is refreshed from the board's pixel index map only when a board is
            // loaded. Errors here are logged and then ignored.
            if (!ownerListener.fragment.gameController.isLoading() && ownerListener.fragment.gameController.getGameBoard() != null) {
                puzzle.updateFillProgressList(ownerListener.fragment.gameController.getGameBoard().pixIndexMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Levels -1 through 3 also keep a clone under level + 10. For example, level 2 stage 5 is
        // copied to level 12 stage 5, keeping that row's stored completion count or starting it at
        // 0.
        if (ownerListener.fragment.levelInfo != null && ownerListener.fragment.levelInfo.getLevel() >= -1 && ownerListener.fragment.levelInfo.getLevel() < 4) {
            try {
                StageEntity stageEntity = (StageEntity) entity.clone();
                stageEntity.level += 10;
                StageEntity dbEntity = DatabaseManager.instance.getStageDao().getStageByLevelAndStage(stageEntity.level, stageEntity.stage);
                if (dbEntity != null) {
                    stageEntity.completeCount = dbEntity.completeCount;
                } else {
                    stageEntity.completeCount = 0;
                }
                try {
                    // The puzzle is serialized with libGDX Json in plain JSON mode and then passed
                    // through StageUtils.encrypt. If either step throws, the copy keeps the
                    // content cloned from the stage row.
                    Json json = new Json(JsonWriter.OutputType.json);
                    String gameContentJson = json.toJson(puzzle);
                    String encrypted = StageUtils.encrypt(gameContentJson);
                    stageEntity.gameContent = encrypted;
                } catch (Exception ignored) {
                }
                DatabaseManager.instance.getStageDao().insertStage(stageEntity);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        if (needLoadNewGame) {
            // The reload runs 100 ms later on the fragment's handler, so the asynchronous save
            // below has already been started by then.
            ownerListener.fragment.handler.postDelayed(new LoadPuzzleTask(ownerListener, replay, puzzle, level, stage, fromMenu), 100);
        }

        // This always runs last, even after a failed save, using the same replay, menu and ad
        // flags this task received.
        ownerListener.fragment.savePuzzleAsync(puzzle, level, stage, showAd, fromMenu, replay);
    }

    /**
     * replay and completedNow steer the branches above. fromMenu and showAd are only forwarded, to
     * the asynchronous save and, for fromMenu, also to the reload task.
     */
    public StageCompleteRunnable(PuzzleFragmentListener owner, int level, int stage, boolean replay, Puzzle puzzle, boolean completedNow, boolean fromMenu, boolean showAd) {
        this.owner = owner;
        this.level = level;
        this.stage = stage;
        this.replay = replay;
        this.puzzle = puzzle;
        this.completedNow = completedNow;
        this.fromMenu = fromMenu;
        this.showAd = showAd;
    }
}
