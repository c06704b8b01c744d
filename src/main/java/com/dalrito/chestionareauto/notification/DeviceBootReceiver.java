/*
 * Restores the daily 21:00 reminder alarm once the device finishes booting, because scheduled
 * alarms do not survive a reboot. NotificationReceiver.startReminder enables or disables this
 * receiver. Both classes build the same broadcast PendingIntent for AlarmReceiver with request
 * code 0, so the alarm set here is the one that startReminder later replaces or cancels.
 */
package com.dalrito.chestionareauto.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;
import java.util.Objects;

public class DeviceBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Below API 19 nothing is rescheduled; java.util.Objects, used just below, also needs API
        // 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Log.d("Constraints", "onReceive: Build.VERSION_CODES");

            // Objects.equals accepts a null action, and any broadcast other than boot completion
            // is ignored.
            if (Objects.equals(intent.getAction(), Intent.ACTION_BOOT_COMPLETED)) {

                Intent alarmIntent = new Intent(context, AlarmReceiver.class);
                // Request code 0 and flags 0 match startReminder's PendingIntent, so setRepeating
                // replaces any existing schedule instead of adding a second one.
                PendingIntent pending = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);

                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                // getClock gives today at 21:00:00, with milliseconds left at their current value.
                Calendar presetTime = NotificationReceiver.getClock();

                // When today's 21:00 has passed, the start is moved to tomorrow's 21:00.
                if (presetTime.before(Calendar.getInstance())) {
                    presetTime.add(Calendar.DATE, 1);
                }

                if (alarmManager != null) {
                    // RTC_WAKEUP wakes the device; from API 19 on, repeating alarms are delivered
                    // inexactly.
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, presetTime.getTimeInMillis(),
                            AlarmManager.INTERVAL_DAY, pending);
                }
            }
        }
    }
}
