package com.privotix.android.library.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.privotix.android.library.model.MobaBaseClass;

/**
 * All members are static, so it is used without an instance; log comes from MobaBaseClass.
 */
public class MobaNotifications extends MobaBaseClass {

    private static final String TAG = "MobaNotifications";


    /**
     * Shows a notification built with NotificationCompat.
     *
     * @param classActivity           The activity we'll open when touch notification
     * @param flagActivityClearSingle If we want to make use of setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
     */
    public static void sendNotificationCompat(Context context, int smallIcon, String contentTitle, int requestCode, int idNotification, Class<?> classActivity, boolean flagActivityClearSingle) {

        // requestCode separates the PendingIntents: with equal requestCode and an equal intent,
        // the system hands back the existing PendingIntent instead of a new one.
        Intent notificationIntent = new Intent(context, classActivity);
        // With these flags an existing instance of classActivity on top of the stack receives the
        // intent instead of a new copy being stacked.
        if (flagActivityClearSingle) {
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        // setAutoCancel removes the notification once tapped; posting again with the same
        // idNotification replaces the shown one. Android 8 and later show it only in a channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, TAG).
                setSmallIcon(smallIcon).
                setContentTitle(contentTitle).
                setTicker(contentTitle).
                setAutoCancel(true).
                setContentIntent(contentIntent);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(TAG, context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(idNotification, builder.build());

        log(TAG, "Notification " + idNotification);
    }


}
