/*
 * Serializable record of one stream's volume level and its maximum, with an id and an owning
 * Profile; it stores both numbers as given and never checks that the level stays within the
 * maximum.
 */
package com.evvelor.ideos.amgr.volumes;

import com.evvelor.ideos.amgr.profiles.Profile;

import java.io.Serializable;

public class MyVolume implements Serializable {

  /**
   * Java serialization checks this value when reading back stored instances, so changing it makes
   * earlier ones unreadable.
   */
  private static final long serialVersionUID = -7406082437623008161L;

  private long mId;
  private int streamType;

  private int vol;
  private int maxVol;
	
  private Profile mProfile;
	
  public MyVolume() {super();}
  /**
   * Leaves the id at zero and the profile null until set separately.
   */
  public MyVolume(int type, int vol, int maxVol) {
    super();
    this.streamType = type;
    this.vol = vol;
    this.maxVol = maxVol;
  }
	
  public void setId(long id) { this.mId = id; }
  public long getId() { return this.mId; }
  
  public void setType(int type) { this.streamType = type; }	
  public int getType() { return this.streamType; }

  public void setVolume(int volume) { this.vol = volume; }
  public int getVolume() { return this.vol; }

  public void setMaxVolume(int max) { this.maxVol = max; }
  public int getMaxVolume() { return this.maxVol; }

  public Profile getProfile() { return this.mProfile; }
  public void setProfile(Profile profile) { this.mProfile = profile; }

}
