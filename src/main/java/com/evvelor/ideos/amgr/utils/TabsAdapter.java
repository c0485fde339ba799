/*
 * Supplies a view pager with two fragments, volumes at position 0 and profiles at position 1, and
 * their tab titles.
 */
package com.evvelor.ideos.amgr.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evvelor.ideos.amgr.ProfileFragment;
import com.evvelor.ideos.amgr.VolumeFragment;

import java.util.Locale;

public class TabsAdapter extends FragmentStatePagerAdapter {
	private final String[] TABS = new String[] { "Volumes", "Profiles" };

	public TabsAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return VolumeFragment.getInstance();
		case 1:
			return ProfileFragment.getInstance();
		// Any position other than 0 or 1 falls through and returns null.
		default:
			break;
		}
		return null;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index within TABS; the titles are upper-cased with the English
		// locale, so "Volumes" becomes "VOLUMES" whatever the device language.
		return TABS[position % TABS.length].toUpperCase(Locale.ENGLISH);
	}

	@Override
	public int getCount() {
		return TABS.length;
	}
}
