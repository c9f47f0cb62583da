package com.minovex.game.mobile.fun.game.fragment;

import app.ads.helper.AdUtils;

import android.view.View;

import com.minovex.common.analyze.Analyze;

import app.color.CountdownUtil;
import app.color.LevelSelector;
import app.game.GameController;
import app.game.fragment.action.GameCompleteRunnable;
import app.game2.GameBoard;
import app.progress.GamePrefs;
import app.common.Prefs;

/**
 * Run this when game is completed
 */
public class PuzzleCompleteRunnable implements Runnable {
    public final PuzzleFragmentListener owner;
    public final GameBoard board;
    public PuzzleCompleteRunnable(PuzzleFragmentListener owner, GameBoard board) {
        this.owner = owner;
        this.board = board;
    }

    @Override
    public void run() {
        if (owner.fragment.flCompleteCover != null) {
            owner.fragment.flCompleteCover.setVisibility(View.VISIBLE);
            owner.fragment.llHarts.setVisibility(View.INVISIBLE);
            owner.fragment.llClassic.setVisibility(View.INVISIBLE);
        }

        // Set only for gameType 1 with a real level (not -1) and a non-VIP player. It is never
        // cleared here.
        if (owner.fragment.mode == 1 && owner.fragment.levelInfo.getLevel() != -1 && !GamePrefs.isFeatureEnabled()) {
            Prefs.putBoolean("SP_EVER_COMPLETE_CHALLENGE_GAME", true);
        }

        // Read before the delayed step so the analytics below use the level that was just
        // finished.
        int finishLevel = owner.fragment.levelInfo.getLevel();

        board.finished = true;
        board.lockedFlag = true;

        owner.fragment.gameController.currentLevel.setFinished(true);

        owner.fragment.hideHintPop();

        long delay = board.getAnimDuration();
        // Runs after the gesture delay. It returns if the cover view is gone, and does nothing if
        // the engine is null or released; GameCompleteRunnable then turns the board into the
        // completion view.
        owner.fragment.handler.postDelayed(() -> {
            if (owner.fragment.flCompleteCover == null) {
                return;
            }
            final GameController gameEngine = owner.fragment.gameController;
            if (gameEngine != null  && !gameEngine.isReleased()) {
                new GameCompleteRunnable(owner).run();
            }
        }, delay);

        // Runs at once, before the delayed block.
        board.guideActive = false;
        owner.fragment.stopHintTimer();


        // Analytics only: any exception is printed and never stops the calls after the block.
        try {
            int count = LevelSelector.countCompletedStages();
            Analyze.trackUI("scr_game_complete", "finished_count", count + "");
            // First day after install only. Counts 2 to 5 map to success2 to success5; a count of 1 or 6 and up
            // sends nothing.
            if (count > 1 && count < 6) {
                if(CountdownUtil.isInstalledWithin1Day()){
                    String flyerEvent = null;
                    if(count == 2){
                        flyerEvent = "grt_1r_success2";
                    } else if(count == 3){
                        flyerEvent = "grt_1r_success3";
                    } else if(count == 4){
                        flyerEvent = "grt_1r_success4";
                    } else if(count == 5){
                        flyerEvent = "grt_1r_success5";
                    }
                    if(flyerEvent != null){
                        AdUtils.checkGrt1Check(flyerEvent);
                        Analyze.trackUI(flyerEvent);
                    }
                }
            }
            // Levels 900 to 902 in the first three days after install. The event is sent once, when the database holds at
            // least 2 finished stages; the pref then blocks repeats.
            if(finishLevel == 900 || finishLevel == 901 || finishLevel == 902){
                if(CountdownUtil.isInstalledWithin3Days()){
                    if(!Prefs.getBoolean("grt_1r_event_success2",false)){
                        if(LevelSelector.countCompletedStages() >= 2){
                            AdUtils.checkGrt1Check("grt_1r_event_success2");
                            Analyze.trackUI("grt_1r_event_success2");
                            Prefs.putBoolean("grt_1r_event_success2",true);
                        }
                    }
                }
            }
            // Levels 1000 and up. The first day after install sends an event on the first and second completion.
            // Later, within three days, it only records the first and sends on the second. Later completions send
            // nothing.
            if(finishLevel >= 1000){
                if(CountdownUtil.isInstalledWithin1Day()){
                    if(!Prefs.getBoolean("SP_FLYER_FIRST_COMPLETE_DC", false)){
                        AdUtils.checkGrt1Check("grt_1r_dc_success");
                        Analyze.trackUI("grt_1r_dc_success");
                        Prefs.putBoolean("SP_FLYER_FIRST_COMPLETE_DC", true);
                    }else if(!Prefs.getBoolean("SP_FLYER_SECOND_COMPLETE_DC", false)){
                        AdUtils.checkGrt1Check("grt_1r_dc_success2");
                        Analyze.trackUI("grt_1r_dc_success2");
                        Prefs.putBoolean("SP_FLYER_SECOND_COMPLETE_DC", true);
                    }
                }else if(CountdownUtil.isInstalledWithin3Days()){
                    if(!Prefs.getBoolean("SP_FLYER_FIRST_COMPLETE_DC", false)){
                        Prefs.putBoolean("SP_FLYER_FIRST_COMPLETE_DC", true);
                    }else if(!Prefs.getBoolean("SP_FLYER_SECOND_COMPLETE_DC", false)){
                        AdUtils.checkGrt1Check("grt_1r_dc_success2");
                        Analyze.trackUI("grt_1r_dc_success2");
                        Prefs.putBoolean("SP_FLYER_SECOND_COMPLETE_DC", true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Levels 1001 to 999999 take the first call. All others, including 1000 and 1000000 and
        // up, take the second; 1000000 and up also take the third.
        if(finishLevel> 1000 && finishLevel < 1000000) {
            AdUtils.traceCount("grt_3r_dc_success4", 4);
        } else {
            AdUtils.traceCount("grt_3r_success18", 18);
        }
        if(finishLevel>=1000000) {
            AdUtils.traceCount("grt_3r_event_success25", 25);
        }
    }
}
