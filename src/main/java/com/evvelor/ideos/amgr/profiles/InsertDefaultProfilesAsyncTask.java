/*
 * Seeds the database with two default profiles: MUTE, with six audio streams at level zero, and
 * LOUD, with each stream at the maximum read from string resources. The caller passes a Context as
 * the first execute argument, and doInBackground stores it for the helper methods.
 * insertDefaultProfiles then writes the rows, and onPostExecute closes the DAOs still held and
 * posts the Boolean result to MainActivityBus. Any exception thrown during insertion, such as a
 * resource string that does not parse as an integer, turns the result into false.
 */
package com.evvelor.ideos.amgr.profiles;

import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.util.Log;

import com.evvelor.ideos.amgr.R;
import com.evvelor.ideos.amgr.adv.db.ProfileDAO;
import com.evvelor.ideos.amgr.adv.db.VolumeDAO;
import com.evvelor.ideos.amgr.utils.MainActivityBus;
import com.evvelor.ideos.amgr.volumes.MyVolume;

import java.util.ArrayList;

public class InsertDefaultProfilesAsyncTask extends AsyncTask<Context, Void, Boolean>{

    final String TAG = "DefProfile";
    private Context mContext = null;
    private ProfileDAO proDao = null;
    private VolumeDAO volDao = null;

    @Override
    protected Boolean doInBackground(Context... params) {

        // At least one Context must be passed, because every helper below reads its resources
        // through this field; this read sits outside the try.
        this.mContext = params[0];
        boolean state;
        try
        {
            state = insertDefaultProfiles();
        }
        catch (Exception ex)
        {
            state = false;
            ex.printStackTrace();
        }
        return state;
    }

    @Override
    protected void onPostExecute(Boolean state) {

        Log.i(TAG, "onPostExecute");
        // Closes the DAOs still held from insertDefaultProfiles, on the main thread, once the
        // background work has finished. Either is null when an exception came before it was made.
        if (proDao != null)
            proDao.close();
        if (volDao != null)
            volDao.close();

        //send state to main activity
        MainActivityBus.getInstance().post(state);
    }

    /**
     * Writes the MUTE profile first and then the LOUD profile. Each profile is created before its
     * volumes because its id becomes the profile id on every volume row written for it. A fresh
     * VolumeDAO is opened and closed for each row. The last ProfileDAO is left open here for
     * onPostExecute to close. The method returns true only when every write ran without throwing.
     */
    private boolean insertDefaultProfiles() {

		proDao = new ProfileDAO(mContext);

		Profile muteProfile = proDao.createProfile(ProfileName.MUTE.toString(), false);
		ArrayList<MyVolume> mVols = getVolumes(ProfileName.MUTE.toString());
		//populate data to database
		int index = 0;
		for (index=0; index<mVols.size(); index++){
			MyVolume mVol =	mVols.get(index);
			volDao = new VolumeDAO(mContext);
			volDao.createVolume(mVol.getType(), mVol.getVolume(), mVol.getMaxVolume(), muteProfile.getId());
			volDao.close();
		}

		proDao.close();
		// proDao must point at this open DAO afterwards, since onPostExecute closes whatever the
		// field holds last.
		proDao = new ProfileDAO(mContext);

		Profile loudProfile = proDao.createProfile(ProfileName.LOUD.toString(), false);
		mVols = getVolumes(ProfileName.LOUD.toString());
		//populate data to database
		for (index=0; index<mVols.size(); index++){
			MyVolume mVol =	mVols.get(index);
			volDao = new VolumeDAO(mContext);
			volDao.createVolume(mVol.getType(), mVol.getVolume(), mVol.getMaxVolume(), loudProfile.getId());
			volDao.close();
		}
		return true;
	}

	/**
	 * Builds six MyVolume entries in a fixed order: alarm, music, ringer, notification, system,
	 * voice call. A name other than MUTE or LOUD yields an empty list, so that profile would get
	 * no volume rows.
	 */
	private ArrayList<MyVolume> getVolumes(String profileName){

		ArrayList<MyVolume> mVols = new ArrayList<MyVolume>();

		if(profileName.equals(ProfileName.MUTE.toString()))
		{
			mVols.add(getAlarmVolume(0));//zero volume level
			mVols.add(getMusicVolume(0));//zero volume level
			mVols.add(getRingerVolume(0));//zero volume level
			mVols.add(getNotificationVolume(0));//zero volume level
			mVols.add(getSystemVolume(0));//zero volume level
			mVols.add(getVoiceCallVolume(0));//zero volume level 
		}
		else if(profileName.equals(ProfileName.LOUD.toString()))
		{
			// For LOUD the level equals the stream's own maximum, so each resource string is
			// parsed twice, once here and once in the getter; an alarm_max of 7 gives
			// MyVolume(STREAM_ALARM, 7, 7).
			mVols.add(getAlarmVolume(Integer.valueOf(mContext.getString(R.string.alarm_max))));
			mVols.add(getMusicVolume(Integer.valueOf(mContext.getString(R.string.music_max))));
			mVols.add(getRingerVolume(Integer.valueOf(mContext.getString(R.string.ringer_max))));
			mVols.add(getNotificationVolume(Integer.valueOf(mContext.getString(R.string.notification_max))));
			mVols.add(getSystemVolume(Integer.valueOf(mContext.getString(R.string.system_max))));
			mVols.add(getVoiceCallVolume(Integer.valueOf(mContext.getString(R.string.voice_call_max))));
		}
		return mVols;
	}

	/**
	 * Each of the six getters pairs one AudioManager stream constant with the given level and that
	 * stream's maximum parsed from its string resource; a non-numeric string makes Integer.valueOf
	 * throw, which doInBackground turns into false.
	 */
	private MyVolume getAlarmVolume(int vol){
		int maxVolume = Integer.valueOf(mContext.getString(R.string.alarm_max));
		return new MyVolume(AudioManager.STREAM_ALARM, vol, maxVolume);
	}

	private MyVolume getMusicVolume(int vol){
		int maxVolume = Integer.valueOf(mContext.getString(R.string.music_max));
		return new MyVolume(AudioManager.STREAM_MUSIC, vol, maxVolume);
	}

	private MyVolume getRingerVolume(int vol){
		int maxVolume = Integer.valueOf(mContext.getString(R.string.ringer_max));
		return new MyVolume(AudioManager.STREAM_RING, vol, maxVolume);
	}

	private MyVolume getNotificationVolume(int vol){
		int maxVolume = Integer.valueOf(mContext.getString(R.string.notification_max));
		return new MyVolume(AudioManager.STREAM_NOTIFICATION, vol, maxVolume);
	}

	private MyVolume getSystemVolume(int vol){
		int maxVolume = Integer.valueOf(mContext.getString(R.string.system_max));
		return new MyVolume(AudioManager.STREAM_SYSTEM, vol, maxVolume);
	}

	private MyVolume getVoiceCallVolume(int vol){
		int maxVolume = Integer.valueOf(mContext.getString(R.string.voice_call_max));
		return new MyVolume(AudioManager.STREAM_VOICE_CALL, vol, maxVolume);
	}
}
