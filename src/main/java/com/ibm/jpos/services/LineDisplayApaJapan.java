/*
 * Describes a fixed 2-row, 20-column display with 24 descriptors by swapping in a private State
 * whose initProperties sets geometry, descriptions and valid character sets, selecting 301 as the
 * current set.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public final class LineDisplayApaJapan extends LineDisplayService
{
	private class State extends LineDisplayServiceState
	{
		public boolean getCapDescriptors()          { return true; }
		/**
		 * The capability reports 437, while initProperties selects 301 as the current set.
		 */
		public int     getCapCharacterSet()         { return 437;  }
		/** DirectIO command 0 downloads a font (LineDisplayApaJapanImp); its data[0] is 0. */
		public String  getScreenModeListDirectIO()  { return "0";  }
		synchronized void initProperties() throws JposException
		{
			// Runs the superclass initialization first, so the values set below take effect after
			// it.
			super.initProperties();
        			setDeviceServiceDescription(LineDisplayServiceMsg.IBMDISPLAY_APA_JAPAN_DEVICE_SERVICE_DESCRIPTION);
			setPhysicalDeviceDescription(LineDisplayServiceMsg.IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_DESCRIPTION);
			setPhysicalDeviceName(LineDisplayServiceMsg.IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_NAME);
			setDeviceDescriptors(24);
			setDeviceRows(2);
			setDeviceColumns(20);
			setRows(2);
			setColumns(20);
			// The array and the list string name the same sets in the same order and are kept in
			// step by hand.
			setValidCharacterSets(new int[] { 301, 437, 852, 855, 857, 858, 862, 863, 865, 866, 869 });
			setCharacterSetList("301, 437, 852, 855, 857, 858, 862, 863, 865, 866, 869");
			setCharacterSet(301);
		}
	}

	public LineDisplayApaJapan()
	{
		super(null);
		// Replaces the generic state installed by the superclass constructor.
		setDeviceServiceState(new State());
	}
}
