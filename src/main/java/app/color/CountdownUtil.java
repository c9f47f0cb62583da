/*
 * Drives an event countdown label and supplies related time helpers. startCountdown loads the
 * current event's start and end times from the event DAO when none are held or the end has passed,
 * then calls updateCountdown. updateCountdown formats the time left, picks a tick mode and posts
 * the text as a TextHolder on the default EventBus. scheduleTick replaces the RxJava interval that
 * calls updateCountdown only when the mode changes, and all three methods share the static fields.
 */
package app.color;

import app.common.utils.core.CommonUtils;
import app.common.Prefs;
import app.database.DatabaseManager;
import app.model.TextHolder;
import app.stage.dao.EventDataAccessImpl;

import com.minovex.game.mobile.data.entity.EventEntity;

import java.util.concurrent.TimeUnit;

public class CountdownUtil {
    /**
     * The running interval. scheduleTick replaces it on a mode change, and updateCountdown
     * disposes it once the remaining time is negative.
     */
    public static io.reactivex.disposables.Disposable countdownDisposable;
    public static long endTime = 0;
    public static long startTime = 0;
    public static int currentTickMode = -1; // -1=未启动, 0=1h模式, 1=1min模式, 2=1s模式

    // 辅助方法：确保数字显示为两位数
    public static String padTwoDigits(int number) {
        return number < 10 ? "0" + number : "" + number;
    }

    /**
     * 格式化倒计时时长（剩余时间）
     * @param endTimeMillis 结束时间戳（毫秒）
     * @return 格式化后的字符串，如"2d 5h"、"3h 45m"或"59m 30s"
     */
    public static String formatDuration(long endTimeMillis) {
        long remainingMillis = endTimeMillis - System.currentTimeMillis();
        // A past end time is clamped to zero, giving "0m 0s". Example: 26 h 5 min left gives
        // totalSeconds 93900, minutes 1565, hours 26 and days 1, so the result is "1d 2h". 45 min
        // 30 s left gives "45m 30s".
        if (remainingMillis < 0) {
            remainingMillis = 0;
        }
        int totalSeconds = (int) (remainingMillis / 1000);

        int minutes = totalSeconds / 60;
        int hours = minutes / 60;
        int days = hours / 24;
        int hourRemainder = hours % 24;
        int minuteRemainder = minutes % 60;
        int secondRemainder = totalSeconds % 60;

        if (days > 0) {
            return days + "d " + hourRemainder + "h";
        } else if (hourRemainder > 0) {
            return hourRemainder + "h " + minuteRemainder + "m";
        } else {
            return minuteRemainder + "m " + secondRemainder + "s";
        }
    }

    /**
     * 将时间戳转换为本地日期，并以 "x/y" 形式返回其中两个日期字段
     * @param timeMillis 时间戳（毫秒）
     * @return 格式化后的字符串，如"5/7"
     */
    public static String formatDayProgress(long timeMillis) {
        org.threeten.bp.LocalDateTime dateTime = toDateTime(timeMillis);
        // Month and day come unpadded, in the default zone, so a time on 7 May gives "5/7".
        return dateTime.toLocalDate().getMonthValue() + "/" + dateTime.toLocalDate().getDayOfMonth();
    }

    /**
     * 判断应用安装时间是否在一天之内
     * @return true表示在一天内安装，false表示超过一天
     */
    public static boolean isInstalledWithin1Day() {
        // With no stored install time, the default 0 makes the difference the whole epoch time, so
        // these checks return false.
        long installTime = Prefs.getLong("SP_KEY_USER_FIRST_INSTALL_TIMESTAMP", 0L);
        long currentTime = System.currentTimeMillis();
        long oneDayMillis = 24 * 60 * 60 * 1000; // 一天的毫秒数：24小时 × 60分钟 × 60秒 × 1000毫秒
        return (currentTime - installTime) < oneDayMillis;    }

    /**
     * 判断应用安装时间是否在三天之内
     * @return true表示在三天内安装，false表示超过三天
     */
    public static boolean isInstalledWithin3Days() {
        long installTime = Prefs.getLong("SP_KEY_USER_FIRST_INSTALL_TIMESTAMP", 0L);
        long currentTime = System.currentTimeMillis();
        // 3 × 86400000 = 259200000 ms still fits in int, so the int product does not overflow
        // before it is widened to long.
        long threeDaysMillis = 3 * 24 * 60 * 60 * 1000; // 三天的毫秒数
        return (currentTime - installTime) < threeDaysMillis;
    }

    /**
     * 判断应用安装时间是否在两天之内
     * @return true表示在两天内安装，false表示超过两天
     */
    public static boolean isInstalledWithin2Days() {
        long installTime = Prefs.getLong("SP_KEY_USER_FIRST_INSTALL_TIMESTAMP", 0L);
        long currentTime = System.currentTimeMillis();
        long twoDaysMillis = 2 * 24 * 60 * 60 * 1000; // 两天的毫秒数：2×24×60×60×1000
        return (currentTime - installTime) < twoDaysMillis; // 当前时间与安装时间差小于两天
    }

    public static void startCountdown() {
        // Load the current event's times if not already set
        if (endTime == 0 || endTime < System.currentTimeMillis()) {
            DatabaseManager dbManager = DatabaseManager.instance;
            EventDataAccessImpl eventDao = (EventDataAccessImpl) dbManager.getEventDao();
            EventEntity currentEvent = eventDao.getCurrentEvent();
            if (currentEvent == null) return;
            endTime = currentEvent.endTime;
            startTime = currentEvent.startTime;
            // Resetting to -1 makes the next scheduleTick start a fresh interval for the newly
            // loaded event, even when it needs the same mode as before.
            currentTickMode = -1;
        }
        // Start updating immediately
        updateCountdown();
    }

    // 将毫秒时间戳转换为本地时区的日期时间，失败时返回 null
    public static org.threeten.bp.LocalDateTime toDateTime(long timeMillis) {
        try {
            org.threeten.bp.Instant instant = org.threeten.bp.Instant.ofEpochMilli(timeMillis);
            org.threeten.bp.ZoneId zone = org.threeten.bp.ZoneId.systemDefault();
            org.threeten.bp.LocalDateTime defaultValue = org.threeten.bp.LocalDateTime.MIN;
            CommonUtils.requireNonNull(instant, "instant");
            CommonUtils.requireNonNull(zone, "zone");
            // Uses the system default zone's offset at that very instant, so daylight-saving
            // shifts apply. Any exception is printed and turned into null.
            org.threeten.bp.ZoneOffset offset = zone.getRules().getOffset(instant);
            return org.threeten.bp.LocalDateTime.ofEpochSecond(instant.getEpochSecond(), instant.getNano(), offset);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void updateCountdown() {
        long now = System.currentTimeMillis();
        long remainingMillis = endTime - now;
        if (startTime > now) {
            remainingMillis = startTime - now; // Event has not started yet
        }

        if (remainingMillis < 0) {
            // Event ended, stop countdown
            if (countdownDisposable != null) {
                countdownDisposable.dispose();
            }
            return;
        }

        // time format
        int totalSeconds = (int) (remainingMillis / 1000);
        int minutes = totalSeconds / 60;
        int hours = minutes / 60;
        int days = hours / 24;

        // calculate the remainder
        int hoursRemainder = hours % 24;
        int minutesRemainder = minutes % 60;
        int secondsRemainder = totalSeconds % 60;
        // Example: 2 d 3 h left shows "2d 3h" and ticks hourly. 1 d 3 h left ticks every minute,
        // as does anything under a day. Below one hour, ticks come every second so the seconds
        // stay current.
        String timeText;
        // Format the text based on remaining time and determine next update interval
        if (days > 0) {
            timeText = days + "d " + hoursRemainder + "h";
            if (days > 1) {
                scheduleTick(0); // Update after 1 hour (3600 seconds)
            } else { // days == 1
                scheduleTick(1); // Update after 1 minute (60 seconds)
            }
        } else if (hours > 0) {
            timeText = hoursRemainder + "h " + minutesRemainder + "m";
            scheduleTick(1); // Update after 1 minute (60 seconds)
        } else {
            timeText = minutesRemainder + "m " + secondsRemainder + "s";
            scheduleTick(2); // Update after 1 second
        }

        // Post the text
        org.greenrobot.eventbus.EventBus.getDefault().post(new TextHolder(timeText));
    }

    public static void scheduleTick(int newMode) {
        // An unchanged mode keeps the running interval, so each tick can call updateCountdown
        // without resubscribing.
        if (newMode == currentTickMode) return;

        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }

        currentTickMode = newMode;
        int delay = 1;
        if (newMode == 0) {
            delay = 3600;
        } else if (newMode == 1) {
            delay = 60;
        }

        // The initial delay of 0 makes updateCountdown run again right away on the main thread.
        // That run asks for the same mode and so returns early from scheduleTick.
        countdownDisposable = io.reactivex.Observable.interval(0L, delay, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Long cyclesPassed = (Long) o;
                        updateCountdown();
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Throwable error = (Throwable) o;
                    }
                });
    }

    /**
     * Bands in ms: below 10 gives 1200, 10–15 gives 1500, 16–20 gives 1700, 21–25 gives 1900, and
     * higher gives 2100. For example, level 16 gives 1700.
     */
    public static long getRefreshDelay(int level) {
        if (level < 10){
            return 1200L;
        } else if (level <= 15) {
            return 1500L;
        } else if (level <= 20) {
            return 1700L;
        } else if (level <= 25) {
            return 1900L;
        } else {
            return 2100L;
        }
    }
}
