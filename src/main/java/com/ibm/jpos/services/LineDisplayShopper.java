/*
 * Configures a line display service for the shopper display as a one-row, twelve-column display
 * that uses only character set 437, by installing a State whose initProperties replaces the
 * inherited defaults with these values.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public final class LineDisplayShopper extends LineDisplayService
{
	private class State extends LineDisplayServiceState
	{
        public boolean getCapDescriptors() 	{ return true; }
        public int getCapCharacterSet() 	{ return 437; }

        @Override
        synchronized void initProperties() throws JposException
		{
			// Runs first so the shopper values below replace whatever the base sets.
			super.initProperties();
			setDeviceServiceDescription(LineDisplayServiceMsg.IBMDISPLAY_SHOPPER_DEVICE_SERVICE_DESCRIPTION);
			setPhysicalDeviceDescription(LineDisplayServiceMsg.IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_DESCRIPTION);
			setPhysicalDeviceName(LineDisplayServiceMsg.IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_NAME);
			setDeviceDescriptors(6);
			setDeviceRows(1);
			setDeviceColumns(12);
			setRows(1);
			setColumns(12);
			setValidCharacterSets(new int[]{437});
			setCharacterSetList(String.valueOf(437));
			setCharacterSet(437);
		}
	}

	public LineDisplayShopper()
	{
		super(null);
		setDeviceServiceState(new State());
	}
	
}
