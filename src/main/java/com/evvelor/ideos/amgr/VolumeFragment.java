package com.evvelor.ideos.amgr;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvelor.ideos.amgr.adv.db.ProfileDAO;
import com.evvelor.ideos.amgr.profiles.Profile;
import com.evvelor.ideos.amgr.utils.IntAdEventsListener;
import com.evvelor.ideos.amgr.utils.IntAdLocationEnum;
import com.evvelor.ideos.amgr.utils.OnAdListener;
import com.evvelor.ideos.amgr.utils.Rating;
import com.evvelor.ideos.amgr.volumes.MyVolume;
import com.evvelor.ideos.amgr.volumes.RingtoneType;
import com.evvelor.ideos.amgr.volumes.VolumesBus;
import com.evvelor.ideos.amgr.widget.AMWidgetLarge;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class VolumeFragment extends Fragment implements View.OnTouchListener,
		SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	/**
	 * Object used to access volume stream, etc...
	 */
	private AudioManager mAManager;

	/**
	 * Spinners which will present the list of tones names (title) for each type of
	 * tones (Alarm, Ringer, ...).
	 */
	private Spinner msAlarm, msRinger, msAlert;
	/**
	 * SeekBars controlling the volume of each stream.
	 */
	private SeekBar msbAlarm, msbMedia, msbRinger, msbAlert, msbSystem,
			msbVoiceCall;
	/**
	 * TextView that shows in which the volume value as "current value" / "max
	 * value"
	 */
	private TextView txtAlarm, txtMedia, txtRinger, txtAlert, txtSystem,
			txtVoiceCall;
	/**
	 * String used for Log.i methods
	 */
	private final String TAG = "MA";
	
	/**
	 * This is request code used for startActivityForResult to choose desired
	 * ringtone
	 */
	private final int reqCodeRingtone = 123;
	/**
	 * RingtoneType is simple Java enum for Alarm, Ringer, Alert
	 */
	private RingtoneType rType;
	/**
	 * List that host Ringtone titles (title names from ringtone)
	 */
	List<String> alarmTitles = null;
	/**
	 * List that host Ringtone titles (title names from ringtone)
	 */
	List<String> ringerTitles = null;
	/**
	 * List that host Ringtone titles (title names from ringtone)
	 */
	List<String> alertTitles = null;
	
	/**
	 * Adapter used to update the spinner (msAlarm) upon user changing the
	 * ringtone
	 */
    ArrayAdapter<String> alarmAdapter = null;
	
	/**
	 * Adapter used to update the spinner (msRinger) upon user changing the
	 * ringtone
	 */
    ArrayAdapter<String> ringerAdapter = null;
	
	/**
	 * Adapter used to update the spinner (msAlert) upon user changing the
	 * ringtone
	 */
    ArrayAdapter<String> alertAdapter = null;
    
    /**
	 * Singleton instance, created on the first call of getInstance()
	 */
	private static VolumeFragment mInstance = null;
	
    /**
	 * Interstitial Ad variable
	 */
	private InterstitialAd mIntAd;
	/**
	 * Our Interstitial event listener
	 */
	private IntAdEventsListener mIntAdListener;
	/**
	 * Activity captured in onCreate, used as the Context for audio, ringtone, ad and database
	 * calls.
	 */
	private FragmentActivity mContext = null;
	/**
	 * id of current profile if there is, or -1 if this fragment load with
	 * default values of volumes (retrieved from current volume settings of the
	 * device) 
	 */
	private long curProfileId = -1;

	/**
	 * Recreated on every updateVolume call while a profile is loaded.
	 */
	private ProfileDAO proDao = null;

	/**
	 * Gift icon, shown when an interstitial ad has loaded.
	 */
	private ImageView ivAdgift = null;
	/**
	 * Where the interstitial ad is currently shown
	 */
	private IntAdLocationEnum loc = IntAdLocationEnum.NONE;
	
	/**
	 * Listener reacting to the loading and closing of the interstitial ad
	 */

	private OnAdListener listener = new OnAdListener() {

		/**
		 * If ad loaded, show the shaking gift icon
		 */
		@Override
		public void onAdLoaded() {
			ivAdgift.setVisibility(View.VISIBLE);
			Animation shake = AnimationUtils.loadAnimation(mContext,
					R.anim.shake);
			// The gift keeps shaking while it is visible.
			shake.setRepeatCount(Animation.INFINITE);
			ivAdgift.startAnimation(shake);
			return;
		}

		/**
		 * If the ad was shown from this screen, reset the location and hide
		 * the gift icon
		 */
		@Override
		public void onAdClosed() {
			// Ads closed while shown from another location leave the gift icon as it is.
			if (loc == IntAdLocationEnum.VOL_SCR) {
				loc = IntAdLocationEnum.NONE;
				ivAdgift.setVisibility(View.GONE);
			}
			return;
		}
	};
	
	/**
	 * Lazily creates one shared instance and returns that same instance on every later call.
	 */
	public static VolumeFragment getInstance(){
	    if (mInstance == null){
	        mInstance = new VolumeFragment();
	    }
	    return mInstance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for later calls that need a Context or check isFinishing().
		mContext = getActivity();
		mAManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		
		// Paired with the unregister in onDestroy. Profiles posted on the bus are delivered to
		// onProfileChange.
		VolumesBus.getInstance().register(this);
		initIntAds();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View view = inflater.inflate(R.layout.volume_screen, null);  
	    initializeUIControls(view);
	    return view;
	}

    private void initializeUIControls(View view) {
		//Obtaining references to all spinners
		msAlarm = (Spinner) view.findViewById(R.id.msalarm);
		msRinger = (Spinner) view.findViewById(R.id.msringer);
		msAlert = (Spinner) view.findViewById(R.id.msalert);
		//Registering onTouch listener for all spinners which we use to listen 
		//to spinner click by simple process 
		msAlarm.setOnTouchListener(this);
		msRinger.setOnTouchListener(this);
		msAlert.setOnTouchListener(this);
		//Initialization of Ringtone objet to obtain the first title available
		Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		Ringtone ringtone = RingtoneManager.getRingtone(mContext, ringtoneUri);

		String title = null;
		if (ringtone != null)
			title = ringtone.getTitle(mContext);

		alarmTitles = new ArrayList<String>();
		if (title != null)
			//Call the helper method to clean-up title
			addTitle(alarmTitles, title);
		
		alarmAdapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item, alarmTitles);
		msAlarm.setAdapter(alarmAdapter);
		
		//Here we also repeat the same thing as for alarm spinner for 
		//ringer spinner
		ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		ringtone = RingtoneManager.getRingtone(mContext, ringtoneUri);
		title = null;

		if (ringtone != null)
			title = ringtone.getTitle(mContext);

		ringerTitles = new ArrayList<String>();
		if (title != null) 
			addTitle(ringerTitles, title);
		
		ringerAdapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item, ringerTitles);
		msRinger.setAdapter(ringerAdapter);

		ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		ringtone = RingtoneManager.getRingtone(mContext, ringtoneUri);
		title = null;

		if (ringtone != null)
			title = ringtone.getTitle(mContext);

		alertTitles = new ArrayList<String>();
		if (title != null)
			addTitle(alertTitles, title);
		
		alertAdapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item, alertTitles);
		msAlert.setAdapter(alertAdapter);
		
		//Obtaining references to all SeekBars
		msbAlarm = (SeekBar) view.findViewById(R.id.msbAlarm);
		msbMedia = (SeekBar) view.findViewById(R.id.msbMedia);
		msbRinger = (SeekBar) view.findViewById(R.id.msbRinger);
		msbAlert = (SeekBar) view.findViewById(R.id.msbAlert);
		msbSystem = (SeekBar) view.findViewById(R.id.msbSystem);
		msbVoiceCall = (SeekBar) view.findViewById(R.id.msbVoiceCall);
		//Registering all SeekBars to onSeekBarChangeListener
		msbAlarm.setOnSeekBarChangeListener(this);
		msbMedia.setOnSeekBarChangeListener(this);
		msbRinger.setOnSeekBarChangeListener(this);
		msbAlert.setOnSeekBarChangeListener(this);
		msbSystem.setOnSeekBarChangeListener(this);
		msbVoiceCall.setOnSeekBarChangeListener(this);
		//Obtaining references to all TextViews which will show the value 
		//of each stream next to its SeekBar (like current value / max value)
		txtAlarm = (TextView) view.findViewById(R.id.mtxtAlarm);
		txtMedia = (TextView) view.findViewById(R.id.mtxtMedia);
		txtRinger = (TextView) view.findViewById(R.id.mtxtRinger);
		txtAlert = (TextView) view.findViewById(R.id.mtxtAlert);
		txtSystem = (TextView) view.findViewById(R.id.mtxtSystem);
		txtVoiceCall = (TextView) view.findViewById(R.id.mtxtVoiceCall);
		Log.i(TAG, "Setting Volume");
		// Initializing SeekBar and text (current value / max value) 
		//for each stream
		updateVolume(AudioManager.STREAM_ALARM);
		updateVolume(AudioManager.STREAM_MUSIC);
		updateVolume(AudioManager.STREAM_RING);
		updateVolume(AudioManager.STREAM_NOTIFICATION);
		updateVolume(AudioManager.STREAM_SYSTEM);
		updateVolume(AudioManager.STREAM_VOICE_CALL);
		
		//Check with Rating if we can ask the user for rating
		askRating();
		ivAdgift = (ImageView)view.findViewById(R.id.vs_interstitial_ad);
		ivAdgift.setOnClickListener(this);
		
	}

	private void askRating() {
		Log.i(TAG, "askRating");
		// The rating prompt is skipped while the activity is finishing.
		if (!mContext.isFinishing()) {
			Rating mRating = new Rating(mContext);
			if (mRating.canAsk()) {
				mRating.mood();
			}
		}
	}
	
	/**
	 * Extracts the text between the parentheses of the title and inserts it
	 * at the top of the titles collection used to show names of ringtones
	 * 
	 * @param titles
	 *            collection of type List<String>
	 * @param titleObj
	 *            String title name coming from the Ringtone object
	 */
	private void addTitle(List<String> titles, String titleObj) {

		int len = titleObj.length();
		int start = titleObj.indexOf("(") + 1;
		int end = titleObj.indexOf(")");
		// Skipped when either parenthesis is missing or ")" comes before "(": with no "(" start is
		// 0, and with no ")" end is -1, so start > end. Example: "Phone (Beep)" gives start 7 and
		// end 11, so "Beep" is added; "()" adds an empty string.
		if (start < 0 || start > end || end > len)
			return;
		titles.add(0, titleObj.substring(start, end));
	}

	/**
	 * Set max, progress and text (current / max) for the SeekBar of the stream
	 * 
	 * @param streamType
	 *            it can be any of AudioManager.XXX
	 */
	private void updateVolume(int streamType) {
		SeekBar sk = null;
		TextView txt = null;
		int max, cur;
		
		max = mAManager.getStreamMaxVolume(streamType);
		cur = mAManager.getStreamVolume(streamType);

		if (streamType == AudioManager.STREAM_ALARM) {
			sk = msbAlarm;
			txt = txtAlarm;
		} else if (streamType == AudioManager.STREAM_MUSIC) {
			sk = msbMedia;
			txt = txtMedia;
		} else if (streamType == AudioManager.STREAM_RING) {
			sk = msbRinger;
			txt = txtRinger;
		} else if (streamType == AudioManager.STREAM_NOTIFICATION) {
			sk = msbAlert;
			txt = txtAlert;
		} else if (streamType == AudioManager.STREAM_SYSTEM) {
			sk = msbSystem;
			txt = txtSystem;
		} else if (streamType == AudioManager.STREAM_VOICE_CALL) {
			sk = msbVoiceCall;
			txt = txtVoiceCall;
		}

		// Stream types with no matching SeekBar are ignored, and the profile state is left
		// unchanged.
		if (sk == null || txt == null)
			return;

		sk.setMax(max);
		sk.setProgress(cur);
		// Shown as "current/max", e.g. 5 of a maximum 7 gives "5/7".
		txt.setText(String.valueOf(cur) + "/" + String.valueOf(max));
		// Only a stored profile id above zero is updated, so the default -1 is skipped. Every
		// refresh of a known stream marks that profile's state false in the database, including
		// the refresh made when a volume key is released.
		if (curProfileId > 0) {
			proDao = new ProfileDAO(mContext);
			proDao.updateProfileStateById(curProfileId, false);
		}
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent me) {
	
		if (me.getAction() == MotionEvent.ACTION_UP) {
			Intent iRingtone = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			String title = "";
			if (view.getId() == msAlarm.getId()) {
				iRingtone.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
						RingtoneManager.TYPE_ALARM);
				title = "Alarm Ringtone";
				// rType tells onActivityResult which list and adapter receive the picked title.
				rType = RingtoneType.Alarm;
			} else if (view.getId() == msRinger.getId()) {
				iRingtone.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
						RingtoneManager.TYPE_RINGTONE);
				title = "Call Ringtone";
				rType = RingtoneType.Ringer;
			} else if (view.getId() == msAlert.getId()) {
				iRingtone.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
						RingtoneManager.TYPE_NOTIFICATION);
				title = "Notification Ringtone";
				rType = RingtoneType.Alert;
			}
			// The title stays "" for any view other than the three spinners.
			iRingtone.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, title);
			startActivityForResult(iRingtone, reqCodeRingtone);
		}
		// Returning true consumes every touch, so the spinner's own dropdown never opens; only the
		// ringtone picker opened on ACTION_UP is shown.
		return true;
	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
		// setProgress in updateVolume calls back here with fromUser false, so this check keeps
		// those programmatic changes from setting the volume again.
		if (fromUser) {
			if (seekbar.getId() == msbAlarm.getId()) {
				// Flags 0 means no system volume panel and no sound. updateVolume then reads back
				// the volume the system actually applied.
				mAManager.setStreamVolume(AudioManager.STREAM_ALARM,progress, 0);
				updateVolume(AudioManager.STREAM_ALARM);
			}

			else if (seekbar.getId() == msbMedia.getId()) {
				mAManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				updateVolume(AudioManager.STREAM_MUSIC);
			}

			else if (seekbar.getId() == msbRinger.getId()) {
				mAManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
				updateVolume(AudioManager.STREAM_RING);
			}

			else if (seekbar.getId() == msbAlert.getId()) {
				mAManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
						progress, 0);
				updateVolume(AudioManager.STREAM_NOTIFICATION);
			}

			else if (seekbar.getId() == msbSystem.getId()) {
				mAManager.setStreamVolume(AudioManager.STREAM_SYSTEM, progress,
						0);
				updateVolume(AudioManager.STREAM_SYSTEM);
			}

			else if (seekbar.getId() == msbVoiceCall.getId()) {
				mAManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
						progress, 0);
				updateVolume(AudioManager.STREAM_VOICE_CALL);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//This method will be called when user choose and click a ringtone
		if (resultCode == Activity.RESULT_OK && requestCode == reqCodeRingtone) {
			//Getting the selected ringtone as a Uri
			Uri mUri = (Uri) data
					.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			//Obtaining Ringtone object from Uri
			Ringtone rt = RingtoneManager.getRingtone(mContext, mUri);
			//Just to make sure we do have valid Uri object
			if (mUri != null) {
				//Insert the chosen title at the top of the spinner collection
				//and notifyDataSetChanged on its adapter
				if (rType == RingtoneType.Alarm) {
					// Index 0 puts the picked title at the top of the spinner list.
					alarmTitles.add(0, rt.getTitle(mContext));
					alarmAdapter.notifyDataSetChanged();
				} else if (rType == RingtoneType.Ringer) {
					ringerTitles.add(0, rt.getTitle(mContext));
					ringerAdapter.notifyDataSetChanged();
				} else if (rType == RingtoneType.Alert) {
					alertTitles.add(0, rt.getTitle(mContext));
					alertAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	// Applies the volumes of the profile posted on the bus and then shows
	// or requests the interstitial ad
		@Subscribe
		public void onProfileChange(Profile event) {
			if (event == null) {
				Log.i(TAG, "Profile object is null!");
				return;
			}
			ArrayList<MyVolume> mVols = event.getVolumes();
			if (mVols != null) {
				Log.i(TAG, "Populating profile..");
				 // No profile is current while these volumes are applied, so their updateVolume
				 // calls clear no state, even when this profile was the current one.
				 curProfileId = -1;
				 for (int index = 0; index < mVols.size(); index++) {
					 MyVolume mVol = mVols.get(index);
					 mAManager.setStreamVolume(mVol.getType(), mVol.getVolume(), 0);
					 updateVolume(mVol.getType());
				       }
				 // It becomes current after them; a later volume change clears it.
				 curProfileId = event.getId();
				 // The ad is shown or requested only when the profile had a volume list and the
				 // activity is not finishing.
				 if (!mContext.isFinishing()){
					 if (mIntAd.isLoaded()) {
							// Set before show() so onAdClosed knows the ad came from this screen
							// and hides the gift icon.
							loc = IntAdLocationEnum.VOL_SCR;
							mIntAd.show();
						} else {
							mIntAd.loadAd(mIntAdListener.requestNewAd());
						}
				 } 
			} else {
				Log.i(TAG, "Volumes array of profile object is null!");
				return;
			}
		}

		//Refresh the ringer and notification SeekBars after a volume key 
	    //is released
	    public void onKeyUp(int keyCode, KeyEvent event) {
	    	// Only the ringer and notification SeekBars are refreshed here.
	    	if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP){
	    		updateVolume(AudioManager.STREAM_RING);
	    	    updateVolume(AudioManager.STREAM_NOTIFICATION);
	    	}
	    
	    }
	    
	    
	    /**
		 * We shall show interstitial Ad here
		 */
		@Override
		public void onClick(View v){
		    if (v.getId() == ivAdgift.getId() && !mContext.isFinishing()) {
				if (mIntAd.isLoaded()) {
					loc = IntAdLocationEnum.VOL_SCR;
					mIntAd.show();
				} else {
					mIntAd.loadAd(mIntAdListener.requestNewAd());
				    // The icon stays hidden until onAdLoaded makes it visible again.
				    ivAdgift.setVisibility(View.GONE);
				}
			}
		}
		
		/**
	     * Initialize Interstitial ad = Show full-screen Ad during certain event
	     */
		
		private void initIntAds() {
	    	mIntAd = new InterstitialAd(mContext);
			mIntAd.setAdUnitId(getString(R.string.interstitial_banner_ad_unit_id));
	 		mIntAdListener = new IntAdEventsListener(mContext, listener);
			mIntAd.setAdListener(mIntAdListener);
			// The first ad is requested as soon as the fragment is created, so the gift can appear
			// once it loads.
			mIntAd.loadAd(mIntAdListener.requestNewAd());
		}

		// Broadcast an update to all large widgets
		@Override
		public void onPause() {
			// Runs before super.onPause() so every large widget is refreshed to reflect volume
			// changes made on this screen.
			AppWidgetManager aWManager = AppWidgetManager.getInstance(getActivity());
			int[] aWArray = aWManager.getAppWidgetIds(new ComponentName(
					getActivity(), AMWidgetLarge.class));
			Intent localIntent = new Intent(getActivity(), AMWidgetLarge.class);
			// The large widgets receive the normal update request for all their ids.
			localIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, aWArray);
			localIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			getActivity().sendBroadcast(localIntent);
	
			super.onPause();
		}

		@Override
		public void onResume() {
			super.onResume();
		}

		@Override
		public void onDestroy() {
			// Stops bus delivery to this fragment once it is destroyed.
			VolumesBus.getInstance().unregister(this);
			super.onDestroy();
		}

}
