/*
 * Checks that the settings screen's sound switch gates every SoundManager play call. The test
 * clears the stored switch, opens the settings screen and empties the shadow pool's record of
 * played sounds. With the switch at its default the sounds play. After one click on the switch
 * icon none of them play.
 */
package app.sound;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.common.Prefs;
import app.progress.GamePrefs;

import com.minovex.game.mobile.fun.setting.settingInner.SettingInnerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * The game's sounds (loaded by the application at start) play on their events while the sound
 * switch in the settings is on, and not at all while it is off.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

    @Test
    public void soundsPlayOnlyWhileTheSwitchIsOn() {
        // With the key removed the default applies, and the asserts below show that the default is
        // on.
        Prefs.getPreferences().edit().remove("SP_SOUND_VALID").commit();
        SettingInnerActivity settings = Robolectric.buildActivity(SettingInnerActivity.class).setup().get();
        ShadowSoundPool pool = shadowOf(SoundManager.instance.soundPool);
        // Sounds loaded or played during setup are forgotten, so only the calls below are checked.
        pool.clearPlayed();

        SoundManager.instance.playButtonSound();
        SoundManager.instance.playGameCompleteSound();
        SoundManager.instance.playHartFlySound();
        assertTrue(pool.wasResourcePlayed(R.raw.button));
        assertTrue(pool.wasResourcePlayed(R.raw.game_complete));
        assertTrue(pool.wasResourcePlayed(R.raw.hart_fly));
        // Only the three sounds requested above are recorded.
        assertFalse(pool.wasResourcePlayed(R.raw.wrong));

        settings.imgSound.performClick();
        assertFalse(GamePrefs.isSoundOn());
        pool.clearPlayed();
        SoundManager.instance.playButtonSound();
        SoundManager.instance.playWrongSound();
        SoundManager.instance.playNoHartSound();
        assertFalse(pool.wasResourcePlayed(R.raw.button));
        assertFalse(pool.wasResourcePlayed(R.raw.wrong));
        assertFalse(pool.wasResourcePlayed(R.raw.no_hart));
        // The key is removed again so later tests start from the default.
        Prefs.getPreferences().edit().remove("SP_SOUND_VALID").commit();
    }
}
