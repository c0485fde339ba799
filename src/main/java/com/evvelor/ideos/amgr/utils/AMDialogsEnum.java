/*
 * Names whose toString values serve as preference keys; MediaButtonIntentReceiver reads
 * notification.
 */
package com.evvelor.ideos.amgr.utils;

public enum AMDialogsEnum {
	
	launch,
	notification
}
