package com.ibm.jpos.services;

import jpos.JposException;

/**
 * A CashDrawerServiceState is an object holding the state
 *  of a cash drawer service.
 * <p>
 * A single instance of this class should be created for a device
 * service object.
 * 
 * 
 */
public class CashDrawerServiceState extends DeviceServiceState
{
  
  /** Device service version of the Cash Drawer Service */
  private final static int CASHDRAWER_SERVICE_VERSION = 1004219;
  
   /**
    * Cash Drawer state DrawerOpened
    */
   private boolean drawerOpened = false;

   /**
    * Constructor for CashDrawerServiceState
    */
   CashDrawerServiceState () {

   }

   /**
    * Property CapStatus Getter
    * 
    * @return CapStatus 
    */
    public synchronized boolean getCapStatus() {
        return false;
    }

   /**
    * Property DrawerOpened Getter
    * 
    * @return DrawerOpened 
    */
    public synchronized boolean getDrawerOpened() {
        // DrawerOpened is gated by CapStatus. Without the capability it reads false, whatever
        // setDrawerOpened stored.
        if (getCapStatus())
            return drawerOpened;
        else
            return false;
    }

   /**
    * Property DrawerOpened Setter
    * @param theValue  
    */
    public synchronized void setDrawerOpened(boolean theValue) {
        drawerOpened = theValue;
    }

    synchronized void initProperties()
        throws JposException {
        // The common properties are reset first, then the cash drawer version is set and the
        // drawer is marked closed.
        super.initProperties();
        setDeviceServiceVersion(CASHDRAWER_SERVICE_VERSION);

        setDrawerOpened(false);
    }

}
