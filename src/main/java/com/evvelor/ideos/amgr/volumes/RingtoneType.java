/*
 * Enum of three ringtone category names, all of which also appear in MyVolumeType.
 */
package com.evvelor.ideos.amgr.volumes;

public enum RingtoneType {
  Alarm,
  Ringer,
  Alert
}
