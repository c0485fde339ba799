/*
 * Offers the user an upgrade that removes ads, in a dialog with an upgrade button and a cancel
 * button. prompt() builds and shows the dialog, and onClick() dismisses it. For the upgrade
 * button, onClick() also opens the link held in a string resource.
 */
package com.evvelor.ideos.amgr.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvelor.ideos.amgr.R;

public class UpgradeDialog implements View.OnClickListener {

	Context mContext = null;
	Dialog mDialog = null;

	public UpgradeDialog(Context context) {
		mContext = context;
	}

	/**
	 * Creates the Dialog once and rebuilds its content on each call; app_name is used only in the
	 * message text.
	 */
	public void prompt() {
		if (mDialog == null) {
			mDialog = new Dialog(mContext);
		}
		final String app_name = mContext.getResources().getString(
				R.string.app_name_for);
		mDialog.setTitle("Remove Ads");

		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView tv = new TextView(mContext);
		tv.setText("Thank you for supporting "
				+ app_name
				+ ".\n\n"
				+ "To continue using app without ads, you can upgrade!");
		tv.setWidth(240);
		tv.setPadding(4, 0, 4, 10);
		ll.addView(tv);

		Button btnUpgrade = new Button(mContext);
		btnUpgrade.setTag(R.string.tag_upgrade);
		btnUpgrade.setText("Upgrade now");
		btnUpgrade.setOnClickListener(this);
		ll.addView(btnUpgrade);

		Button btnNo = new Button(mContext);
		btnNo.setTag(R.string.tag_no);
		btnNo.setText("Cancel");
		btnNo.setOnClickListener(this);
		ll.addView(btnNo);

		mDialog.setContentView(ll);
		mDialog.show();
	}

	@Override
	public void onClick(View v) {
		if (Integer.valueOf(v.getTag().toString()) == R.string.tag_upgrade) {
			mDialog.dismiss();
			// Launches an ACTION_VIEW intent on the URI stored in the am_mini string resource; the
			// dialog is dismissed first.
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(mContext.getString(R.string.am_mini))));
		} else if (Integer.valueOf(v.getTag().toString()) == R.string.tag_no) {
			mDialog.dismiss();
		}
	}
}
