package com.evvelor.ideos.amgr.profiles;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.evvelor.ideos.amgr.adv.db.ProfileDAO;
import com.evvelor.ideos.amgr.adv.db.VolumeDAO;
import com.evvelor.ideos.amgr.volumes.MyVolume;
import com.evvelor.ideos.amgr.volumes.VolumesBus;

import java.util.ArrayList;

/**
 * Makes the named profile the active one, loads its volumes and posts it to the volumes screen.
 */
public class OnProfileChangeAsyncTask extends AsyncTask<String, Void, Profile>{

    final String TAG = "OnProfileChangeAsyncTask";

    private Context mContext = null;

    private ProfileDAO proDao = null;
    private VolumeDAO volDao = null;

    public OnProfileChangeAsyncTask(Context mContext){
    	this.mContext = mContext;
    }

    @Override
    protected Profile doInBackground(String... params) {

    	Profile mProfile = null;
    	
    	// With no profile name, the database is left untouched.
    	if(params.length == 0)
    		return mProfile;
    	
        proDao = new ProfileDAO(mContext);
        // All profile states are reset first, so only the profile named in params[0] ends up
        // active.
        proDao.resetProfileStates();
        mProfile = proDao.updateProfileStateByName(params[0], true);
        //get volumes of active profile and set them
        volDao = new VolumeDAO(mContext);
        // Volumes are read by the id of the profile just updated.
        ArrayList<MyVolume> mVols = volDao.getVolumesOfProfile(mProfile.getId());
        mProfile.setVolumes(mVols);
        
        return mProfile;
    }

    @Override
    protected void onPostExecute(Profile mProfile) {

    	Log.i(TAG, "onPostExecute");
    	// With no profile name no DAO was opened, and the bus takes no null event.
    	if (mProfile == null)
    		return;
        proDao.close();
        volDao.close();

        //send active profile to the volumes screen
        VolumesBus.getInstance().post(mProfile);
    }
}
