package com.dalrito.chestionareauto.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.fragment.MainActivityF;
import com.dalrito.chestionareauto.utility.AdvancedSharedManager;
import com.dalrito.chestionareauto.utility.DatePickerManager;

/**
 * Target of the daily reminder alarm. Each broadcast posts one notification.
 */
public class AlarmReceiver extends BroadcastReceiver {

    public static final String PRIMARY_CHANNEL = "PRIMARY_CHANNEL_ID";
    public static final String PRIMARY_CHANNEL_NAME = "Daily reminder";
    public static final int NOTIFICATION_ID = 555;

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences pref = context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //Intent to invoke app when click on notification.
        //We want to start/launch the app when user clicks on notification
        Intent intentToRepeat = new Intent(context, MainActivityF.class);
        //set flag to restart/relaunch the app
        intentToRepeat.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        //Pending intent to handle launch of Activity in intent above
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentToRepeat, PendingIntent.FLAG_UPDATE_CURRENT);

        // setChannelId below replaces the "default" id given to the builder, so the posted
        // notification uses the channel created here.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Checking if the OS version is at least 26
            // Creating a channel whose id already exists does not reset the user's settings for
            // it, so this can run on every alarm.
            NotificationChannel primaryChannel = new NotificationChannel(PRIMARY_CHANNEL,PRIMARY_CHANNEL_NAME,NotificationManager.IMPORTANCE_DEFAULT);
            primaryChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(primaryChannel);
            }
        }

        // Epoch milliseconds. 0 means no exam date is saved, and then the title has no countdown
        // prefix.
        long examDate = pref.getLong(AdvancedSharedManager.EXAM_DATE, 0);

        StringBuilder sb = new StringBuilder();

        if (examDate != 0) {

            // Calendar days left: tomorrow's exam gives 1 at any hour. The exam day or a date
            // already past gives 0 or less, so no prefix is added.
            int diff = DatePickerManager.daysUntil(examDate);

            if (diff == 1) {

                sb.append("Mâine este examenul auto.");

            } else

            if (diff <= 10 && diff >= 1) {

                sb.append("Mai sunt ");
                sb.append(diff);
                sb.append(" zile până la examen.");
            }
        }

        //Build notification
        Notification repeatedNotification = new NotificationCompat.Builder(context, "default")
                .setOngoing(false)
                .setAutoCancel(true)// cancel the notification after its selected
                .setOnlyAlertOnce(true)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setPriority(Notification.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.FLAG_AUTO_CANCEL | NotificationCompat.FLAG_ONLY_ALERT_ONCE |Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)

                .setContentTitle(sb.append("Continuă pregătirea pentru examenul auto").toString())
                .setContentText("Succes")
                .setContentInfo("INFO")
                .setChannelId(PRIMARY_CHANNEL)
                .setContentIntent(pendingIntent).build();

        //Send notification
        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, repeatedNotification);
        }
    }
}
