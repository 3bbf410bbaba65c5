/*
 * Scale4687 supplies model-specific text to the shared scale service. The constructor passes null
 * to ScaleService and installs an inner State, whose initProperties runs the base initialization
 * first and then sets the description and name strings from ScaleServiceMsg.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/**
 * Device service for the IBM 4687 scale.
 */
public final class Scale4687 extends ScaleService
{
    private class State extends ScaleServiceState
    {   
		/**
		 * Called to initialize the properties.
		 */
        synchronized void initProperties() throws JposException
        {
			super.initProperties();
			setDeviceServiceDescription(ScaleServiceMsg.SCALE_4687_DEVICE_SERVICE_DESCRIPTION);
		    setPhysicalDeviceDescription(ScaleServiceMsg.SCALE_4687_PHYSICAL_DEVICE_DESCRIPTION);
			setPhysicalDeviceName(ScaleServiceMsg.SCALE_4687_PHYSICAL_DEVICE_NAME);
        }
        
    }
	
	public Scale4687() {
		super(null);
		setDeviceServiceState(new State());
	}
}
