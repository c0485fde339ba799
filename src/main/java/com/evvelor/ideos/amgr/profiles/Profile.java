/*
 * Plain serializable holder for one stored profile: a row id, a name, an active flag and a volume
 * list, each written and read through its own setter and getter, with no checks and no derived
 * values.
 */
package com.evvelor.ideos.amgr.profiles;

import com.evvelor.ideos.amgr.volumes.MyVolume;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A stored profile: its row id, name, active state and, once loaded, its volumes.
 */
public class Profile implements Serializable {

  /**
   * Fixed version number for Java serialization of this class.
   */
  private static final long serialVersionUID = 1L;

  private long mId;
  private String name;
  private boolean state;
  /**
   * Stays null until setVolumes is called; nothing in this class fills it.
   */
  private ArrayList<MyVolume> volumes;

  public void setId(long id) { this.mId = id; }
  public long getId() { return this.mId; }

  public void setName(String name) { this.name = name; }
  public String getName() { return this.name; }

  public void setState(boolean state) { this.state = state; }
  public boolean getState() { return this.state; }

  public void setVolumes(ArrayList<MyVolume> volumes) { this.volumes = volumes; }
  public ArrayList<MyVolume> getVolumes() { return this.volumes; }
}
