package com.evvelor.ideos.amgr;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
