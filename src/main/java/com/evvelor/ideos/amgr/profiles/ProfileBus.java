package com.evvelor.ideos.amgr.profiles;

import com.squareup.otto.Bus;

/**
 * Bus of the profiles screen: the loaded profile list is posted on it.
 */
public class ProfileBus {

	private static final Bus BUS = new Bus();

	public static Bus getInstance() {
		return BUS;
	}
}
