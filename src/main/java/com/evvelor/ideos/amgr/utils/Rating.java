/*
 * Decides when to ask the user for a review and runs a two-step dialog flow. canAsk() counts calls
 * in the "apprater" preferences and returns true once the count reaches max, unless a rating was
 * already given. mood() asks for an opinion, and "Excellent" leads on to prompt(), which offers to
 * open the store page. The other answers reset the counter, so the next request comes later.
 */
package com.evvelor.ideos.amgr.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvelor.ideos.amgr.R;

public class Rating implements View.OnClickListener{

	Context mContext = null;
	Dialog mDialog = null;
	SharedPreferences.Editor mEditor = null;
	/**
	 * Number of counted calls before canAsk() starts returning true.
	 */
	int max = 300;
	SharedPreferences pref = null;
	String countStr = "count";
	String dontStr = "dontshowagain";

	public Rating(Context context) {
		this.mContext = context;
		this.pref  = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
	}
	
	/**
	 * Returns true only when the stored count has reached max; below that it stores count+1 and
	 * returns false. With count 299, it stores 300 and returns false, and the next call returns
	 * true without changing the count. Once dontshowagain is set, it always returns false.
	 */
	public boolean canAsk() {
		boolean prompt = false;
		if (!pref.getBoolean(dontStr, false)) {
			long count = pref.getLong(countStr, 0);
			Log.i("Rating", "count is: " + count);
			if(count < max) {
				mEditor = pref.edit();
				mEditor.putLong(countStr, count + 1);
				mEditor.commit(); 
			} else {
				prompt = true;
			}
		}
		return prompt;
	}
	
	/**
	 * Builds four opinion buttons into the shared Dialog, replacing any earlier content.
	 */
	public void mood() {
		if (mDialog == null) {
			mDialog = new Dialog(mContext);
		}
		final String app_name = mContext.getResources().getString(R.string.app_name_for);
		mDialog.setTitle("Review " + app_name);
		
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);
		
		TextView tv = new TextView(mContext);
		tv.setText("Thank you for using " + app_name + ". What do you think about the app?");
		tv.setWidth(240);
		tv.setPadding(4, 0, 4, 10);
		ll.addView(tv);
		
		Button btnExcel = new Button(mContext);
		btnExcel.setTag(R.string.tag_exce);
		btnExcel.setText("It's Excellent!");
		btnExcel.setOnClickListener(this);
		ll.addView(btnExcel);
		
		Button btnGood = new Button(mContext);
		btnGood.setTag(R.string.tag_good);
		btnGood.setText("It's Good!");
		btnGood.setOnClickListener(this);
		ll.addView(btnGood);
		
		Button btnAvg = new Button(mContext);
		btnAvg.setTag(R.string.tag_avg);
		btnAvg.setText("It's Average!");
		btnAvg.setOnClickListener(this);
		ll.addView(btnAvg);
		
		Button btnBad = new Button(mContext);
		btnBad.setTag(R.string.tag_bad);
		btnBad.setText("It's Bad!");
		btnBad.setOnClickListener(this);
		ll.addView(btnBad);
		
		mDialog.setContentView(ll);        
		mDialog.show();        
	}
	/**
	 * Reuses the same Dialog as mood(), so calling it from onClick() swaps the content of the
	 * dialog just dismissed.
	 */
	public void prompt() {
		if (mDialog == null) {
			mDialog = new Dialog(mContext);
		}
		final String app_name = mContext.getResources().getString(R.string.app_name_for);
		mDialog.setTitle("Rate " + app_name);
		
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView tv = new TextView(mContext);
		tv.setText("Thank you for supporting " + app_name + ". Do you want to rate the app?");
		tv.setWidth(240);
		tv.setPadding(4, 0, 4, 10);
		ll.addView(tv);
		
		Button btnRate = new Button(mContext);
		btnRate.setTag(R.string.tag_rate);
		btnRate.setText("Yes!");
		btnRate.setOnClickListener(this);
		ll.addView(btnRate);
		
		Button btnLater = new Button(mContext);
		btnLater.setTag(R.string.tag_later);
		btnLater.setText("Remind me later!");
		btnLater.setOnClickListener(this);
		ll.addView(btnLater);
		
		mDialog.setContentView(ll);        
		mDialog.show();        
	}
	
	@Override
	public void onClick(View v) {
		// Only an excellent rating leads to the store prompt; the other opinions branch below.
		if (Integer.valueOf(v.getTag().toString()) == R.string.tag_exce) {
			mDialog.dismiss();
			prompt();
		} else if (Integer.valueOf(v.getTag().toString()) == R.string.tag_rate) {
			mDialog.dismiss();
			// Opens the store page for this package, then sets dontshowagain so canAsk() never
			// prompts again.
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ mContext.getPackageName())));
			mEditor = pref.edit();  
			mEditor.putBoolean(dontStr, true);  
			mEditor.commit();
		} else if (Integer.valueOf(v.getTag().toString()) == R.string.tag_good ||
				Integer.valueOf(v.getTag().toString()) == R.string.tag_later) {
			// After a reset to 0, canAsk() returns false for the next 300 calls and true on the
			// 301st.
			mDialog.dismiss();
			mEditor = pref.edit();  
			mEditor.putLong(countStr, 0); //restart the usage counter
			mEditor.commit();
		} else if (Integer.valueOf(v.getTag().toString()) == R.string.tag_avg ||
				Integer.valueOf(v.getTag().toString()) == R.string.tag_bad) {
			mDialog.dismiss();
			mEditor = pref.edit();  
			mEditor.putLong(countStr, -10); //restart below zero so the next ask comes later
			mEditor.commit();
		}
	}
}
