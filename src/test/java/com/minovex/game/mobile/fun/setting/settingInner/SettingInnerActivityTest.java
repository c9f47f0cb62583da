/*
 * Opens the inner settings page through the hub's settings row. It checks five switches: singles
 * finger drag, thumbnail, notification, sound and choose-difficulty. Each one is shown from its
 * stored boolean, stores true and changes its icon at once when clicked, and shows the stored
 * state again on a fresh page. It also checks that the mode row shows the stored next-game mode
 * and opens GameModeActivity.
 */
package com.minovex.game.mobile.fun.setting.settingInner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import app.common.Prefs;

import com.minovex.game.mobile.StartTest;
import com.minovex.game.mobile.fun.setting.GameModeActivity;
import com.minovex.game.mobile.fun.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/** The inner settings page opened from the settings hub: its toggles and the mode row. */
@RunWith(RobolectricTestRunner.class)
public class SettingInnerActivityTest {

    /**
     * Every switch on the page is compared against this same pair of drawables, so these two
     * resource ids stand for on and off on all five switches.
     */
    private static final int ON = R.drawable.ic_single_finger_drag_on;
    private static final int OFF = R.drawable.ic_single_finger_drag_off;

    @Before
    public void setUp() throws Exception {
        StartTest.waitForDatabase();
    }

    @After
    public void tearDown() {
        // The preferences are cached in a static field: the next test's application starts with its own.
        Prefs.preferences = null;
    }

    /**
     * Goes through the hub's settings row, so the page gets the same intent a user's click
     * produces.
     */
    private static SettingInnerActivity open() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.rlSettings.performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(SettingInnerActivity.class, intent).setup().get();
    }

    private static int icon(ImageView view) {
        // Robolectric's drawable shadow reports the resource id the shown drawable was loaded
        // from, which makes the icon comparable to ON and OFF.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachToggleIsStoredShownAtOnceAndRestored() {
        // Kept in the same order as the switch arrays below; index 4 is fixed levels, whose icon
        // is inverted.
        String[] keys = {"SP_SINGLE_FINGER_ON", "SP_SHOW_THUMBNAIL", "SP_SHOW_NOTIFICATION", "SP_SOUND_VALID", "SP_IS_FIXED_LEVELS"};
        for (String key : keys) {
            // Every key is false before the page opens, so each switch starts from a known state.
            Prefs.putBoolean(key, false);
        }
        SettingInnerActivity page = open();
        ImageView[] switches = {page.imgSingleFingerDrag, page.imgThumbSwitch, page.notificationSwitch, page.imgSound, page.imgChooseDiff};
        for (int i = 0; i < keys.length; i++) {
            // choose-difficulty shows "on" while fixed levels are off
            boolean inverted = i == 4;
            assertEquals(keys[i], inverted ? ON : OFF, icon(switches[i]));
            switches[i].performClick();
            assertEquals(keys[i], true, Prefs.getBoolean(keys[i], false));
            assertEquals(keys[i], inverted ? OFF : ON, icon(switches[i]));
        }

        // A new page reads the stored values, now all true: ON for the first four switches and OFF
        // for choose-difficulty.
        SettingInnerActivity reopened = open();
        ImageView[] restored = {reopened.imgSingleFingerDrag, reopened.imgThumbSwitch, reopened.notificationSwitch, reopened.imgSound, reopened.imgChooseDiff};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], i == 4 ? OFF : ON, icon(restored[i]));
        }
    }

    @Test
    public void modeRowOpensGameModeAndShowsTheStoredMode() {
        // Stored mode 2 must appear as the classic mode label with the mode_relax icon.
        Prefs.putInt("SP_KEY_NEXT_GAME_MODE", 2);
        SettingInnerActivity page = open();
        assertEquals(page.getString(R.string.Classic_Mode), page.tv_mode.getText().toString());
        assertEquals(R.drawable.mode_relax, icon(page.gameModeImg));
        page.rlMode.performClick();
        assertEquals(GameModeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
