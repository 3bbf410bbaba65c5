/*
 * Identifies a POSS device service by port, slot, device number and service category. Two keys are
 * equal only when all four values match, and toString lists them in angle brackets.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.ServiceKey;

/** A subclass of <code>ServiceKey</code>, tailored for use by the POSS.
  *
  */
public class POSSServiceKey extends ServiceKey
{

    /**
     * Values are stored as given, without checks; serviceCategory must be non-null because equals
     * calls its equals method.
     */
    public POSSServiceKey( int portNumber, int slotNumber,
                           int deviceNumber, String serviceCategory )
    {
        this.portNumber      = portNumber;
        this.slotNumber      = slotNumber;
        this.deviceNumber    = deviceNumber;
        this.serviceCategory = serviceCategory;
    }

    public int getPortNumber()      { return portNumber; }
    public int getSlotNumber()      { return slotNumber; }
    public int getDeviceNumber()    { return deviceNumber; }
    public String getServiceCategory() { return serviceCategory; }

    public String toString()
    {
        StringBuffer s = new StringBuffer();
        s.append("<port = " + getPortNumber()
                 + ", slot = " + getSlotNumber()
                 + ", device = " + getDeviceNumber()
                 + ", category = " + getServiceCategory()
                 + ">");

        return s.toString();
    }

    /**
     * Returns false for null or for any object that is not a POSSServiceKey; numbers are compared
     * by value and the category by string content.
     */
    public boolean equals(Object obj)
    {
        boolean equals = false;
        if ( ! (obj instanceof POSSServiceKey) )
        {
            return false;
        }

        if ( ( getPortNumber()      == ((POSSServiceKey)obj).getPortNumber() ) &&
             ( getSlotNumber()      == ((POSSServiceKey)obj).getSlotNumber() ) &&
             ( getDeviceNumber()    == ((POSSServiceKey)obj).getDeviceNumber() ) &&
             ( getServiceCategory().equals( ((POSSServiceKey)obj).getServiceCategory() )
             )
        )
        {
            equals = true;
        }

        return equals;
    }

    /**
     * These defaults are replaced by the constructor, whose body runs after these initializers.
     */
    private int portNumber   = -1;
    private int slotNumber   = -1;
    private int deviceNumber = -1;
    private String serviceCategory = "";

}
