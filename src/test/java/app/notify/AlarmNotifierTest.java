/*
 * Checks when reminder alarms are scheduled and what fires them, using Robolectric's alarm and
 * notification shadows. setUp resets the process-wide tracker and notifier singletons and stores
 * the preference switches each test starts from. Helpers sort the scheduled alarms into two kinds
 * by their alarmId extra: Integer.MAX_VALUE marks the first-game alarm, and any other value is a
 * daily alarm at 12 or 20. fire and reboot deliver a broadcast and then idle the main looper, so
 * the receiver has run before anything is asserted. tearDown drops the cached preferences so the
 * next application starts with its own.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import app.common.Prefs;
import app.game.ActivityTracker;
import app.progress.StageRepository;

import com.minovex.game.mobile.StartTest;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.SplashActivity;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.minovex.game.mobile.keepalive.alarm.AlarmReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/** The reminder notifications: scheduled at the first activity start and after a reboot, shown when an alarm fires. */
@RunWith(RobolectricTestRunner.class)
public class AlarmNotifierTest {

    private Application app;
    private AlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // Without this the shadow may refuse exact alarms, and the scheduling checks would see
        // nothing.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        StartTest.waitForDatabase();
        app = RuntimeEnvironment.getApplication();
        alarms = app.getSystemService(AlarmManager.class);
        notifications = app.getSystemService(NotificationManager.class);
        // A fresh process: the tracker and the notifier are process-wide singletons.
        ActivityTracker.getInstance().activityCount = 0;
        // A notifier left shown by an earlier test would skip posting, and a cached manager could
        // belong to an earlier application.
        AlarmNotifier.Holder.INSTANCE.shown = false;
        AlarmNotifier.Holder.INSTANCE.notificationManager = null;
        // Every test starts with notifications and alarms switched on and the privacy and
        // first-play flags off. The notifications-off test flips SP_SHOW_NOTIFICATION to show its
        // effect.
        Prefs.putBoolean("SP_SHOW_NOTIFICATION", true);
        Prefs.putBoolean("SP_KEY_ALARM_ENABLED", true);
        Prefs.putBoolean("PRIVACY_SHOW", false);
        Prefs.putBoolean("SP_KEY_USER_FIRST_TIME_PLAY", false);
    }

    @After
    public void tearDown() {
        // The preferences are cached in a static field: the next test's application starts with its own.
        Prefs.preferences = null;
    }

    private List<ShadowAlarmManager.ScheduledAlarm> scheduled() {
        return shadowOf(alarms).getScheduledAlarms();
    }

    /**
     * Reminders are expected exactly on the hour, so a trigger with nonzero minutes fails here
     * rather than being rounded.
     */
    private static int hour(ShadowAlarmManager.ScheduledAlarm alarm) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(0, calendar.get(Calendar.MINUTE));
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    private static Intent target(ShadowAlarmManager.ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /**
     * Every scheduled alarm must target AlarmReceiver with the app's action. The first-game alarm
     * (alarmId Integer.MAX_VALUE) is left out, and the hours are sorted so scheduling order does
     * not matter, giving for example [12, 20].
     */
    private List<Integer> dailyHours() {
        List<Integer> hours = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled()) {
            Intent intent = target(alarm);
            assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
            assertEquals("android.intent.action.shikaku", intent.getAction());
            if (intent.getIntExtra("alarmId", 0) != Integer.MAX_VALUE) {
                hours.add(hour(alarm));
            }
        }
        java.util.Collections.sort(hours);
        return hours;
    }

    /**
     * Returns null when no alarm carries the first-game id, which the reboot test relies on.
     */
    private ShadowAlarmManager.ScheduledAlarm firstGameAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled()) {
            if (target(alarm).getIntExtra("alarmId", 0) == Integer.MAX_VALUE) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * The alarm's broadcast is handled on the main looper, so idling it runs the receiver before
     * the caller asserts.
     */
    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        shadowOf(alarms).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns whichever daily alarm comes first. The notice it posts depends on the stored
     * rotation, not on which alarm this is.
     */
    private ShadowAlarmManager.ScheduledAlarm daily() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled()) {
            if (target(alarm).getIntExtra("alarmId", 0) != Integer.MAX_VALUE) {
                return alarm;
            }
        }
        throw new AssertionError("no daily alarm");
    }

    private void reboot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * String.valueOf turns a missing title into "null", so a missing title fails the comparison
     * instead of throwing.
     */
    private static String title(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE));
    }

    @Test
    public void firstActivityStartSchedulesNoonAndEveningAndTheFirstGameAlarmAndClearsNotices() {
        // Three notices are posted first under ids 7800-7802, the ids the reminders use, so the
        // test can prove the first activity start removes them.
        for (int id = 7800; id <= 7802; id++) {
            notifications.notify(id, new NotificationCompat.Builder(app, "c").setSmallIcon(R.mipmap.ic_launcher).build());
        }
        Robolectric.buildActivity(SplashActivity.class).setup();

        assertEquals(java.util.Arrays.asList(12, 20), dailyHours());
        ShadowAlarmManager.ScheduledAlarm firstGame = firstGameAlarm();
        assertNotNull(firstGame);
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The first-game alarm is set at the current hour, except when that hour is taken by a
        // daily alarm. At 12:xx it is expected at 11:00 and at 20:xx at 19:00.
        assertEquals(now == 12 || now == 20 ? now - 1 : now, hour(firstGame));
        // Two daily alarms plus the first-game one.
        assertEquals(3, scheduled().size());
        assertEquals("shown reminders are cleared", 0, shadowOf(notifications).size());
    }

    @Test
    public void withNotificationsOffNothingIsScheduledOrShown() {
        Prefs.putBoolean("SP_SHOW_NOTIFICATION", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        reboot();
        // Neither the first activity start nor the boot broadcast schedules anything while the
        // switch is off.
        assertEquals(0, scheduled().size());

        // The switch is turned on only long enough for a reboot to schedule the daily alarms. It
        // is turned off again before firing, so the firing alone decides whether a notice is
        // posted.
        Prefs.putBoolean("SP_SHOW_NOTIFICATION", true);
        reboot();
        Prefs.putBoolean("SP_SHOW_NOTIFICATION", false);
        // Clearing shown leaves the switch as the only reason for the missing notice.
        AlarmNotifier.Holder.INSTANCE.shown = false;
        fire(daily());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void firedAlarmsPostTheNoticesInRotationAndTheTapOpensTheMainScreen() throws Exception {
        // These two values fix where the rotation starts, so the titles the next three firings
        // post can be predicted.
        Prefs.putInt("LAST_NOTICE_TYPE", 0);
        Prefs.putInt("LAST_NORMAL_INDEX", 2);
        reboot();

        fire(daily());
        Notification normal = shadowOf(notifications).getNotification(7800);
        assertNotNull(normal);
        assertEquals(app.getString(R.string.notification_title_45), title(normal));
        assertEquals(app.getString(R.string.notification_content_45),
                String.valueOf(normal.extras.getCharSequence(NotificationCompat.EXTRA_TEXT)));
        assertEquals("shikaku-daily-notification-channel-01", normal.getChannelId());
        assertNotNull(notifications.getNotificationChannel("shikaku-daily-notification-channel-01"));
        // Firing a daily alarm schedules the daily alarms again at 12 and 20.
        assertEquals(java.util.Arrays.asList(12, 20), dailyHours());

        fire(daily());
        Notification other = shadowOf(notifications).getNotification(7801);
        // The second firing posts under 7801, not 7800, so the rotation moved on to a different
        // kind of notice.
        assertNotNull("an event or stage notice follows", other);
        fire(daily());
        // The third firing returns to a normal notice under 7800, with the next title in the
        // rotation.
        assertEquals(app.getString(R.string.notification_title_101), title(shadowOf(notifications).getNotification(7800)));

        PendingIntent tap = shadowOf(notifications).getNotification(7800).contentIntent;
        assertTrue(shadowOf(tap).isActivityIntent());
        assertTrue("Android 12+ posts only an immutable intent", (shadowOf(tap).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        Intent opened = shadowOf(tap).getSavedIntent();
        assertTrue(opened.getBooleanExtra("isFromNotification", false));
        assertEquals("push", opened.getStringExtra("from"));
        assertEquals(101, opened.getIntExtra("notificationId", 0));
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, opened).setup().get();
        // The notification intent passes through the splash screen, which must forward to
        // MainActivity. MainActivity then keeps the notificationId (101) it was given.
        Intent next = StartTest.followSplash(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        assertEquals(101, main.get().notificationId);
    }

    /** The app is opened (the first-game alarm is set) and left again. */
    private ShadowAlarmManager.ScheduledAlarm firstGameAlarmAfterAVisit() {
        // The first-game alarm is set by the first activity start, and pausing and stopping the
        // splash leaves the app, as a user would.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        return firstGameAlarm();
    }

    @Test
    public void firstGameNoticeShowsOnlyWithAStageInProgress() throws Exception {
        // With no stage in progress, the first-game alarm fires but posts nothing under 7802.
        fire(firstGameAlarmAfterAVisit());
        assertNull(shadowOf(notifications).getNotification(7802));

        StageEntity stage = new StageEntity(1, 903, false, "", "Test", 9_001_903L);
        // A nonzero progress size with a current edit time makes this stage count as in progress
        // when the alarm fires.
        stage.progressSize = 3;
        stage.lastEditTime = System.currentTimeMillis();
        StageRepository.getInstance().saveStage(stage);

        fire(firstGameAlarmAfterAVisit());
        Notification notice = shadowOf(notifications).getNotification(7802);
        assertNotNull(notice);
        assertEquals(app.getString(R.string.notification_title_first_game), title(notice));
        // The tap intent of the first-game notice carries Integer.MAX_VALUE as its notificationId,
        // the same value that marks its alarm.
        assertEquals(Integer.MAX_VALUE, shadowOf(notice.contentIntent).getSavedIntent().getIntExtra("notificationId", 0));
    }

    @Test
    public void bootBroadcastSchedulesTheDailyAlarmsAgain() {
        // Nothing is scheduled until an activity starts or a boot broadcast arrives.
        assertEquals(0, scheduled().size());
        reboot();
        assertEquals(java.util.Arrays.asList(12, 20), dailyHours());
        assertNull("no first-game alarm after a reboot", firstGameAlarm());
    }
}
