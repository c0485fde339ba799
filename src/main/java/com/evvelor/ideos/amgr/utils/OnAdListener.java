/*
 * Callbacks reporting that an ad finished loading and that it was closed.
 */
package com.evvelor.ideos.amgr.utils;

public interface OnAdListener {
	public void onAdLoaded();

	public void onAdClosed();
}
