/*
 * Runnable that re-arms the daily reminder alarms through the shared AlarmNotifier, with false for
 * both the first-boot and tomorrow flags; any exception from scheduling is printed and swallowed,
 * so run never throws.
 */
package app.boot;

import android.content.Context;

import com.minovex.game.mobile.keepalive.BootCompletedReceiver;

import app.notify.AlarmNotifier;

public final class BootRescheduleTask implements Runnable {
    public final Context context;

    public BootRescheduleTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Context context = this.context;

        int initialState = BootCompletedReceiver.initialState;

        try {
            AlarmNotifier.Holder.INSTANCE.scheduleAll(context, false, false);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
