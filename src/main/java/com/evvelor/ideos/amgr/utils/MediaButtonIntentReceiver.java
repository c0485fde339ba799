/*
 * Reacts to system volume-change broadcasts. Each such broadcast first asks both home-screen
 * widget classes to redraw with their current ids. The "run" preferences then choose a single
 * follow-up. If launch is true, a changed ringer volume starts MainActivity. Otherwise, if the
 * notification preference is true or unset, a notification that opens MainActivity on tap is
 * shown. The launch key is the one LauncherDialog writes.
 */
package com.evvelor.ideos.amgr.utils;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.evvelor.ideos.amgr.MainActivity;
import com.evvelor.ideos.amgr.widget.AMWidgetLarge;
import com.evvelor.ideos.amgr.widget.AMWidgetNormal;

public class MediaButtonIntentReceiver extends BroadcastReceiver {

    SharedPreferences pref = null;
    String launch = "launch";
    String notif = AMDialogsEnum.notification.toString();

    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {

            AppWidgetManager aWManager = AppWidgetManager.getInstance(context);

            //update large widget
            int[] appWidgetIds = aWManager.getAppWidgetIds(new ComponentName(context, AMWidgetLarge.class));
            // The update broadcast carries the ids returned for that provider, so its update
            // handler redraws every placed instance; with none placed, the array is empty.
            Intent largeIntent = new Intent(context, AMWidgetLarge.class);
            largeIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            largeIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            context.sendBroadcast(largeIntent);

            //update normal widget
            appWidgetIds = aWManager.getAppWidgetIds(new ComponentName(context, AMWidgetNormal.class));
            Intent normalIntent = new Intent(context, AMWidgetNormal.class);
            normalIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            normalIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            context.sendBroadcast(normalIntent);

            pref = context.getSharedPreferences("run", Context.MODE_PRIVATE);
            if(pref != null && pref.getBoolean(launch, false)) {

                // A broadcast without a stream type reads as 0, which does not equal STREAM_RING,
                // so no launch follows.
                if(intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 0) == AudioManager.STREAM_RING) {

                    int newVol = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0);
                    int oldVol = intent.getIntExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", 0);
                    // Missing volume extras both default to 0 and compare equal, so only a real
                    // level change, for example from 3 to 4, opens the activity.
                    if(newVol != oldVol) {

                        Intent startAct = new Intent();
                        startAct.setClass(context, MainActivity.class);
                        // NEW_TASK is required to start an activity from a receiver's context.
                        // SINGLE_TOP reuses MainActivity if it is already on top.
                        startAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(startAct);
                    }
                }
            } else if(pref != null && pref.getBoolean(notif, true)) {

                AMNotifications notifications = new AMNotifications(context);
                notifications.show();
            }
        }
    }
}
