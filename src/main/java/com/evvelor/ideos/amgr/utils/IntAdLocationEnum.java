package com.evvelor.ideos.amgr.utils;

public enum IntAdLocationEnum {
	
	NONE,//ad hidden
	OUR_APPS,//ad shown on OUR APPS screen
	VOL_SCR,
	PRO_SCR

}
