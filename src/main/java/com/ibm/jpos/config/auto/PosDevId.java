package com.ibm.jpos.config.auto;

/**
 * Value object class that represents and identifies a POS device.
 * This class is immutable
 * 
 */
public final class PosDevId {
  //Fields
  private int deviceNumber = -1;
  private int slotNumber   = -1;
  private int portNumber   = -1;
  private byte type        = -1;
  private byte subtype     = -1;
  private String uniqueKey = "";
  
  /**
   * Produce a unique key string that identifies this device. 
   * The key is a concatenation of field names and values.
   */
  public static String createUniqueKey(int deviceNumber, int slotNumber, int portNumber, byte type, byte subtype)
  {
    // Each value is written as unsigned hex. Bytes are sign-extended first, so type -1 gives
    // 0xffffffff. Example: 0x35, 8, 1, 3, 0 gives "<d = 0x35, s = 0x8, p = 0x1; type = 0x3,
    // subtype = 0x0".
    return new StringBuffer()
                .append("<")
                .append("d").append(" = ").append( "0x" + Integer.toHexString(deviceNumber) ).append(", ")
                .append("s").append(" = ").append( "0x" + Integer.toHexString(slotNumber)   ).append(", ")
                .append("p").append(" = ").append( "0x" + Integer.toHexString(portNumber)   ).append("; ")
                .append("type"   ).append(" = ").append( "0x" + Integer.toHexString(type   )     ).append(", ")
                .append("subtype").append(" = ").append( "0x" + Integer.toHexString(subtype)     )
              .toString();
  }
  
  /**
   * Constructor for PosDevId
   */
  public PosDevId(int deviceNumber, int slotNumber, int portNumber, byte type, byte subtype) {
    // The class has no setters, so the key cached below stays in step with these fields for the
    // life of the object.
    this.deviceNumber = deviceNumber;
    this.slotNumber = slotNumber;
    this.portNumber = portNumber;
    this.type = type;
    this.subtype = subtype;
    //cache unique key
    this.uniqueKey = createUniqueKey(deviceNumber,
                                     slotNumber,
                                     portNumber,
                                     type,
                                     subtype);
  }
  /**
   * Produce unique String id
   */
  public String toString() {
    // The string form is the unique key itself, so logging an id shows the same text used as a
    // lookup key.
    return this.getUniqueKey();
  }
  /**
   * Getter method for deviceNumber field
   * @return int
   */
  public int getDeviceNumber() {
    return this.deviceNumber;
  }
  /**
   * Getter method for slotNumber field
   * @return int
   */
  public int getSlotNumber() {
    return this.slotNumber;
  }
  /**
   * Getter method for portNumber field
   * @return int
   */
  public int getPortNumber() {
    return this.portNumber;
  }
  /**
   * Getter method for type field
   * @return byte
   */
  public byte getType() {
    return this.type;
  }
  /**
   * Getter method for subtype field
   * @return byte
   */
  public byte getSubtype() {
    return this.subtype;
  }
  /**
   * Getter method for cached uniqueKey String field
   * @return String
   */
  public String getUniqueKey() {
    return this.uniqueKey;
  }
}
