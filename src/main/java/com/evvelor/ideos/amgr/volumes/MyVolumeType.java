/*
 * Enum of six volume category names with no fields or behaviour.
 */
package com.evvelor.ideos.amgr.volumes;

public enum MyVolumeType {
  Alarm,
  Alert,
  Media,
  Ringer,
  System,
  VoiceCall
}
