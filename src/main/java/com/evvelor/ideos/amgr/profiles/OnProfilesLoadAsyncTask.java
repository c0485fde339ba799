/*
 * Reads every stored profile on a background thread. Back on the main thread, it closes the
 * ProfileDAO opened for the read and posts the resulting list to ProfileBus.
 */
package com.evvelor.ideos.amgr.profiles;

import android.content.Context;
import android.os.AsyncTask;

import com.evvelor.ideos.amgr.adv.db.ProfileDAO;

import java.util.ArrayList;

public class OnProfilesLoadAsyncTask extends AsyncTask<Void, Void, ArrayList<Profile>>{

    final String TAG = "LoadProfilesAsyncTask";

    private Context mContext = null;

    private ProfileDAO proDao = null;

    public OnProfilesLoadAsyncTask(Context mContext){
    	this.mContext = mContext;
    }
    
	@Override
	protected ArrayList<Profile> doInBackground(Void... params) {
		
		//load profiles
        proDao = new ProfileDAO(mContext);
        ArrayList<Profile> mProfiles = proDao.getAllProfiles();
        
        return mProfiles;
	}

	@Override
	protected void onPostExecute(ArrayList<Profile> mProfiles) {

        // proDao was set in doInBackground, which finishes before this runs.
        proDao.close();
        ProfileBus.getInstance().post(mProfiles);
    }

}
