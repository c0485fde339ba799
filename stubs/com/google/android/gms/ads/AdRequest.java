/*
 * Stand-in for the ad service's request (not the real ad SDK): a request carries nothing here,
 * it only lets the app's ad calls run.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
