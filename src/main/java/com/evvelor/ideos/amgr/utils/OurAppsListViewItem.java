package com.evvelor.ideos.amgr.utils;

import android.graphics.drawable.Drawable;

/**
 * One row of the "our apps" list: an app's title and icon.
 */
public class OurAppsListViewItem {

	private final String title;
	private final Drawable icon;

	public OurAppsListViewItem(String title, Drawable icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}
}
