/*
 * Shows a one-time dialog asking whether to enable volume control from notifications, and records
 * the answer. prompt() builds the dialog with two tagged buttons and registers this object as
 * their listener. onClick() then saves a boolean in the private "run" preferences and updates the
 * menu item given to the constructor. The check state and the icon of that item reflect the
 * choice.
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

public class NotificationDialog implements View.OnClickListener{

	Context mContext = null;
	MenuItem item = null;
	Dialog mDialog = null;
	private final String TAG = "NotificationDialog";
	SharedPreferences pref = null;
	String sfirstRun = "firstrun";
	/**
	 * Preference key for the user's choice, taken from the enum constant's toString(); the same
	 * key is written for both yes and no.
	 */
	String notification = AMDialogsEnum.notification.toString();
	
	public NotificationDialog(Context context, MenuItem item) {
		mContext = context;
		this.item = item;
		this.pref  = mContext.getSharedPreferences("run", Context.MODE_PRIVATE);
	}

	
	/**
	 * Creates the Dialog on first use only, so repeated calls show the same Dialog with freshly
	 * built content each time.
	 */
	public void prompt() {
		if (mDialog == null) {
			mDialog = new Dialog(mContext);
		}
		final String app_name = mContext.getResources().getString(R.string.app_name_for);
		mDialog.setTitle(app_name);
		
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView tv = new TextView(mContext);
		tv.setText("Thank you for supporting " + app_name + ".\n\n" +
				"Now you can adjust volume from app notifications. Do you want to enable this feature?");
		tv.setWidth(240);
		tv.setPadding(4, 0, 4, 10);
		ll.addView(tv);
		
		Button btnEnable = new Button(mContext);
		// The tag holds a string resource id used only as a marker that onClick() matches against;
		// the string's text is never read.
		btnEnable.setTag(R.string.tag_notification);
		btnEnable.setText("Yes, enable!");
		btnEnable.setOnClickListener(this);
		ll.addView(btnEnable);
		
		Button btnNo = new Button(mContext);
		btnNo.setTag(R.string.tag_no);
		btnNo.setText("No, later!");
		btnNo.setOnClickListener(this);
		ll.addView(btnNo);
		
		mDialog.setContentView(ll);        
		mDialog.show();        
	}
	
	@Override
	public void onClick(View v) {
		// The tag is read back through toString() and Integer.valueOf(), so it must hold an
		// integer such as the resource id set in prompt(); a null tag would throw here.
		if (Integer.valueOf(v.getTag().toString()) == R.string.tag_notification) {
			mDialog.dismiss();
		    SharedPreferences.Editor mEditor = null;
			if(pref != null) {
		     	mEditor = pref.edit();
		     	// commit() writes the choice synchronously before the menu item is updated, so the
		     	// stored value and the shown state agree.
		     	mEditor.putBoolean(notification, true).commit();
				updateNotificationState(item, true);
			}			
		} else if (Integer.valueOf(v.getTag().toString()) == R.string.tag_no) {
			mDialog.dismiss();
	    SharedPreferences.Editor mEditor = null;
      if(pref != null) {
      mEditor = pref.edit();
      mEditor.putBoolean(notification, false).commit();
			updateNotificationState(item, false);
      }			
		}
	}
	
	/**
	 * Sets the check mark and swaps between the selected and unselected profile icons so both show
	 * the same state; item must be non-null.
	 */
	public void updateNotificationState(MenuItem item, boolean state) {
		if(state) {
			item.setChecked(true);
			item.setIcon(mContext.getResources().getDrawable(R.drawable.profile_selected));
		} else {
			item.setChecked(false);
			item.setIcon(mContext.getResources().getDrawable(R.drawable.profile_unselected));
		}
	}
}
