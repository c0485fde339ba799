/*
 * Asks the user whether the volume keys should open the app, and stores the answer. prompt builds
 * a dialog with a message and two buttons. onClick writes the choice as the launch boolean in the
 * "run" preferences, and updateLaunchState mirrors it on the given menu item.
 * MediaButtonIntentReceiver reads that same file and key to decide whether a ringer volume change
 * starts MainActivity.
 */
package com.evvelor.ideos.amgr.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvelor.ideos.amgr.R;

public class LauncherDialog implements View.OnClickListener{
	
	Context mContext = null;
	MenuItem item = null;
	Dialog mDialog = null;
	private final String TAG = "LauncherDialog";
	SharedPreferences pref = null;
	String sfirstRun = "firstrun";
	String launch = "launch";
	
	public LauncherDialog(Context mContext, MenuItem item) {
		
		this.mContext = mContext;
		this.item = item;
		pref = this.mContext.getSharedPreferences("run", Context.MODE_PRIVATE);
	}
	
	public void prompt() {
		
		// The Dialog is created once and reused, but its content is rebuilt on every prompt call.
		if (mDialog == null)
			mDialog = new Dialog(mContext);
		
		String app_name = mContext.getResources().getString(R.string.app_name_for);
		
		mDialog.setTitle(app_name);
		
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);
		
		TextView tv = new TextView(mContext);
		tv.setText("Thank you for supporting " + app_name + ".\n\n" +
				"Now you can launch app by pressing volume buttons (or keys) of your smartphone. " +
				"Do you want to use this feature?");
		tv.setWidth(240);
		tv.setPadding(4, 0, 4, 10);
		ll.addView(tv);
		
		Button btnLaunch = new Button(mContext);
		// Each button's tag is a string resource id used only as a marker; onClick turns the tag
		// back into an int and compares it with the same ids.
		btnLaunch.setTag(R.string.tag_launch);
		btnLaunch.setText("Yes, launch app!");
		btnLaunch.setOnClickListener(this);
		ll.addView(btnLaunch);
		
		Button btnNo = new Button(mContext);
		btnNo.setTag(R.string.tag_no);
		btnNo.setText("No, later!");
		btnNo.setOnClickListener(this);
		ll.addView(btnNo);
		
		mDialog.setContentView(ll);
		mDialog.show();
	}

	@Override
    public void onClick(View view) {

		// A tag that matches neither id leaves the dialog open and the preference untouched.
		if(Integer.valueOf(view.getTag().toString()) == R.string.tag_launch)
		{
			mDialog.dismiss();
			if(pref != null)
			{
				SharedPreferences.Editor mEditor = pref.edit();
				mEditor.putBoolean(launch, true).commit();
				updateLaunchState(item, true);
			}
		}
		else if(Integer.valueOf(view.getTag().toString()) == R.string.tag_no)//No
		{
			mDialog.dismiss();
			if(pref != null)
			{
				SharedPreferences.Editor mEditor = pref.edit();
				mEditor.putBoolean(launch, false).commit();
				updateLaunchState(item, false);
			}
		}
		
	}
	
	/**
	 * Sets the checked state and the icon together, so the menu item reflects the choice either
	 * way; onClick passes the item given to the constructor.
	 */
	public void updateLaunchState(MenuItem item, boolean state){
		
		if(state){
			item.setChecked(true);
			item.setIcon(mContext.getResources().getDrawable(R.drawable.profile_selected));
		}
		else
		{
			item.setChecked(false);
			item.setIcon(mContext.getResources().getDrawable(R.drawable.profile_unselected));
		}
	}
}
