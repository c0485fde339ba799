/*
 * Home-screen widget provider that, on each update, reads the current and maximum volume of six
 * audio streams, turns each into a percentage-based bar image and pushes the result to every
 * widget instance. onUpdate does all the work in one pass: it fetches AudioManager, builds one
 * RemoteViews, sets one image per stream through resId, attaches a tap action that opens
 * MainActivity, then hands the views to AppWidgetManager. cur and max are reused as scratch for
 * each stream, so each pair must be read just before its resId call.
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

public class AMWidgetLarge extends AppWidgetProvider {
	
  private final String TAG = "AMWL";
  private AudioManager mAManager = null;
  private Context mContext = null;
  private PendingIntent pIntent = null;
  
  int cur;
  int max;

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    Log.i(TAG,"onUpdate");
    super.onUpdate(context, appWidgetManager, appWidgetIds);
    this.mContext = context;
    this.mAManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    this.pIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0); 

    RemoteViews rViews = new RemoteViews(context.getPackageName(), R.layout.widget_large_layout);

    // read values
    // "Alarm"
    cur = mAManager.getStreamVolume(AudioManager.STREAM_ALARM);
    max = mAManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
    // load image according to the percentage
    rViews.setImageViewResource(R.id.wlAlarm, resId(cur,max));
        
    // "Music"
    cur = mAManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    max = mAManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    // load image according to the percentage
    rViews.setImageViewResource(R.id.wlMusic, resId(cur,max));    
    
    // "Ringer"
    cur = mAManager.getStreamVolume(AudioManager.STREAM_RING);
    max = mAManager.getStreamMaxVolume(AudioManager.STREAM_RING);
    // load image according to the percentage
    rViews.setImageViewResource(R.id.wlRinger, resId(cur,max));

    // "Alert"
    cur = mAManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
    max = mAManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
    // load image according to the percentage
    rViews.setImageViewResource(R.id.wlAlert, resId(cur,max));    

    // "System"
    cur = mAManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
    max = mAManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
    // load image according to the percentage
    rViews.setImageViewResource(R.id.wlSystem, resId(cur,max));    
    
    // "VoiceCall"
    cur = mAManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
    max = mAManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
    // load image according to the percentage
    rViews.setImageViewResource(R.id.wlVoiceCall, resId(cur,max));    
    
    rViews.setOnClickPendingIntent(R.id.wlTopRL, pIntent);      
    
    // Push update for this widget to the home screen     
    appWidgetManager.updateAppWidget(appWidgetIds, rViews);
  }
 
  /**
   * Maps a level to a bar drawable by the integer percentage strVol*100/strMaxVol: 0 gives zero
   * bars, below 30 one, below 50 two, below 70 three, below 90 four, up to 100 five, and -1 above
   * 100. Example: level 5 of 7 gives 500/7 = 71, so four bars; level 1 of 15 gives 6, so one bar.
   */
  private int resId( int strVol, int strMaxVol) {
		
    return  (strVol*100/strMaxVol == 0) ? 	R.drawable.zero_bars :
            (strVol*100/strMaxVol < 30) ? 	R.drawable.one_bars :
            (strVol*100/strMaxVol < 50) ? 	R.drawable.two_bars :
            (strVol*100/strMaxVol < 70) ? 	R.drawable.three_bars :
            (strVol*100/strMaxVol < 90) ? 	R.drawable.four_bars :
            (strVol*100/strMaxVol <=100) ? 	R.drawable.five_bars : -1;
  }

}
