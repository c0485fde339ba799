package com.evvelor.ideos.amgr.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Forwards ad load and close events to an OnAdListener. It keeps counters in the appUpgrader
 * preferences to space out ads and upgrade prompts.
 */
public class IntAdEventsListener extends AdListener{
	
	FragmentActivity mainActivity = null;
	SharedPreferences pref = null;
	String countStr = "countForAds";
	String countUp = "countForUpgrade";
	int maxAd = 0;
	int maxApp = 2;
	SharedPreferences.Editor mEditor = null;
	OnAdListener listener = null;
	
	public IntAdEventsListener(FragmentActivity mainActivity, OnAdListener listener) {
		
		this.mainActivity = mainActivity;
		this.listener = listener;
		pref = this.mainActivity.getSharedPreferences("appUpgrader", Context.MODE_PRIVATE);
		// canShowAd runs during construction, so every new listener advances or resets the ad
		// counter.
		if(canShowAd())
			requestNewAd();
	}
	
	@Override
	public void onAdLoaded()
	{
	    super.onAdLoaded();
	    listener.onAdLoaded();
	}
	
	@Override
	public void onAdClosed()
	{
	    // Close is forwarded without calling super; every third close offers the upgrade.
	    listener.onAdClosed();
	    if(canShowAppUpgrade())
	    	new UpgradeDialog(mainActivity).prompt();
	}
	
	public AdRequest requestNewAd() {
		// Request for Ads
		AdRequest adRequest = new AdRequest.Builder().build();
		
		return adRequest;
	}
	
	public boolean canShowAd ()
	{
		long count = pref.getLong(countStr, 0);//get previous count, if not, set to 0
		Log.i("IntAd", "ad count is: " + count);
		mEditor = pref.edit();
		// With maxAd at 0, the count is never below it. Every call therefore resets to 0 and
		// returns true.
		if (count < maxAd)//do not show
		{
			mEditor.putLong(countStr, count + 1).commit();//increase count
			return false;
		}
		else// show ad
		{
			mEditor.putLong(countStr, 0).commit();//reset count
			return true;
		}
	}
	
	public boolean canShowAppUpgrade ()
	{
		long count = pref.getLong(countUp, 0);//get previous count, if not, set to 0
		Log.i("IntAd", "app count is: " + count);
		mEditor = pref.edit();
		// With maxApp at 2, calls return false, false, true and then repeat. Counts 0 and 1 are
		// incremented, and 2 resets.
		if (count < maxApp)//do not show
		{
			mEditor.putLong(countUp, count + 1).commit();//increase count
			return false;
		}
		else// show upgrade
		{
			mEditor.putLong(countUp, 0).commit();//reset count
			return true;
		}
	}

}
