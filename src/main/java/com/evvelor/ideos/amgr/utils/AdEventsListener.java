package com.evvelor.ideos.amgr.utils;

import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;

/**
 * Ad listener that holds two image views passed at construction; onAdLoaded only delegates to
 * AdListener, so those views are kept but never changed here.
 */
public class AdEventsListener extends AdListener {
	
	private ImageView ivRmAdLeft;
	private ImageView ivRmAdRight;
	
	public AdEventsListener() { }
	
	public AdEventsListener(ImageView ivRmAdLeft, ImageView ivRmAdRight) { 
		
		this.ivRmAdLeft = ivRmAdLeft;
		this.ivRmAdRight = ivRmAdRight;
    }
	
	@Override
	public void onAdLoaded()
	{
	    super.onAdLoaded();
	}
}
