package com.ibm.jpos.config.auto;

/**
 * An generic abstract POS device object. This object is associated
 * with a 'logical' POS device represented by PosDevId.
 * <p>
 * Everything is a PosDevInfo, including both SIO devices
 * and USB Devices.
 *
 */
abstract class PosDevInfo implements DevInfo {    
    /** logical name */
    private String logicalName = "";
    /** representation of POS device */
    private PosDevId posDevId;
    /** online status */
    private boolean online = false;
    
    /**
     * Subclasses supply the category name that starts toString, and the visitor dispatch.
     */
    public abstract String getDevCatName();
    public abstract void accept(DevInfoVisitor visitor);
    
    public String toString() {
      StringBuffer retval = new StringBuffer();
      // USB is printed only when getBus returns 8, which means slot 8. Every other slot prints
      // SIO.
      retval.append(this.getDevCatName())
            .append(":")
            .append(this.getPosDevId().getUniqueKey())
            .append(": ")
            .append("logicalName = ").append(this.getLogicalName())
            .append(", ")
            .append("online = ").append(this.isOnline())
            .append(", ")
            .append("bus = ").append(this.getBus()==8 ? "USB" : "SIO");
      return retval.toString();
    }
    
    /**
     * These getters delegate to posDevId, so a null id given to the constructor makes each of them
     * throw NullPointerException.
     */
    public int getDeviceNumber() {
      return this.getPosDevId().getDeviceNumber();
    }
    public int getSlotNumber() {
      return this.getPosDevId().getSlotNumber();
    }
    public int getPortNumber() {
      return this.getPosDevId().getPortNumber();
    }
    public byte getType() {
      return this.getPosDevId().getType();
    }
    public byte getSubtype() {
      return this.getPosDevId().getSubtype();
    }
    public String getUniqueKey() {
      return this.getPosDevId().getUniqueKey();
    }
    /**
     * The bus comes from the slot number alone: slot 8 gives 8 and any other slot gives 1.
     */
    public int getBus() {
        if (this.getSlotNumber() == 0x8) { //USB devices are on slot 8
            return 8;
        } else {
            return 1;
        } 
    }

    /**
     * (non-Javadoc)
     *
     * @see
     * com.ibm.jpos.config.auto.DevInfo#getLogicalName()
     */
    public String getLogicalName() {
        return this.logicalName;
    }

    /**
     * (non-Javadoc)
     *
     * @see
     * com.ibm.jpos.config.auto.DevInfo#isOnline()
     */
    public boolean isOnline() {
        return this.online; 
    }
    
    /**
     * Set the device's online status
     *
     */
    void setOnline(boolean flag) {
        this.online = flag; 
    }

    /**
     * Set the device's logical name
     *
     */
    void setLogicalName(String logicalName) {
        this.logicalName = logicalName;
    }

    /**
     * Constructor for PosDevInfo
     */
    public PosDevInfo(PosDevId posDevId) {
        // The object always starts offline. logicalName stays empty until setLogicalName is
        // called.
        super();
        this.posDevId = posDevId;
        this.online = false;
    }    
    
    protected PosDevId getPosDevId() {
      return this.posDevId;
    }
}
