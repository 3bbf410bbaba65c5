package com.ibm.jpos.config.auto;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Registry that keeps track of available POS Device(s), called PosDeviceObject
 */
final class PosDeviceRegistry {
  
  /**
   * Map of all available PosDevInfo(s)
   * Key: <Bus-specific unique String key>
   * Value: PosDevInfo[]
   */
  private Hashtable devInfoTable = new Hashtable();
  
  /**
   * Get all registry entry's values for this registry
   * @return Enumeration hashtable values
   */
  public Enumeration getEntries() {
    // Hashtable gives no defined order, so enumeration order can differ from insertion order.
    return this.devInfoTable.elements();
  }
  /**
   * Get all registry entry's keys for this registry
   * @return Enumeration of keys
   */
  public Enumeration getKeys() {
    return this.devInfoTable.keys();
  }
  /**
   * check if registry contains key value
   * @return boolean
   */
  public boolean containsKey(String key) {
    return this.devInfoTable.containsKey(key);    
  }
  /**
   * Get all PosDevInfo[] values associated with key value
   * @return PosDevInfo[]
   */
  public DevInfo[] get(String key) {
    DevInfo[] retval;
    // An unknown key returns an empty array, never null.
    if ( this.devInfoTable.containsKey(key) ) {
      retval = (DevInfo[]) this.devInfoTable.get(key);
    } else {
      retval = new DevInfo[]{};
    }
    return retval;
  }
  /**
   * Add a PosDevInfo object's keys and values to registry
   * Note: No ops if values are already added under existing key
   */
  public void add(String key, DevInfo[] devInfo) {
    //disallow different PosDevInfo objects (either super.class or sub.class) 
    //with the same key (i.e. where key is defined in super.class)    
    if ( !this.devInfoTable.containsKey(key) ) {
      // The first add under a key wins. Later arrays for the same key are dropped, so the stored
      // instances keep their online state and logical names.
      this.devInfoTable.put(key, devInfo);
    }
  }
  /**
   * Remove the same PosDevInfo object's keys and values from registry
   * Note: No ops if values are already removed under existing key
   */
  public void remove(DevInfo[] devInfoArr) {
    // Removal matches values, not keys. Arrays compare by identity, so only the exact array stored
    // by add is removed; an equal copy is ignored.
    if ( this.devInfoTable.contains(devInfoArr) ) {
      this.devInfoTable.values().remove(devInfoArr);
    }
  }  
  /**
   * Create String representation for PosDeviceRegistry
   * @return String
   */
  public String toString() {
    StringBuffer retval = new StringBuffer();
    retval.append("PosDeviceRegistry\n");
    Enumeration keys =  this.getKeys();
    while ( keys.hasMoreElements() ) {
      String key = (String) keys.nextElement();
      // Each key maps to an array of one or more entries, and each entry prints on its own line.
      DevInfo[] values = (DevInfo[]) this.devInfoTable.get(key);
      //each key may have one to many posDevInfo objects associated with it
      for (int i = 0; i < values.length; i++) { 
        retval.append(values[i].toString())
              .append("\n");
      }
    }
    return retval.toString();
  }
}
