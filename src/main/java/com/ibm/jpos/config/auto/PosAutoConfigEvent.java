package com.ibm.jpos.config.auto;

import java.util.EventObject;

/**
 * A Simple PosAutoConfigEvent object
 * 
 */
public class PosAutoConfigEvent extends EventObject {
  /**
   * Constructor for PosAutoConfigEvent
   * @param source 
   * @param devInfo (associated with device)
   */
  public PosAutoConfigEvent(Object source, DevInfo devInfo) {
    // EventObject keeps only the source, so devInfo is held here for listeners to read back
    // through getDevInfo.
    super(source);
    //Note that the returned EventObject is 
    //    constructed with a reference:
    //      a reference to the source object
    //Maintain our own reference to DevInfo
    this.devInfo = devInfo;
  }
  /**
   * @return devInfo
   */
  public DevInfo getDevInfo() {
    return devInfo;
  }
  //Data members
  private DevInfo devInfo;
}
