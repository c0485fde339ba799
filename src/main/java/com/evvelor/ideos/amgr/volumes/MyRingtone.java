/*
 * Serializable holder pairing a stream type number and a name with an id and an owning Profile; it
 * has no logic, only getters and setters.
 */
package com.evvelor.ideos.amgr.volumes;

import com.evvelor.ideos.amgr.profiles.Profile;

import java.io.Serializable;

public class MyRingtone implements Serializable {

  private static final long serialVersionUID = -7406082437623008161L;
	
  private long mId;
  private int streamType;
  private String name;
  private Profile mProfile;
	
  public MyRingtone() {super();}
  /**
   * Leaves the id at zero and the profile null until their setters are called.
   */
  public MyRingtone(int type, String name) {
	super();
	this.streamType = type;
	this.name = name;
  }
	
  public void setId(long id) { this.mId = id; }
  public long getId() { return this.mId; }
  
  public void setType(int type) { this.streamType = type; }	
  public int getType() { return this.streamType; }

  public void setName(String name) { this.name = name; }
  public String getName() { return this.name; }

  public Profile getProfile() { return this.mProfile; }
  public void setProfile(Profile profile) { this.mProfile = profile; }


}
