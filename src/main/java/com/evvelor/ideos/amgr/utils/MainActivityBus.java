package com.evvelor.ideos.amgr.utils;

import com.squareup.otto.Bus;

/**
 * Bus of MainActivity: the first-run insertion result is posted on it.
 */
public class MainActivityBus {

	private static final Bus BUS = new Bus();

	public static Bus getInstance() {
		return BUS;
	}
}
