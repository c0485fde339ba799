/*
 * Stand-in for the ad service's listener (not the real ad SDK): the ad stand-ins report their
 * loads and closes through it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
