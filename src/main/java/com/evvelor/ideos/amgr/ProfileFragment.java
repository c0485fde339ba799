/*
 * Lists saved profiles and applies one. onCreate registers on ProfileBus and starts
 * OnProfilesLoadAsyncTask; the ArrayList<Profile> the task posts arrives in onProfilesLoad, which
 * builds the rows, applies each profile marked active and sets the adapter. Tapping a row marks
 * only that row selected and runs OnProfileChangeAsyncTask with its title. The fragment
 * unregisters from the bus in onDestroy.
 */
package com.evvelor.ideos.amgr;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvelor.ideos.amgr.profiles.ListViewAdapter;
import com.evvelor.ideos.amgr.profiles.ListViewItem;
import com.evvelor.ideos.amgr.profiles.OnProfileChangeAsyncTask;
import com.evvelor.ideos.amgr.profiles.OnProfilesLoadAsyncTask;
import com.evvelor.ideos.amgr.profiles.Profile;
import com.evvelor.ideos.amgr.profiles.ProfileBus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends Fragment implements 
														AdapterView.OnItemClickListener, 
														View.OnClickListener{

	private final String TAG = "PA";
	private List<ListViewItem> mItems;
	private static ProfileFragment mInstance = null;
	private FragmentActivity mContext = null;
	private ListView lvProfile = null;
	private ListViewAdapter adapter = null;

	/**
	 * Lazily creates one shared fragment with new and returns it on every later call.
	 */
	public static ProfileFragment getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new ProfileFragment();
		}
		return mInstance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Registering before the load task runs lets onProfilesLoad receive the list it posts.
		ProfileBus.getInstance().register(this);
		//load the saved profiles
		OnProfilesLoadAsyncTask onProfilesLoadAsyncTask = new OnProfilesLoadAsyncTask(getActivity());
		onProfilesLoadAsyncTask.execute();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.profile_screen, null);
		lvProfile = (ListView)view.findViewById(R.id.pslistview);
		lvProfile.setOnItemClickListener(this);
		lvProfile.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		return view;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Clears the selection on every other row and selects the tapped one, so at most one row
		// stays selected; the tapped title is applied in the background.
		for(int index = 0; index < mItems.size(); index++)
		{
			if(index != position)
			{
				mItems.get(index).select(false);
			}
			else
			{
				mItems.get(index).select(true);
				//apply the selected profile
				String profile = mItems.get(position).getTitle();
				OnProfileChangeAsyncTask profileAsyncTask = new OnProfileChangeAsyncTask(getActivity());
				profileAsyncTask.execute(profile);
			}
		}
		// Redraws the rows so their new selection state shows.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
	}

	@Subscribe
	public void onProfilesLoad(ArrayList<Profile> mProfiles){
		// A null result leaves the current rows and adapter as they are.
		if(mProfiles != null)
		{
			mItems = new ArrayList<ListViewItem>();
			Resources res = getResources();
			for(int index = 0; index < mProfiles.size(); index++)
			{
				Profile mProfile = mProfiles.get(index);
				mItems.add(new ListViewItem(mProfile.getName(), res.getDrawable(R.drawable.ic_action_volume_on), mProfile.getState()));
				// A change task starts for each profile whose state is true, so if two are active,
				// two tasks run.
				if(mProfile.getState())
				{
					//apply the profile that is marked as active
					OnProfileChangeAsyncTask profileAsyncTask = new OnProfileChangeAsyncTask(getActivity());
					profileAsyncTask.execute(mProfile.getName());
				}
			}
			// A new adapter replaces the old one on each load, wrapping the list that onItemClick
			// walks.
			adapter = new ListViewAdapter(getActivity(), mItems);
			lvProfile.setAdapter(adapter);				
		}
		return;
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
	public void onDestroy()
	{
		// Unregisters before super.onDestroy so the bus stops delivering to a destroyed fragment.
		ProfileBus.getInstance().unregister(this);
		super.onDestroy();
	}

}
