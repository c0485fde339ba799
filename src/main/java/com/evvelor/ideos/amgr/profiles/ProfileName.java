/*
 * Names of the two default profiles that InsertDefaultProfilesAsyncTask seeds.
 */
package com.evvelor.ideos.amgr.profiles;

public enum ProfileName {
	
	MUTE,
	LOUD

}
