/*
 * Tracks the activity lifecycle to tell when the app as a whole moves between foreground and
 * background. The started and stopped callbacks keep a shared count of visible activities. The
 * first start records startedAt, reschedules alarms and flags the application as in the
 * foreground. A stop that brings the count to zero or below clears the notifier's shown flag,
 * resets foregroundTime and flags the application as in the background. The resumed and paused
 * callbacks add each resumed span to foregroundTime, and every start also cancels three reminder
 * notifications under the notifier's lock.
 */
package app.game;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.game.mobile.MyApplication;

import app.notify.AlarmNotifier;

import app.log.Logger;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public volatile static ActivityTracker instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    public int activityCount; // 显示的activity数量
    /**
     * The start and stop callbacks cast this to MyApplication.ForegroundAdapter, so any other
     * implementation of the interface fails there with ClassCastException.
     */
    public ForegroundListener listener;

    public interface ForegroundListener {
    }

    /**
     * 应用进入前、后台的通知器
     */
    public ActivityTracker setListener(ForegroundListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Adds the span since the matching resume; for example, resumed at 1000 ms and paused at
        // 4000 ms adds 3000 ms.
        foregroundTime += System.currentTimeMillis() - resumedAt;
        resumedAt = 0;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        resumedAt = System.currentTimeMillis();
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Checked before the increment, so a count left at zero or below by earlier stops still
        // counts as a fresh entry into the foreground.
        if (activityCount <= 0) {
            startedAt = System.currentTimeMillis();
        }
        activityCount++;
        if (activityCount == 1) {
            if (listener != null) {
                MyApplication.ForegroundAdapter adapter = (MyApplication.ForegroundAdapter) listener;
                AlarmNotifier.Holder.INSTANCE.scheduleAll(MyApplication.appContext, true, false);
                adapter.application.inForeground = true;
            }
        }
        // 取消已显示的提醒通知
        AlarmNotifier notifier = AlarmNotifier.Holder.INSTANCE;
        Context context = MyApplication.appContext;
        notifier.shown = true;
        // The manager is fetched lazily and stored on the shared notifier, so the lock keeps two
        // threads from both fetching and writing it. The application context is used in place of
        // the given one whenever it is non-null.
        synchronized (notifier) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                context = applicationContext;
            }
            if (notifier.notificationManager == null) {
                notifier.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            NotificationManager manager = notifier.notificationManager;
            if (manager != null) {
                manager.cancel(7800);
                notifier.notificationManager.cancel(7801);
                notifier.notificationManager.cancel(7802);
            }
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        activityCount--; // 可能为0，也可能是负值
        if (activityCount <= 0) {
            AlarmNotifier.Holder.INSTANCE.shown = false;
            foregroundTime = 0;
            if (listener != null) {
                ((MyApplication.ForegroundAdapter) listener).application.inForeground = false;
            }
            Runtime.getRuntime().gc();
            System.currentTimeMillis();
        }
        Logger.e(2, null, "activityCount: " + activityCount);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }


    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    // 应用进入前台的时刻
    public long startedAt;

    /**
     * 应用处于resumed状态的累计时长，进入后台时清零
     */
    public long foregroundTime = 0;

    /**
     * 时间戳;activity进入resumed的时刻
     */
    public long resumedAt = 0;
}
