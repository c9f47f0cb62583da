/*
 * Checks the game mode screen, where the stored next-game mode (2 shown on the classic row, 1 on
 * the standard row) drives which check mark is visible. Each row click stores its mode, and a
 * stage saved afterwards is reported in that mode by AdUtils.getStageMode. The first change of
 * mode shows a ModeChangeTipsDialog, and later changes create no new dialog.
 */
package com.minovex.game.mobile.fun.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import app.ads.helper.AdUtils;
import app.common.Prefs;
import app.progress.GamePrefs;
import app.progress.StageRepository;
import app.setting.dialog.ModeChangeTipsDialog;

import com.minovex.game.mobile.StartTest;
import com.minovex.game.mobile.data.entity.StageEntity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Choosing the mode of the next game. */
@RunWith(RobolectricTestRunner.class)
public class GameModeActivityTest {

    @Before
    public void setUp() throws Exception {
        StartTest.waitForDatabase();
    }

    @After
    public void tearDown() {
        // The preferences are cached in a static field: the next test's application starts with its own.
        Prefs.preferences = null;
    }

    /** A stage not played yet, as the bundled puzzles are stored. */
    private static StageEntity freshStage(int level, int stage) {
        // The last value is 9_000_000 + level * 1000 + stage: level 1, stage 901 gives 9,001,901
        // and level 2, stage 902 gives 9,002,902. The two stages of the test therefore differ
        // while stage stays below 1000.
        StageEntity entity = new StageEntity(level, stage, false, "", "Test", 9_000_000L + level * 1000 + stage);
        // Stored through the repository before AdUtils.getStageMode is asked about its level and
        // stage.
        StageRepository.getInstance().saveStage(entity);
        return entity;
    }

    @Test
    public void chosenModeIsReadByTheNextGameAndTheTipShowsOnce() {
        // Stored before the screen is built, so the screen should open with the classic row
        // checked.
        Prefs.putInt("SP_KEY_NEXT_GAME_MODE", 2);
        GameModeActivity screen = Robolectric.buildActivity(GameModeActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.classic_checked.getVisibility());

        // The first change of mode, which is the one expected to bring up the tip dialog.
        screen.ll_standard_mode.performClick();
        assertEquals(1, GamePrefs.getNextGameMode());
        assertEquals(View.VISIBLE, screen.standard_checked.getVisibility());
        assertEquals(View.INVISIBLE, screen.classic_checked.getVisibility());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof ModeChangeTipsDialog);
        assertTrue(tip.isShowing());

        StageEntity next = freshStage(1, 901);
        // Standard (1) was chosen just before, so a stage saved now reports 1.
        assertEquals("a fresh stage is played in the chosen mode", 1, AdUtils.getStageMode(next.level, next.stage));

        // Switching back to classic stores 2, and the next saved stage reports 2 in turn.
        screen.ll_classic_mode.performClick();
        assertEquals(2, GamePrefs.getNextGameMode());
        next = freshStage(2, 902);
        assertEquals(2, AdUtils.getStageMode(next.level, next.stage));

        // Lets a second of queued main-thread work run before the third change of mode.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.ll_standard_mode.performClick();
        assertEquals(1, GamePrefs.getNextGameMode());
        // No dialog newer than the first tip was created, so the third change showed no tip of its
        // own.
        assertSame("the tip shows once", tip, ShadowDialog.getLatestDialog());
    }
}
