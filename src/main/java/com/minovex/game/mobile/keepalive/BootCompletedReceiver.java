package com.minovex.game.mobile.keepalive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.boot.BootRescheduleTask;

/**
 * Alarms do not survive a reboot: on the boot broadcast the daily notification alarms are set
 * again.
 */
public class BootCompletedReceiver extends BroadcastReceiver {
    /**
     * 0 until a boot broadcast has been received in this process, then 1.
     */
    public static int initialState = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        initialState = 1;
        new BootRescheduleTask(context.getApplicationContext()).run();
    }
}
