/*
 * Hosts the main tabbed screen: a ViewPager fed by TabsAdapter, with a page transformer and a tab
 * indicator, plus a banner ad and an interstitial ad. On first run, as read from the private "run"
 * preferences, it registers on MainActivityBus, starts InsertDefaultProfilesAsyncTask and saves
 * the firstrun, launch and notification flags; it unregisters once the task's Boolean result
 * arrives. The options menu builds LauncherDialog and NotificationDialog from the saved flags, and
 * it also opens the apps list (after the interstitial when one is loaded), a mail chooser or an
 * upgrade link. Volume key releases are passed on to a visible VolumeFragment.
 */
package com.evvelor.ideos.amgr;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.evvelor.ideos.amgr.profiles.InsertDefaultProfilesAsyncTask;
import com.evvelor.ideos.amgr.utils.AMDialogsEnum;
import com.evvelor.ideos.amgr.utils.AMNotifications;
import com.evvelor.ideos.amgr.utils.AMPageTransformer;
import com.evvelor.ideos.amgr.utils.AdEventsListener;
import com.evvelor.ideos.amgr.utils.IntAdEventsListener;
import com.evvelor.ideos.amgr.utils.IntAdLocationEnum;
import com.evvelor.ideos.amgr.utils.LauncherDialog;
import com.evvelor.ideos.amgr.utils.MainActivityBus;
import com.evvelor.ideos.amgr.utils.NotificationDialog;
import com.evvelor.ideos.amgr.utils.OnAdListener;
import com.evvelor.ideos.amgr.utils.TabsAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener{

	private final String TAG = MainActivity.class.getSimpleName();
	private AdView mAdView;
	private IntAdEventsListener mIntAdListener;
	private InterstitialAd mIntAd; 	
	SharedPreferences pref = null;
	/**
	 * Preference key for the first-run flag; a missing key reads as true, so a fresh install
	 * counts as a first run.
	 */
	String sfirstRun = "firstrun";
	/**
	 * Remembers why the interstitial was shown, so onAdClosed knows whether to open the apps list;
	 * it is reset to NONE once used.
	 */
	private IntAdLocationEnum loc = IntAdLocationEnum.NONE;
	String launch = "launch";
	String notification = AMDialogsEnum.notification.toString();
	LauncherDialog lDialog = null;
	NotificationDialog nDialog = null;
	AMNotifications notif = null;
	ViewPager pager = null;

	private OnAdListener listener = new OnAdListener()
	{
		@Override
		public void onAdLoaded()
		{

		}

		@Override
		public void onAdClosed()
		{
			// Only a close that follows the "our apps" menu action leads on to OurAppsActivity;
			// other closes do nothing here.
			if(loc == IntAdLocationEnum.OUR_APPS)
			{
				loc = IntAdLocationEnum.NONE;
				Intent intent = new Intent(MainActivity.this, OurAppsActivity.class);
				startActivity(intent);
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_screen);
		PagerAdapter tabsAdapter = new TabsAdapter(getSupportFragmentManager());
		pager = (ViewPager)findViewById(R.id.pager);
		pager.setAdapter(tabsAdapter);
		AMPageTransformer trans = new AMPageTransformer();
		pager.setPageTransformer(true, trans);
		TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.tabIndicator);
		if((indicator != null)&&(pager != null))
		{
			indicator.setViewPager(pager);
		}
		// Holds the firstrun, launch and notification flags; later reads default launch to false
		// and notification to true, the same values first run writes.
		pref = getSharedPreferences("run", Context.MODE_PRIVATE);
		boolean bfirstRun = true;
		if(pref != null)
		{
			bfirstRun = pref.getBoolean(sfirstRun, true);
			if(bfirstRun == true)
			{
				// Registering before the task starts lets onDefaultProfilesInsertion receive the
				// Boolean the task posts.
				MainActivityBus.getInstance().register(this);
				InsertDefaultProfilesAsyncTask mAsyncTask = new InsertDefaultProfilesAsyncTask();
				mAsyncTask.execute(MainActivity.this);
				SharedPreferences.Editor mEditor = pref.edit();
				// The flag is cleared straight away, without waiting for the task's result.
				mEditor.putBoolean(sfirstRun, false);
				mEditor.putBoolean(launch, false);
				mEditor.putBoolean(notification, true);
				mEditor.commit();
			}		
		}	
		showBanAds();
		// mIntAd and mIntAdListener are set here and used by onOptionsItemSelected without a null
		// check, so this must run in onCreate.
		initIntAds();
		return;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		MenuItem launcher = menu.findItem(R.id.action_btn_launch);
		// The dialogs are rebuilt each time the menu is inflated and hold the menu items whose
		// state they update.
		lDialog = new LauncherDialog(this,launcher);
		boolean last_saved_state = false;
		MenuItem notification = menu.findItem(R.id.action_btn_notification);
		nDialog = new NotificationDialog(this,notification);
		if(pref != null)
		{
			last_saved_state = pref.getBoolean(launch, false);
			lDialog.updateLaunchState(launcher, last_saved_state);
			last_saved_state = pref.getBoolean(AMDialogsEnum.notification.toString(), true);
			nDialog.updateNotificationState(notification, last_saved_state);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = true;
		switch (item.getItemId()) {
		case R.id.action_btn_notification:			
			if((!this.isFinishing() && (nDialog!=null)))
			{
				nDialog.prompt();
			}
			break;
		case R.id.action_btn_launch:				
			if((!this.isFinishing() && (lDialog!=null)))
			{
				lDialog.prompt();
			}
			break;
		case R.id.action_our_apps:
			if(!this.isFinishing())
			{
				// If an ad is ready it is shown and the switch ends; OurAppsActivity then opens
				// from onAdClosed. Otherwise a new ad is requested and the list opens at once.
				if(mIntAd.isLoaded())
				{
					loc = IntAdLocationEnum.OUR_APPS;
					mIntAd.show();
					break;
				}
				else
				{
					mIntAd.loadAd(mIntAdListener.requestNewAd());
				}
				Intent intent = new Intent(this, OurAppsActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.action_report:
			Intent mIntent = new Intent(Intent.ACTION_SEND);    
			mIntent.setType("plain/text");    
			mIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {getResources().getString(R.string.email)});
			mIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name_for));
			mIntent.putExtra(Intent.EXTRA_TEXT, "");
			startActivity(Intent.createChooser(mIntent, "Choice Email App!"));
			break;		
		case R.id.action_upgrade:
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(getString(R.string.am_mini))));
			break;
		default:
			retval = super.onOptionsItemSelected(item);
		}
		return retval;
	}
	    



	/**
	 * Receives the single result of the first-run insertion and unregisters, since nothing else is
	 * posted to this subscriber. The parameter is a Boolean, the class that the task posts.
	 */
	@Subscribe
	public void onDefaultProfilesInsertion(Boolean result)
	{
		Log.i(TAG, "default profiles inserted: "+result);
		MainActivityBus.getInstance().unregister(this);
		return;
	}

	//load interstitial ads for 'our apps'
	private void initIntAds()
	{
		mIntAd = new InterstitialAd(this);
		mIntAd.setAdUnitId(getString(R.string.interstitial_banner_ad_unit_id));
		// IntAdEventsListener wraps the anonymous OnAdListener, which is how ad closes reach
		// onAdClosed; requestNewAd supplies each AdRequest.
		mIntAdListener = new IntAdEventsListener(this, listener);
		mIntAd.setAdListener(mIntAdListener);
		mIntAd.loadAd(mIntAdListener.requestNewAd());
		return;
	}

	//load banner ads
	private void showBanAds()
	{
		mAdView = (AdView) findViewById(R.id.ms_adView);
		mAdView.setAdListener(new AdEventsListener());
		try
		{
			AdRequest adRequest = new AdRequest.Builder().build();
			if(adRequest != null)
			{
				if(mAdView != null)
				{
					mAdView.loadAd(adRequest);
				}
			}    
		}catch(Exception e){e.printStackTrace();}
		return;
	}

	@Override
	public void onClick(View v) {}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) { 
		if((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)||(keyCode == KeyEvent.KEYCODE_VOLUME_UP))
		{
			FragmentManager mFm = getSupportFragmentManager();
			List<Fragment> mFrags = mFm.getFragments();
			// Every visible VolumeFragment gets the key; the exact class test leaves out
			// subclasses.
			for(Fragment fr:mFrags)
			{
				if((fr != null)&&(fr.isVisible()))
				{
					if(fr.getClass() == VolumeFragment.class)
					{
						VolumeFragment mVolFrag = (VolumeFragment)fr; 						
						mVolFrag.onKeyUp(keyCode, event);
					}
				}
			}
		}
		// The key always goes on to the default handling as well, so volume changes still take
		// place.
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The ad is paused before super.onPause and resumed after super.onResume, mirroring the
		// lifecycle order.
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}	
	}

	@Override
	protected void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}



}
