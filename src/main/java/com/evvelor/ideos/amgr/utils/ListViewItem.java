package com.evvelor.ideos.amgr.utils;

import android.graphics.drawable.Drawable;

/**
 * The "our apps" row under the name that ListViewAdapter uses.
 */
public class ListViewItem extends OurAppsListViewItem {

	public ListViewItem(String title, Drawable icon) {
		super(title, icon);
	}
}
