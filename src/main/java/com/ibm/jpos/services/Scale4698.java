package com.ibm.jpos.services;

import jpos.JposException;

/**
 * <P>
 * Scale 4698 device service.
 * 
 * 
 * @see ScaleService
 * @see ScaleServiceState
 * @see ScaleServiceImp
 * @see jpos.services.ScaleService14
 * @see jpos.JposConst
 **/
public final class Scale4698 extends ScaleService {
	/**
	 * Model-specific state: initProperties runs the base initialisation first, then puts the 4698
	 * keys in place of the generic scale description and name.
	 */
	private class State extends ScaleServiceState {
		/**
		 * Initializes all instance variables with its default values.
		 * 
		 * @throws JposException
		 */
		synchronized void initProperties() throws JposException {
			super.initProperties();
			setDeviceServiceDescription(ScaleServiceMsg.SCALE_4698_DEVICE_SERVICE_DESCRIPTION);
			setPhysicalDeviceDescription(ScaleServiceMsg.SCALE_4698_PHYSICAL_DEVICE_DESCRIPTION);
			setPhysicalDeviceName(ScaleServiceMsg.SCALE_4698_PHYSICAL_DEVICE_NAME);
		}
	}

	public Scale4698() {
		// No implementation object is supplied by this constructor.
		super(null);
		// Installs the 4698 State in place of the generic ScaleServiceState set by the superclass
		// constructor.
		setDeviceServiceState(new State());
	}
}
