/*
 * Posts a notification that opens MainActivity when tapped. show builds it from the app name and
 * message string resources and posts it under id 0. Because the id is fixed, each call replaces
 * the notification shown before rather than adding another.
 */
package com.evvelor.ideos.amgr.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;

import com.evvelor.ideos.amgr.MainActivity;
import com.evvelor.ideos.amgr.R;

public class AMNotifications {

    private Context context = null;

    public AMNotifications(Context context) {
        this.context = context;
    }

    public void show()
    {

        @SuppressWarnings("deprecation")
        PendingIntent pi = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), 0);

        Resources r = context.getResources();
        Notification notification = new NotificationCompat.Builder(context)
                .setTicker(r.getString(R.string.app_name_for))
                .setSmallIcon(R.drawable.normal_mode_icon)
                .setContentTitle(r.getString(R.string.app_name_for))
                .setContentText(r.getString(R.string.notif_msg))
                .setContentIntent(pi)
                .setAutoCancel(true)
                .setOngoing(false)
                .build();


        NotificationManager notificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The flag is OR-ed into the built notification so that clear-all in the notification
        // shade leaves it in place; a tap still removes it through setAutoCancel.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notificationManager.notify(0, notification);
    }
}
