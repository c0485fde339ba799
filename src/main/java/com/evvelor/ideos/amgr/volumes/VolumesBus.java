package com.evvelor.ideos.amgr.volumes;

import com.squareup.otto.Bus;

/**
 * Bus of the volumes screen: the applied profile is posted on it.
 */
public class VolumesBus {

	private static final Bus BUS = new Bus();

	public static Bus getInstance() {
		return BUS;
	}
}
