/*
 * Describes a fixed 2-row, 20-column display with 20 descriptors by swapping in a private State
 * whose initProperties sets geometry, descriptions and valid character sets, selecting 437 as the
 * current set.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public final class LineDisplayLCVFD extends LineDisplayService
{
	private class State extends LineDisplayServiceState
	{
		public boolean getCapDescriptors()          { return true; }
		public int     getCapCharacterSet()         { return 437;  }
		synchronized void initProperties() throws JposException
		{
			// Runs the superclass initialization first, so the values set below take effect after
			// it.
			super.initProperties();
			setDeviceServiceDescription(LineDisplayServiceMsg.IBMDISPLAY_LCVFD_DEVICE_SERVICE_DESCRIPTION);
			setPhysicalDeviceDescription(LineDisplayServiceMsg.IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_DESCRIPTION);
			setPhysicalDeviceName(LineDisplayServiceMsg.IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_NAME);
			setDeviceDescriptors(20);
			setDeviceRows(2);
			setDeviceColumns(20);
			setRows(2);
			setColumns(20);
			setValidCharacterSets(new int[] { 0, 1, 858, 852, 855, 857, 862, 863, 864, 865, 866, 869, 437 });
			// Appending 437 produces the same text as writing it in the literal; the string
			// follows the array's order.
			setCharacterSetList("0, 1, 858, 852, 855, 857, 862, 863, 864, 865, 866, 869, " + 437);
			setCharacterSet(437);
		}
	}

	public LineDisplayLCVFD()
	{
		super(null);
		// Replaces the generic state installed by the superclass constructor.
		setDeviceServiceState(new State());
	}
}
