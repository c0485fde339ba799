/*
 * Home-screen widget provider for widget_normal_layout: each update reads the current and maximum
 * volume of six audio streams, picks a small bar image per stream from the integer percentage and
 * pushes one RemoteViews to all widget instances. Unlike the large provider it keeps only
 * AudioManager as a field, creates the PendingIntent that opens MainActivity locally, and does not
 * call super.onUpdate. cur and max are shared scratch fields, overwritten per stream just before
 * each resId call.
 */
package com.evvelor.ideos.amgr.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.evvelor.ideos.amgr.MainActivity;
import com.evvelor.ideos.amgr.R;

public class AMWidgetNormal extends AppWidgetProvider {
	
  private final String TAG = "AMWL";
  private AudioManager mAManager = null;
	
  int cur;
  int max;

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    Log.i(TAG,"onUpdate");
    this.mAManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    PendingIntent pIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0); 

    RemoteViews rViews = new RemoteViews(context.getPackageName(), R.layout.widget_normal_layout);

    // read values
    // "Alarm"
    cur = mAManager.getStreamVolume(AudioManager.STREAM_ALARM);
    max = mAManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
    // load image according to the percentage
    rViews.setImageViewResource(R.id.wnlAlarm, resId(cur,max));
        
    // "Music"
    cur = mAManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    max = mAManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    // load image according to the percentage
    rViews.setImageViewResource(R.id.wnlMusic, resId(cur,max));    
    
    // "Ringer"
    cur = mAManager.getStreamVolume(AudioManager.STREAM_RING);
    max = mAManager.getStreamMaxVolume(AudioManager.STREAM_RING);
    // load image according to the percentage
    rViews.setImageViewResource(R.id.wnlRinger, resId(cur,max));

    // "Alert"
    cur = mAManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
    max = mAManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
    // load image according to the percentage
    rViews.setImageViewResource(R.id.wnlAlert, resId(cur,max));    

    // "System"
    cur = mAManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
    max = mAManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
    // load image according to the percentage
    rViews.setImageViewResource(R.id.wnlSystem, resId(cur,max));    
    
    // "VoiceCall"
    cur = mAManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
    max = mAManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
    // load image according to the percentage
    rViews.setImageViewResource(R.id.wnlVoiceCall, resId(cur,max));    
    
    // Tapping the wnlTopRL view launches MainActivity through pIntent.
    rViews.setOnClickPendingIntent(R.id.wnlTopRL, pIntent);      
    
    // Push update for this widget to the home screen     
    appWidgetManager.updateAppWidget(appWidgetIds, rViews);
  }
 
  /**
   * Same thresholds as the large widget's mapping but with the _small drawables: integer
   * percentage 0 gives zero bars, below 30 one, below 50 two, below 70 three, below 90 four, up to
   * 100 five, else -1. Example: ring level 3 of 7 gives 300/7 = 42, so two_bars_small.
   */
  private int resId( int strVol, int strMaxVol) {
		
    return  (strVol*100/strMaxVol == 0) ? 	R.drawable.zero_bars_small :
            (strVol*100/strMaxVol < 30) ? 	R.drawable.one_bars_small :
            (strVol*100/strMaxVol < 50) ? 	R.drawable.two_bars_small :
            (strVol*100/strMaxVol < 70) ? 	R.drawable.three_bars_small :
            (strVol*100/strMaxVol < 90) ? 	R.drawable.four_bars_small :
            (strVol*100/strMaxVol <=100) ? 	R.drawable.five_bars_small : -1;
  }

}
