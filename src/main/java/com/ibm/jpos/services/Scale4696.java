/*
 * Scale4696 gives ScaleService a null argument and an inner State whose initProperties runs the
 * base initialization first and then stores this model's description and name strings from
 * ScaleServiceMsg.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/**
 * Device service for the IBM 4696 scale.
 */
public final class Scale4696 extends ScaleService
{
	private class State extends ScaleServiceState
	{
		synchronized void initProperties() throws JposException
        {
			super.initProperties();
			setDeviceServiceDescription(ScaleServiceMsg.SCALE_4696_DEVICE_SERVICE_DESCRIPTION);
			setPhysicalDeviceDescription(ScaleServiceMsg.SCALE_4696_PHYSICAL_DEVICE_DESCRIPTION);
			setPhysicalDeviceName(ScaleServiceMsg.SCALE_4696_PHYSICAL_DEVICE_NAME);
        }
    }
	
    public Scale4696() {
		super(null);
		setDeviceServiceState(new State());
	}
}
