/*
 * Sets up a two-row, twenty-column line display service for Korean. The constructor attaches a
 * private State object, and its initProperties overrides the inherited defaults with descriptions,
 * geometry and character sets. The capability getters return constants, and the character set
 * starts at 949, one of fourteen allowed values.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/**
 * POS for Java line display service for the APA line display
 * configured for Korean.
 */
public final class LineDisplayApaKorean extends LineDisplayService
{
	/*--------------------------------------------------------------------*\
	 * Constructors
	\*--------------------------------------------------------------------*/

	/**
	 * Class constructor
	 */
	public LineDisplayApaKorean()
	{
		super(null);
		// Set after super(null) because this cannot be passed to a superclass call; State keeps
		// the back-reference to this service.
		setDeviceServiceState(new State(this));
	}

	/*--------------------------------------------------------------------*\
	 * Inner classes
	\*--------------------------------------------------------------------*/

	/** 
	 * Service state class.
	 */
	private static class State extends LineDisplayServiceState
	{
		private LineDisplayApaKorean owner = null;

		public boolean getCapDescriptors()
		{
			return true;
		}

		public int getCapCharacterSet ()
		{
			return 437;
		}

		synchronized void initProperties() throws JposException
		{
			// The base values are set first so the assignments below take precedence over them.
			super.initProperties();
			setDeviceServiceDescription(LineDisplayServiceMsg.IBMDISPLAY_APA_KOREAN_DEVICE_SERVICE_DESCRIPTION);
			setPhysicalDeviceDescription(LineDisplayServiceMsg.IBMDISPLAY_APA_KOREAN_PHYSICAL_DEVICE_DESCRIPTION);
			setPhysicalDeviceName(LineDisplayServiceMsg.IBMDISPLAY_APA_KOREAN_PHYSICAL_DEVICE_NAME);
			setDeviceDescriptors(24);
			// Both the device size and the current size are 2 by 20, so the logical rows and
			// columns begin equal to the physical ones.
			setDeviceRows(2);
			setDeviceColumns(20);
			setRows(2);
			setColumns(20);
			// Keep this array and the string list below identical in content and order.
			setValidCharacterSets (new int [] {
					437,
					852,
					855,
					857,
					858,
					862,
					863,
					864,
					865,
					866,
					869,
					897,
					949,
					951 });
			setCharacterSetList (
					"437, 852, 855, 857, 858, 862, 863, 864, 865, 866, 869, 897, 949, 951");
			setCharacterSet(949);
		}

		State(LineDisplayApaKorean owner) {
			this.owner = owner;
		}
	}
}
