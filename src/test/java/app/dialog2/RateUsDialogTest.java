/*
 * Opens the rate-us prompt, either by finishing a stage with the rating level set to 1 or directly
 * on the main screen, and checks where each star leads. A low star records that the prompt was
 * answered, raises the rating level and starts the rating screen with the star count. On that
 * screen the stars change the description, and submit stores the final rating. Five stars open the
 * store page for the app's package instead.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import app.common.Prefs;
import app.progress.GamePrefs;

import com.minovex.game.mobile.StartTest;
import com.minovex.game.mobile.fun.game.PuzzleActivity;
import com.minovex.game.mobile.fun.game.PuzzleActivityTest;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.minovex.settings.rate.RateUsActivity;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * The rate-us prompt (shown by the puzzle screen at the rating level) and the rating screen behind
 * its low stars.
 */
@RunWith(RobolectricTestRunner.class)
public class RateUsDialogTest {

    /** The prompt's star animation repeats for ever: frames at display rate keep the idling short. */
    @Before
    public void displayFrames() {
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    static RateUsDialog show(MainActivity main) {
        RateUsDialog dialog = new RateUsDialog(main);
        dialog.show();
        // Lets the show run its posted main-thread work before the test clicks the stars.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return dialog;
    }

    @Test
    public void aFinishedStageAtTheRatingLevelOffersIt() throws Exception {
        MainActivity main = StartTest.startMainScreen();
        // the rating level counts finished hard stages
        Prefs.put("SP_KEY_SHOW_RATING_DIALOG_ON_LEVEL", 1);
        // Opens stage 0 of level 2 and solves it through the puzzle screen helpers.
        PuzzleActivity activity = PuzzleActivityTest.open(PuzzleActivityTest.startPuzzle(main, 2, 0));
        PuzzleActivityTest.solve(activity);
        PuzzleActivityTest.waitFor("rate us shows", () -> ShadowDialog.getLatestDialog() instanceof RateUsDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void twoStarsOpenTheRatingScreenThatSubmits() throws Exception {
        MainActivity main = StartTest.startMainScreen();
        int level = GamePrefs.getRatingDialogLevel();
        RateUsDialog dialog = show(main);
        dialog.star2Icon.performClick();

        assertFalse(dialog.isShowing());
        assertTrue(Prefs.getBoolean("rate_us", false));
        // Each low rating moves the next prompt ten levels later, so level 3 becomes 13.
        assertEquals(level + 10, GamePrefs.getRatingDialogLevel());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RateUsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("rate_us_star", -1));

        // The rating screen is built from the started intent, so it receives the star count that
        // the prompt sent.
        RateUsActivity rate = Robolectric.buildActivity(RateUsActivity.class, next).setup().get();
        assertEquals(main.getString(R.string.settings_lib_rate_dislike), rate.ratingDesc.getText().toString());
        rate.imgStar3.performClick();
        assertEquals(main.getString(R.string.settings_lib_rate_neither), rate.ratingDesc.getText().toString());
        rate.feedbackInput.setText("more pictures");
        rate.findViewById(R.id.btn_submit).performClick();
        // The stored rating is the star chosen on the rating screen, not the 2 from the prompt.
        assertEquals(3, Prefs.getInt("rate_us_star", 0));
        assertEquals(main.getString(R.string.settings_lib_rate_thanks), ShadowToast.getTextOfLatestToast());
        assertTrue(rate.isFinishing());
    }

    @Test
    public void fiveStarsOpenTheStorePage() throws Exception {
        MainActivity main = StartTest.startMainScreen();
        RateUsDialog dialog = show(main);
        dialog.star5Icon.performClick();

        assertFalse(dialog.isShowing());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + main.getPackageName()), store.getData());
        // The intent is limited to the store app's package rather than left to any handler of
        // market Uris.
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(5, RateUsDialog.rating);

        // the stars' cycle ends with the dialog: the first one fades the stars out for good
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // Four seconds of frames give the closing fade time to end; an alpha of exactly 0 means no
        // later cycle raised the star again.
        assertEquals(0f, dialog.star2Icon.getAlpha(), 0f);
    }
}
