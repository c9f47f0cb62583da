/*
 * Drives DebugActivity after the start's content import has finished. Each control is tapped
 * through tap(), which idles the main looper, and the test then checks Prefs flags, the user row,
 * scheduled alarms, posted notifications and the activities started. A second test buys remove-ads
 * through SettingActivity with the billing stub marked paid, then resets the purchase from the
 * debug menu. The static waitForContent is shared by the other debug tests.
 */
package com.minovex.game.mobile.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import app.billing.BillingManager;
import app.common.Prefs;
import app.database.DatabaseManager;
import app.stage.dao.StageDaoImpl;
import app.stage.dao.UserDaoImpl;

import com.android.billingclient.api.BillingClient;
import com.minovex.game.mobile.StartTest;
import com.minovex.game.mobile.data.entity.UserInfo;
import com.minovex.game.mobile.debug.event.DebugEventActivity;
import com.minovex.game.mobile.fun.setting.SettingActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/** The debug menu, started directly (nothing in the program opens it). */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    /**
     * Resets static state that outlives a test: the billing stub's paid flag and the cached
     * Prefs.preferences field.
     */
    @After
    public void reset() {
        BillingClient.paid = false;
        Prefs.preferences = null;
    }

    /** The database once the start's background import has finished (the built-in event's later pages come last). */
    public static void waitForContent() throws InterruptedException {
        // The database flag alone is not enough: this waits until event 20000000 reaches download
        // state 2, which comes last in the import.
        StartTest.waitForDatabase();
        com.minovex.game.mobile.fun.game.PuzzleActivityTest.waitFor("the start's import is done", () -> {
            com.minovex.game.mobile.data.entity.EventEntity e = DatabaseManager.instance.getEventDao().getEventById(20000000L);
            return e != null && e.downloadStates == 2;
        });
    }

    /**
     * Idling 1 s after the click lets handlers the tap posted, or delayed, run before the caller
     * checks results.
     */
    static void tap(DebugActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void debugMenuGivesHintsWritesItsSwitchesAndOpensItsScreens() throws Exception {
        waitForContent();
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        StageDaoImpl stages = (StageDaoImpl) DatabaseManager.instance.getStageDao();
        String summary = ((TextView) activity.findViewById(R.id.userinfoTxt)).getText().toString();
        // The summary shows the total stage count and the next stage of each mode. On fresh
        // content easy is level 0 and expert level 3, both at stage 0.
        assertTrue(summary, summary.contains("全部关卡数：" + stages.getStageCount()));
        assertTrue(summary, summary.contains("new easy：\nlevel:0 stage:0"));
        assertTrue(summary, summary.contains("new expert：\nlevel:3 stage:0"));

        // The give button sets both the check count and the hint count on the stored user to 88.
        tap(activity, R.id.giveCheckAndHint);
        UserInfo user = ((UserDaoImpl) DatabaseManager.instance.getUserDao()).getUser();
        assertEquals(88, user.checkNum);
        assertEquals(88, user.hintExtraNum);

        // Each switch button writes its Prefs flag, and the assertions fix the value each button
        // leaves behind.
        tap(activity, R.id.eventFalse);
        assertTrue(Prefs.getBoolean("EVENT_DEBUG", false));
        tap(activity, R.id.eventTrue);
        assertFalse(Prefs.getBoolean("EVENT_DEBUG", true));
        tap(activity, R.id.normalFalse);
        assertTrue(Prefs.getBoolean("NOMRAL_URL_TEST", false));
        tap(activity, R.id.openAutoFillBtn);
        assertTrue(Prefs.getBoolean("SP_AUTO_FILL_AT_BEGIN", false));
        // The next mode toggles between 1 and 2: a value of 1 becomes 2, and any other value, for
        // example 2, becomes 1.
        int next = app.progress.GamePrefs.getNextGameMode();
        tap(activity, R.id.nextModeBtn);
        assertEquals(next == 1 ? 2 : 1, app.progress.GamePrefs.getNextGameMode());
        assertEquals("" + app.progress.GamePrefs.getNextGameMode(),
                ((TextView) activity.findViewById(R.id.nextModeTxt)).getText().toString());

        // reminders scheduled, then the two daily ones cancelled
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        // Turning reminders on sets SP_KEY_ALARM_ENABLED and schedules two alarms. Turning them
        // off clears the flag and leaves zero scheduled.
        tap(activity, R.id.alarmOpenBtn);
        assertTrue(Prefs.getBoolean("SP_KEY_ALARM_ENABLED", false));
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        tap(activity, R.id.alarmCloseBtn);
        assertFalse(Prefs.getBoolean("SP_KEY_ALARM_ENABLED", true));
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

        // a shown reminder
        ((TextView) activity.findViewById(R.id.alarmidET)).setText("1");
        tap(activity, R.id.alarmBtn);
        assertEquals(1, shadowOf(activity.getSystemService(NotificationManager.class)).size());

        // the remove-ads reset: with nothing bought, only the flag goes back
        Prefs.putBoolean("IS_REMOVE_ADS", true);
        tap(activity, R.id.cancelPurchase);
        assertFalse(Prefs.getBoolean("IS_REMOVE_ADS", true));

        tap(activity, R.id.levelinfoBtn);
        assertEquals(DebugPuzzleListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The three buttons open the daily-challenge list with level 1000, 2000 and 3000 in order,
        // that is 1000 × (i + 1).
        int[] buttons = {R.id.dcinfoBtnMedium, R.id.dcinfoBtnHard, R.id.dcinfoBtnExpert};
        for (int i = 0; i < 3; i++) {
            tap(activity, buttons[i]);
            Intent dc = shadowOf(activity).getNextStartedActivity();
            assertEquals(DebugDcPuzzleListActivity.class.getName(), dc.getComponent().getClassName());
            assertEquals(1000 * (i + 1), dc.getIntExtra("level", -1));
        }
        tap(activity, R.id.event_preview);
        assertEquals(DebugEventActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removeAdsPurchaseIsConsumed() throws Exception {
        waitForContent();
        // bought the way the settings screen buys it
        BillingClient.paid = true;
        // FROM 11 is the extra the settings screen is started with here.
        Intent settingsIntent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("FROM", 11);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();
        settings.rlRemoveAds.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(Prefs.getBoolean("IS_REMOVE_ADS", false));

        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        tap(activity, R.id.cancelPurchase);
        assertFalse(Prefs.getBoolean("IS_REMOVE_ADS", true));
        BillingManager billing = BillingManager.Holder.INSTANCE;
        // After the reset the billing manager's live state must hold a value, and that value must
        // be false, not just be left unset.
        assertNotNull(billing.removeAdsState.getValue());
        assertFalse(billing.removeAdsState.getValue());
    }
}
