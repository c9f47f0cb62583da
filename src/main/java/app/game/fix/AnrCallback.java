package app.game.fix;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Runs before ActivityThread's main handler (below Android O). Before the messages on which the
 * framework waits for every pending SharedPreferences.apply() write (QueuedWork.waitToFinish),
 * it drops the waiting list, so a slow disk write cannot block the main thread into an ANR. The
 * writes themselves still run on QueuedWork's thread.
 */
public class AnrCallback implements Handler.Callback {

    // ActivityThread.H message codes that call QueuedWork.waitToFinish().
    private static final int PAUSE_ACTIVITY = 101;
    private static final int PAUSE_ACTIVITY_FINISHING = 102;
    private static final int STOP_ACTIVITY_SHOW = 103;
    private static final int STOP_ACTIVITY_HIDE = 104;
    private static final int SERVICE_ARGS = 115;
    private static final int STOP_SERVICE = 116;
    private static final int SLEEPING = 137;

    /**
     * Always returns false, so the main handler still handles every message itself.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case PAUSE_ACTIVITY:
            case PAUSE_ACTIVITY_FINISHING:
            case STOP_ACTIVITY_SHOW:
            case STOP_ACTIVITY_HIDE:
            case SERVICE_ARGS:
            case STOP_SERVICE:
            case SLEEPING:
                clearPendingWork();
                break;
            default:
                break;
        }
        return false;
    }

    private void clearPendingWork() {
        try {
            Class<?> queuedWork = Class.forName("android.app.QueuedWork");
            Field finishers = queuedWork.getDeclaredField("sPendingWorkFinishers");
            finishers.setAccessible(true);
            Object pending = finishers.get(null);
            if (pending instanceof Collection) {
                ((Collection<?>) pending).clear();
            }
        } catch (Exception e) {
            Log.d("FixSpANR", "clear pending work failed: " + e);
        }
    }
}
