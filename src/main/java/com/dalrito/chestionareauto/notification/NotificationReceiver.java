package com.dalrito.chestionareauto.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Calendar;

/**
 * Not a receiver. Static helpers that schedule or cancel the alarm handled by AlarmReceiver.
 */
public class NotificationReceiver {

    public static final String SHOW_REMINDER = "showReminder";
    public static final String REMINDER_WAS_SET = "reminderWasSet";

    /**
     * Today's date at 21:00:00 in the default time zone. Milliseconds are kept from the current
     * time, and the result may already be in the past.
     */
    public static  Calendar getClock(){
        Calendar clock = Calendar.getInstance();
        clock.setTimeInMillis(System.currentTimeMillis());
        clock.set(Calendar.HOUR_OF_DAY, 21);
        clock.set(Calendar.MINUTE, 00);
        clock.set(Calendar.SECOND, 00);
        return clock;
    }

    /**
     * true schedules a daily alarm and enables the boot receiver. false cancels the alarm and
     * disables the receiver.
     */
    public static void startReminder(Context context, boolean isEnabled){
        PackageManager pm = context.getPackageManager();

        ComponentName compNameReceiver = new ComponentName(context, DeviceBootReceiver.class);

        Intent notificationIntent = new Intent(context, AlarmReceiver.class);

        PendingIntent pending = PendingIntent.getBroadcast(context, 0, notificationIntent, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if(isEnabled){
            Calendar clock = getClock();

            // Keeps the first trigger in the future. Called at 22:30, the alarm starts tomorrow at
            // 21:00.
            if (clock.before(Calendar.getInstance())) // if its in the past increment
                clock.add(Calendar.DATE, 1);
            if (alarmManager != null) {

                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, clock.getTimeInMillis(),
                        AlarmManager.INTERVAL_DAY, pending);

                // On API 23 and later, an exact trigger at the same moment that is also allowed
                // while the device is idle. Request code 1 keeps it from replacing the repeating
                // alarm.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, clock.getTimeInMillis(),
                            PendingIntent.getBroadcast(context, 1, notificationIntent, 0));
                }
            }
            // Enable DeviceBootReceiver to automatically restart the alarm when the
            // device is rebooted.

            pm.setComponentEnabledSetting(compNameReceiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);

        }
        else{
            PendingIntent sender = PendingIntent.getBroadcast(context, 0,
                    notificationIntent, 0);

            // If the alarm has been set, cancel it.
            if (sender != null && alarmManager != null) {
                // Cancelling matches by intent and request code, so this removes the alarms
                // scheduled with equivalent PendingIntents.
                alarmManager.cancel(pending);
                alarmManager.cancel(PendingIntent.getBroadcast(context, 1, notificationIntent, 0));
            }
            // Disable DeviceBootReceiver so that it doesn't automatically restart the
            // alarm when the device is rebooted.
            pm.setComponentEnabledSetting(compNameReceiver,  PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }
}
