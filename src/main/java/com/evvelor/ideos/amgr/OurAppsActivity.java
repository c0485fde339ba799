/*
 * Shows a list of two apps that share one icon, and opens the store link string for the row the
 * user taps.
 */
package com.evvelor.ideos.amgr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvelor.ideos.amgr.utils.OurAppsListViewAdapter;
import com.evvelor.ideos.amgr.utils.OurAppsListViewItem;

import java.util.ArrayList;
import java.util.List;

public class OurAppsActivity extends Activity implements AdapterView.OnItemClickListener{

	private final String TAG = "PA";
	/**
	 * Row titles; their order fixes which link string each position opens in onItemClick.
	 */
	private String calcs[] = {"FINANCIAL CALCULATORS", "FINANCIAL CALCULATORS PRO"};
	private static OurAppsActivity mInstance = null;
	private ListView lvApps = null;
	private OurAppsListViewAdapter adapter = null;
	private List<OurAppsListViewItem> mItems;

	/**
	 * Returns a lazily built shared instance made with new, separate from any instance the system
	 * starts from an Intent.
	 */
	public static OurAppsActivity getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new OurAppsActivity();
		}
		return mInstance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.our_apps);
		lvApps = (ListView)findViewById(R.id.mlistview);
		lvApps.setOnItemClickListener(this);
		// One item per title, with the same drawable for each row.
		mItems = new ArrayList<OurAppsListViewItem>(calcs.length);
		OurAppsListViewItem mItem = null;
		for(int index = 0; index < calcs.length; index++)
		{
			mItem = new OurAppsListViewItem(calcs[index], getResources().getDrawable(R.drawable.fc_icon));
			mItems.add(mItem);
		}	
		adapter = new OurAppsListViewAdapter(this, mItems);
		lvApps.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Only positions 0 and 1 have links; any other position does nothing.
		if(position == 0)
		{
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(getString(R.string.financial_calcs))));
		}
		else if(position == 1)
		{
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(getString(R.string.financial_calcs_pro))));
		}

	}

	@Override
	public void onPause(){
		super.onPause();
	}
	@Override
	public void onResume(){	
		super.onResume();
	}	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
}
