/*
 * Drives DebugPuzzleDetailActivity for one stage chosen by the LEVEL_LABLE and STAGE_LABLE extras.
 * It checks the stage's info line, the database rows written by complete and uncomplete, the game
 * intent, and moving between stages. The second test opens the preview and its replay dialog, and
 * renders a share video through a ShadowMediaCodec encoder registered for H.264. Rows are always
 * re-read from StageDaoImpl so the checks see stored state rather than the activity's copy.
 */
package com.minovex.game.mobile.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import app.common.Prefs;
import app.database.DatabaseManager;
import app.stage.dao.StageDaoImpl;

import com.minovex.game.mobile.bean.PuzzleFileBean;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.game.PuzzleActivityTest;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/** The debug detail screen of one stage, started with the extras the debug lists send. */
@RunWith(RobolectricTestRunner.class)
public class DebugPuzzleDetailActivityTest {

    /**
     * Removes the encoder the video test registers, so later tests start without it.
     */
    @After
    public void reset() {
        Prefs.preferences = null;
        ShadowMediaCodec.clearCodecs();
    }

    /**
     * A fresh database read on each call, so a check sees what a button stored.
     */
    static StageEntity row(int level, int stage) {
        return ((StageDaoImpl) DatabaseManager.instance.getStageDao()).getStageByLevelAndStage(level, stage);
    }

    static void tap(DebugPuzzleDetailActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static String info(DebugPuzzleDetailActivity activity) {
        return ((TextView) activity.findViewById(R.id.puzzleTxt)).getText().toString();
    }

    /**
     * Uses the first stage that level 1 lists, so the test does not depend on which stage numbers
     * the content holds.
     */
    @Test
    public void completeStoresTheStageAndOpenStartsTheGame() throws Exception {
        DebugActivityTest.waitForContent();
        StageEntity first = ((StageDaoImpl) DatabaseManager.instance.getStageDao()).getStagesByLevel(1).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebugPuzzleDetailActivity.class)
                .putExtra("LEVEL_LABLE", 1).putExtra("STAGE_LABLE", first.stage);
        DebugPuzzleDetailActivity activity = Robolectric.buildActivity(DebugPuzzleDetailActivity.class, intent).setup().get();
        assertEquals("level:1 stage:" + first.stage + " id:" + first.id + " progress:0 name:" + first.name
                + " complete:false", info(activity));

        // Completing sets both the current and the ever-completed flag on the level-1 row.
        tap(activity, R.id.completeBtn);
        assertTrue(row(1, first.stage).isCompleted);
        assertTrue(row(1, first.stage).isEverCompleted);
        assertTrue(info(activity).endsWith("complete:true"));
        // the collection's copy of a finished stage, at level + 10
        StageEntity copy = row(11, first.stage);
        assertNotNull(copy);
        assertTrue(copy.isEverCompleted);
        assertEquals(first.name, copy.name);

        // Uncompleting clears the flag and also drops the stored progress to 0.
        tap(activity, R.id.uncompleteBtn);
        assertFalse(row(1, first.stage).isCompleted);
        assertEquals(0, row(1, first.stage).progressSize);

        // lastClickTime is static, so it is reset to 0 before tapping open.
        PuzzleActivity.lastClickTime = 0;
        tap(activity, R.id.openBtn);
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), game.getComponent().getClassName());
        // The game gets the stage as a serializable PuzzleFileBean under FILE_BEAN, with its
        // level, stage and name.
        PuzzleFileBean bean = (PuzzleFileBean) game.getSerializableExtra("FILE_BEAN");
        assertEquals(1, bean.getLevel());
        assertEquals(first.stage, bean.getStage());
        assertEquals(first.name, bean.getName());

        // previous / next stay inside the level
        tap(activity, R.id.preBtn);
        assertEquals(first.stage, activity.stageIndex);
        tap(activity, R.id.nextBtn);
        assertEquals(first.stage + 1, activity.stageIndex);
        assertTrue(info(activity), info(activity).startsWith("level:1 stage:" + (first.stage + 1) + " "));
    }

    @Test
    public void previewOpensTheReplayDialogWhichRendersTheShareVideo() throws Exception {
        DebugActivityTest.waitForContent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebugPuzzleDetailActivity.class)
                .putExtra("LEVEL_LABLE", 0).putExtra("STAGE_LABLE", 0);
        DebugPuzzleDetailActivity activity = Robolectric.buildActivity(DebugPuzzleDetailActivity.class, intent).setup().get();
        // The first preview tap adds exactly one view to the container, and tapping that view
        // opens the dialog tagged DebugRestartDialog.
        tap(activity, R.id.previewBtn);
        assertEquals(1, activity.previewContainer.getChildCount());
        activity.previewContainer.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        DebugCallbackDialog dialog = (DebugCallbackDialog) activity.getSupportFragmentManager().findFragmentByTag("DebugRestartDialog");
        assertNotNull(dialog);
        assertEquals(row(0, 0).name, dialog.nameTv.getText().toString());
        assertEquals("生成分享视频", dialog.restartDialog.getText().toString());

        // the host's H.264 encoder passes the frames through
        int frameSize = 1024 * 1024 * 3 / 2;
        // The encoder copies each input buffer to the output unchanged, enough for the muxer to
        // write a non-empty file.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(frameSize, frameSize, (in, out) -> out.put(in)));
        File video = new File(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "test.mp4");
        dialog.restartDialog.performClick();
        // The video is written off the main thread, so the test polls until the file has content.
        PuzzleActivityTest.waitFor("the video is written", () -> video.length() > 0);

        // A second preview tap removes the preview view again, and cancel dismisses the dialog and
        // removes its fragment.
        tap(activity, R.id.previewBtn);
        assertEquals(0, activity.previewContainer.getChildCount());
        dialog.cancelTv.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DebugRestartDialog"));
    }
}
