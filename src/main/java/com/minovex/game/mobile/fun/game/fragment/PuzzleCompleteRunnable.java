package com.minovex.game.mobile.fun.game.fragment;

import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;

import base.kit.game.core.GameEngine;
import base.kit.game.core.data.GameProgress;
import base.kit.game.core.data.GameSettings;
import base.kit.game.core.db.dao.StageDao;
import base.kit.game.core.db.manager.DataManager;
import base.kit.game.core.input.GestureEvent;
import base.kit.game.core.screen.GameScreen;
import base.kit.game.core.screen.InteractionMode;
import base.kit.game.core.screen.ScreenRenderer;
import base.kit.game.core.util.Analytics;
import base.kit.game.core.util.ChannelUtil;
import base.kit.util.storage.Prefs;

/**
 * Run this when game is completed
 */
public class PuzzleCompleteRunnable implements Runnable {
    public final PuzzleFragment.GameCallback owner;
    public final GestureEvent gestureEvent;
    public PuzzleCompleteRunnable(PuzzleFragment.GameCallback owner, GestureEvent gestureEvent) {
        this.owner = owner;
        this.gestureEvent = gestureEvent;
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
        if (owner.fragment.gameType == 1 && owner.fragment.puzzle.getLevel() != -1 && !GameSettings.isVip()) {
            Prefs.putBoolean("SP_EVER_COMPLETE_CHALLENGE_GAME", true);
        }

        // Read before the delayed step so the analytics below use the level that was just
        // finished.
        int finishLevel = owner.fragment.puzzle.getLevel();

        gestureEvent.isFinished = true;
        gestureEvent.finish();

        owner.fragment.gameEngine.stageData.setFinished(true);

        owner.fragment.hideHintView();

        long delay = gestureEvent.getDelay();
        // Runs after the gesture delay. It returns if the cover view is gone, and does nothing if
        // the engine is null or released.
        owner.fragment.handler.postDelayed(() -> {
            if (owner.fragment.flCompleteCover == null) {
                return;
            }
            final GameEngine gameEngine = owner.fragment.gameEngine;
            if (gameEngine != null  && !gameEngine.isReleased()) {
                // Input is off and rendering is on demand from here, so the finished board no
                // longer reacts.
                gameEngine.getInput().setEnabled(false);
                owner.fragment.autoCompleteLL.setVisibility(View.GONE);
                Gdx.graphics.setContinuousRendering(false);

                // reset the camera zoom and pan offset
                ScreenRenderer renderer = ((GameScreen) gameEngine.screen).renderer;
                OrthographicCamera camera = renderer.camera;
                camera.zoom = 1.4285715f;
                // Undoes the pan: x moves by -offsetX and y by +offsetY. For example, offsets (20,
                // 10) give translate(-20, 10). The offsets are then zeroed so the pan is not
                // undone twice.
                camera.translate(-renderer.offsetX, renderer.offsetY);
                renderer.offsetX = 0.0f;
                renderer.offsetY = 0.0f;

                owner.fragment.flCompleteCover.setVisibility(View.GONE);
                owner.fragment.debugFinish.setVisibility(View.GONE);
                owner.fragment.debugGuide.setVisibility(View.GONE);
                owner.fragment.debugGallery.setVisibility(View.GONE);
                owner.fragment.debugHide.setVisibility(View.GONE);
                owner.fragment.gameBgView.setVisibility(View.GONE);
                owner.fragment.flPreview.removeAllViews();
                owner.fragment.flPreview.setVisibility(View.GONE);
                owner.fragment.titleBar.setVisibility(View.INVISIBLE);
                owner.fragment.actionLayout.setVisibility(View.INVISIBLE);

                owner.fragment.resetViews();

                owner.fragment.llHarts.setVisibility(View.INVISIBLE);
                owner.fragment.llClassic.setVisibility(View.INVISIBLE);

                owner.fragment.gameContainer.setVisibility(View.INVISIBLE);
                owner.fragment.gameCompleteView.setup(owner.fragment.entryType, owner.fragment.puzzle, owner.fragment.gameType, owner.fragment.stageIndex);
            }
        }, delay);

        // Runs at once, before the delayed block.
        gestureEvent.mode = InteractionMode.DRAW;
        owner.fragment.updateStatus();


        // Analytics only: any exception is printed and never stops the calls after the block.
        try {
            int count = GameProgress.get().getFinishedCount();
            Analytics.logEvent("scr_game_complete", "finished_count", count + "");
            // Channel A only. Counts 2 to 5 map to success2 to success5; a count of 1 or 6 and up
            // sends nothing.
            if (count > 1 && count < 6) {
                if(ChannelUtil.isChannelA()){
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
                        Analytics.sendEvent(flyerEvent);
                        Analytics.logEventParams(flyerEvent,new String[]{});
                    }
                }
            }
            // Levels 900 to 902 on channel C. The event is sent once, when the database holds at
            // least 2 finished stages; the pref then blocks repeats.
            if(finishLevel == 900 || finishLevel == 901 || finishLevel == 902){
                if(ChannelUtil.isChannelC()){
                    if(!Prefs.getBoolean("grt_1r_event_success2",false)){
                        if(((StageDao) DataManager.getDatabase()).getFinishedCount() >= 2){
                            Analytics.sendEvent("grt_1r_event_success2");
                            Analytics.logEventParams("grt_1r_event_success2",new String[]{});
                            Prefs.putBoolean("grt_1r_event_success2",true);
                        }
                    }
                }
            }
            // Levels 1000 and up. Channel A sends an event on the first and second completion.
            // Channel C only records the first and sends on the second. Later completions send
            // nothing.
            if(finishLevel >= 1000){
                if(ChannelUtil.isChannelA()){
                    if(!Prefs.getBoolean("SP_FLYER_FIRST_COMPLETE_DC", false)){
                        Analytics.sendEvent("grt_1r_dc_success");
                        Analytics.logEventParams("grt_1r_dc_success",new String[]{});
                        Prefs.putBoolean("SP_FLYER_FIRST_COMPLETE_DC", true);
                    }else if(!Prefs.getBoolean("SP_FLYER_SECOND_COMPLETE_DC", false)){
                        Analytics.sendEvent("grt_1r_dc_success2");
                        Analytics.logEventParams("grt_1r_dc_success2",new String[]{});
                        Prefs.putBoolean("SP_FLYER_SECOND_COMPLETE_DC", true);
                    }
                }else if(ChannelUtil.isChannelC()){
                    if(!Prefs.getBoolean("SP_FLYER_FIRST_COMPLETE_DC", false)){
                        Prefs.putBoolean("SP_FLYER_FIRST_COMPLETE_DC", true);
                    }else if(!Prefs.getBoolean("SP_FLYER_SECOND_COMPLETE_DC", false)){
                        Analytics.sendEvent("grt_1r_dc_success2");
                        Analytics.logEventParams("grt_1r_dc_success2",new String[]{});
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
            com.facebook.internal.v.b.c("grt_3r_dc_success4", 4);
        } else {
            com.facebook.internal.v.b.c("grt_3r_success18", 18);
        }
        if(finishLevel>=1000000) {
            com.facebook.internal.v.b.c("grt_3r_event_success25", 25);
        }
    }
}
