/*
 * The two states a profile can take: active or inactive.
 */
package com.evvelor.ideos.amgr.profiles;

public enum ProfileState {
	
	ACTIVE,
	INACTIVE
}
