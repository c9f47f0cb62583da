/*
 * Schedules and posts the game's daily reminder notifications. scheduleAll arms two alarm slots at
 * 12:00 and 20:00 through scheduleAlarm, which takes a fresh alarm id for each hour from a counter
 * in Prefs, and on a first boot it also arms a one-off alarm under id Integer.MAX_VALUE.
 * showIfNeeded then picks a NoticeData: a fixed first-game notice for Integer.MAX_VALUE, otherwise
 * one from NoticeScheduler. showNotification builds and posts it. Throughout, Integer.MAX_VALUE as
 * the id marks the first-game path; any other id is sorted into a slot by whether its type is a
 * normal one.
 */
package app.notify;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.minovex.game.mobile.data.entity.EventEntity;
import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.main.MainActivity;

import app.ads.helper.AdUtils;
import app.common.Prefs;
import app.color.StageUtils;
import app.database.DatabaseManager;
import app.log.Logger;
import app.progress.GamePrefs;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class AlarmNotifier {

    /**
     * Returns epoch millis for hour:00:00 today in the default time zone. It moves a day ahead
     * when tomorrow is set or the current hour has already reached hour: at 12:30 with hour 12 it
     * gives tomorrow 12:00, at 11:59 it gives today 12:00. The millisecond field is not cleared,
     * so the result keeps the current millisecond part.
     */
    public static long getNextAlarmTime(int hour, boolean tomorrow) {
        Calendar instance = Calendar.getInstance();
        int hourOfDay = instance.get(Calendar.HOUR_OF_DAY);
        instance.set(Calendar.HOUR_OF_DAY, hour);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        if (tomorrow || hourOfDay >= hour) {
            instance.add(Calendar.DAY_OF_YEAR, 1);
        }
        return instance.getTimeInMillis();
    }

    /**
     * Builds and posts one notification for noticeData. With notificationId Integer.MAX_VALUE it
     * takes the first-game path: it may return without posting, it uses the first-game texts and
     * it posts under id 7802. Other notices post under 7800 for normal types and 7801 for the
     * rest. The method is synchronized on the class, so two posts never run at once.
     */
    public static synchronized void showNotification(Context context, NoticeData noticeData, int notificationId) {
        boolean inForeground = false;
        List runningTasks = null;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            runningTasks = activityManager.getRunningTasks(100);
        }
        // The app counts as running when any of up to 100 running tasks has a base activity from
        // this package; that chooses an explicit MainActivity intent, otherwise the package's
        // launch intent.
        if (runningTasks != null && runningTasks.size() > 0) {
            for (Object runningTaskInfo : runningTasks) {
                if (((ActivityManager.RunningTaskInfo) runningTaskInfo).baseActivity.getPackageName().equals(context.getPackageName())) {
                    inForeground = true;
                    break;
                }
            }
        }
        Intent intent;
        if (inForeground) {
            intent = new Intent(context, MainActivity.class);
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        intent.putExtra("isFromNotification", true);
        int type = noticeData.type;

        intent.putExtra("from", "push");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // Request code 1 for normal types and 2 otherwise keeps separate PendingIntents for the
        // two kinds; the first-game path switches to 3.
        int requestCode = NoticeScheduler.Holder.INSTANCE.isNormalType(type) ? 1 : 2;
        if (notificationId == Integer.MAX_VALUE) {
            requestCode = 3;
            DatabaseManager databaseManager = DatabaseManager.instance;
            DatabaseManager databaseManager2 = DatabaseManager.instance;
            // The first-game path needs an in-progress stage; without one nothing is posted.
            StageEntity latestInProgressStage = databaseManager2.getStageDao().getLatestInProgressStage();
            if (latestInProgressStage == null) {
                return;
            }
            // For levels above 1000000 it posts only while an event is running and the level minus
            // StageUtils.computeScore(900, eventId) is 0, 1 or 2. A difference of 2 posts; 3 or a
            // negative difference returns.
            if (latestInProgressStage.level > 1000000) {
                EventEntity currentEvent = databaseManager2.getEventDao().getCurrentEvent();
                if (currentEvent == null || currentEvent.endTime <= System.currentTimeMillis()) {
                    return;
                }
                int computeScore = StageUtils.computeScore(900, currentEvent.eventId);

                int minStageIndex = latestInProgressStage.level - computeScore;
                if (minStageIndex < 0 || minStageIndex > 2) {
                    return;
                }
            }

            // The "notificationId" extra written below then carries Integer.MAX_VALUE instead of
            // noticeData.type.
            type = Integer.MAX_VALUE;
        }

        intent.putExtra("notificationId", type);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so each post carries its own extras; Android 12 and later require a
        // mutability flag such as FLAG_IMMUTABLE.
        PendingIntent activity = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Importance HIGH from API 24, otherwise 0; the value is only read when the channel is
        // created, which happens from API 26.
        int importance = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? NotificationManager.IMPORTANCE_HIGH : 0;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not reset the user's settings for
            // it, so this can repeat on every post.
            notificationManager.createNotificationChannel(new NotificationChannel("shikaku-daily-notification-channel-01", "Shikaku Daily Notification", importance));
        }
        Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "shikaku-daily-notification-channel-01");
        String string = context.getString(noticeData.contentRes);
        String string2 = context.getString(noticeData.titleRes);
        // With extra set, the title resource is used as a format string, e.g. with an event name
        // or a remaining-stage count from NoticeScheduler.
        if (noticeData.extra != null) {
            string2 = String.format(string2, noticeData.extra);
        }
        // The first-game path replaces both texts, whatever noticeData holds.
        if (notificationId == Integer.MAX_VALUE) {
            string = context.getString(R.string.notification_content_first_game);
            string2 = context.getString(R.string.notification_title_first_game);
        }
        builder.setContentText(string).setContentTitle(string2).setTicker(string2).setLargeIcon(decodeResource).setContentIntent(activity).setAutoCancel(true);
        // From API 21 a transparent small icon is tinted with notification_color; older versions
        // use a separate notification icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.mipmap.ic_launcher_transperent);
            builder.setColor(ContextCompat.getColor(context, R.color.notification_color));
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher_notification);
        }
        // Each of the three fixed ids is cancelled and then posted again, so at most one notice of
        // each kind is visible.
        if (notificationId == Integer.MAX_VALUE) {
            notificationManager.cancel(7802);
            notificationManager.notify(7802, builder.build());
        } else if (NoticeScheduler.Holder.INSTANCE.isNormalType(type)) {
            notificationManager.cancel(7800);
            notificationManager.notify(7800, builder.build());
        } else {
            notificationManager.cancel(7801);
            notificationManager.notify(7801, builder.build());
        }

        if (notificationId != Integer.MAX_VALUE) {
            String.valueOf(noticeData.type);
        } else {
            DatabaseManager databaseManager3 = DatabaseManager.instance;
            StageEntity latestInProgressStageBelowSpecial = databaseManager3.getStageDao().getLatestInProgressStageBelowSpecial();
            if (latestInProgressStageBelowSpecial != null) {
                String.valueOf(latestInProgressStageBelowSpecial.id);
            }
        }
    }

    /**
     * While true, showIfNeeded posts nothing.
     */
    public boolean shown = false;

    public NotificationManager notificationManager;


    /**
     * Re-arms the alarm for one hour slot. It takes a new id from the "generate_alarm_id" counter,
     * cancels the alarm that AdUtils.alarmId(hour) gives (read before the new id is stored), saves
     * the new id as "alarm_id_<hour>" and sets the alarm under it. Example: counter 5 and hour 20
     * arm id 5, store alarm_id_20 = 5 and leave the counter at 6.
     */
    public final synchronized void scheduleAlarm(Context context, int hour, boolean tomorrow) {
        Intent alarmIntent = AdUtils.buildAlarmIntent(context);
        long nextAlarmTime = getNextAlarmTime(hour, tomorrow);
        int alarmId = AdUtils.alarmId(hour);
        int curGeneratedId = Prefs.getInt("generate_alarm_id", 1);
        Prefs.putInt("generate_alarm_id", curGeneratedId + 1);
        AdUtils.cancelAlarm(context, alarmId, alarmIntent);
        Prefs.putInt("alarm_id_" + hour, curGeneratedId);
        AdUtils.setAlarm(context, curGeneratedId, alarmIntent, nextAlarmTime);
        // "notification_set_<hour>" holds epoch seconds. Dividing by 86400 gives UTC day numbers,
        // so the value is rewritten at most once per UTC day; 90000 and 100000 both fall in day 1,
        // so no write happens.
        int lastSet = Prefs.getInt(String.format(Locale.US, "notification_set_%d", hour), 0);
        if (lastSet / 86400 != ((int) (System.currentTimeMillis() / 1000)) / 86400) {

            if (GamePrefs.isShowNotification()) {
                GamePrefs.isAlarmEnabled();
            }
            Prefs.putInt(String.format(Locale.US, "notification_set_%d", hour), (int) (System.currentTimeMillis() / 1000));
        }
    }

    /**
     * Arms both daily slots and, when isRealFirstBoot is set, a one-off alarm under id
     * Integer.MAX_VALUE.
     */
    public void scheduleAll(Context context, boolean isRealFirstBoot, boolean tomorrow) {
        if (!GamePrefs.isAlarmEnabled() || !GamePrefs.isShowNotification()) {
            return;
        }
        // Two daily slots, 12:00 and 20:00; nothing is scheduled while alarms or notifications
        // are off.
        scheduleAlarm(context, 12, tomorrow);
        scheduleAlarm(context, 20, tomorrow);
        // The one-off alarm targets the start of the current hour, which getNextAlarmTime always
        // pushes to tomorrow. At 12 or 20 it goes one hour earlier so it does not share a daily
        // slot: 15:40 gives tomorrow 15:00, and 20:10 gives tomorrow 19:00.
        if (isRealFirstBoot) {
            synchronized (this) {
                Intent alarmIntent = AdUtils.buildAlarmIntent(context);
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                if (hour == 12 || hour == 20) {
                    hour--;
                }
                // 2147483647 is the same id as Integer.MAX_VALUE below; the old alarm under it is
                // cancelled before it is armed again.
                AdUtils.cancelAlarm(context, 2147483647, alarmIntent);
                AdUtils.setAlarm(context, Integer.MAX_VALUE, alarmIntent, getNextAlarmTime(hour, false));
            }
        }
    }

    /**
     * Posts at most one notice per call, and only while shown is false and both notifications and
     * alarms are enabled. Type Integer.MAX_VALUE builds the fixed first-game notice; any other
     * type calls NoticeScheduler.pickNotice, and a null pick posts nothing. The synchronized block
     * keeps pickNotice's read-then-write of Prefs from running twice at once.
     */
    public void showIfNeeded(Context context, int type) {
        if (!shown && GamePrefs.isShowNotification()) {
            if (!GamePrefs.isAlarmEnabled()) {
                return;
            }
            synchronized (this) {
                NoticeData noticeData;
                if (type == Integer.MAX_VALUE) {
                    noticeData = new NoticeData(type, R.string.notification_title_first_game, R.string.notification_content_first_game);
                } else {
                    noticeData = NoticeScheduler.Holder.INSTANCE.pickNotice();
                }
                if (noticeData != null) {
                    Logger.e(2, "AlarmReceiver", "do show " + noticeData.contentRes + " " + noticeData.titleRes);
                    showNotification(context, noticeData, type);
                }
            }
            return;
        }
    }

    /**
     * Holder idiom: INSTANCE is created when Holder is first touched, and the class loader makes
     * that happen once.
     */
    public static class Holder {
        public static final AlarmNotifier INSTANCE = new AlarmNotifier();
    }
}
