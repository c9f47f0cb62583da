package com.minovex.game.mobile.keepalive.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.notify.AlarmNotifier;

/**
 * Receives the notification alarms set through AdUtils.setAlarm: shows the notice (the
 * first-game notice for the alarm set under Integer.MAX_VALUE), then sets each daily slot to its
 * next time.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            int alarmId = intent.getIntExtra("alarmId", 0);
            AlarmNotifier.Holder.INSTANCE.showIfNeeded(context, alarmId == Integer.MAX_VALUE ? Integer.MAX_VALUE : 0);
            AlarmNotifier.Holder.INSTANCE.scheduleAll(context, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
