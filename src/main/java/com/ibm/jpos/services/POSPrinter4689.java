/*
 * Describes one printer model by reusing the generic POSPrinterService and supplying only its own
 * state object. The inner State class overrides capability getters so that each returns a fixed
 * true. Its initProperties method sets the starting property values for the receipt and journal
 * stations, with the description strings taken from POSPrinterServiceMsg. The constructor installs
 * this State right after the superclass call.
 */
package com.ibm.jpos.services;

import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * <p>
 * Title: POSPrinter4689
 * </p>
 * <p>
 * Description: UnifiedPOS Device Service
 * </p>
 */

public class POSPrinter4689 extends POSPrinterService
{
	private static final int CAP_CHARACTER_SET = 1;

	/**
	 * Each capability getter here returns a constant true, whatever the device reports, so
	 * sensors, double-size printing, underline, paper cut and transactions are always advertised.
	 */
	private class State extends POSPrinterServiceState
	{
		public boolean getCapConcurrentJrnRec()
		{
			return true;
		}

		public boolean getCapCoverSensor()
		{
			return true;
		}

		public boolean getCapJrnDhigh()
		{
			return true;
		}

		public boolean getCapJrnDwide()
		{
			return true;
		}

		public boolean getCapJrnDwideDhigh()
		{
			return true;
		}

		public boolean getCapJrnEmptySensor()
		{
			return true;
		}

		public boolean getCapJrnNearEndSensor()
		{
			return true;
		}

		public boolean getCapJrnPresent()
		{
			return true;
		}

		public boolean getCapJrnUnderline()
		{
			return true;
		}

		public boolean getCapRecDhigh()
		{
			return true;
		}

		public boolean getCapRecDwide()
		{
			return true;
		}

		public boolean getCapRecDwideDhigh()
		{
			return true;
		}

		public boolean getCapRecEmptySensor()
		{
			return true;
		}

		public boolean getCapRecNearEndSensor()
		{
			return true;
		}

		public boolean getCapRecPapercut()
		{
			return true;
		}

		public boolean getCapRecPresent()
		{
			return true;
		}

		public boolean getCapRecUnderline()
		{
			return true;
		}

		public boolean getCapTransaction()
		{
			return true;
		}

		/**
		 * This method is synchronized on the State, so it cannot interleave with other
		 * synchronized methods of the same object; a JposException from any setter stops it
		 * partway, with later properties left unset.
		 */
		synchronized void initProperties() throws JposException
		{
			setDeviceServiceVersion(1004219);
			setAsyncMode(false);

			setCharacterSet(998);
			// This builds "998,932": String.valueOf(998) gives "998" and ",932" is appended, so
			// the current character set set just above is also the first entry in the list.
			setCharacterSetList(new String(new StringBuffer(String.valueOf(998)).append(",932").toString()));
			setCoverOpen(false);
			setErrorLevel(POSPrinterConst.PTR_EL_NONE);
			setErrorStation(POSPrinterConst.PTR_S_RECEIPT);
			setErrorString("");
			setFlagWhenIdle(false);
			setFontTypefaceList("");
			setMapMode(POSPrinterConst.PTR_MM_DOTS);
			setOutputID(0);
			setRotateSpecial(POSPrinterConst.PTR_RP_NORMAL);
			setRecBarCodeRotationList("0");
			setRecEmpty(false);
			setRecLetterQuality(false);
			// The list holds a single value, and RecLineChars below must stay equal to it.
			setRecLineCharsList("32");
			setRecLineChars(32);
			setRecLineHeight(24);
			setRecLineSpacing(30);
			setRecLinesToPaperCut(9);
			// Map mode is dots, so these sizes are in dots; 432 dots over 32 characters gives 13.5
			// dots per character.
			setRecLineWidth(432);
			setRecNearEnd(false);
			setRecSidewaysMaxChars(256);
			setRecSidewaysMaxLines(18);
			setJrnEmpty(false);
			setJrnLetterQuality(false);
			setJrnLineHeight(24);
			setJrnLineCharsList("32");
			setJrnLineChars(32);
			setJrnLineWidth(432);
			setJrnLineSpacing(30);

			// Properties relatif au driver.
			setDeviceServiceDescription(POSPrinterServiceMsg.IBM4689_DEVICE_SERVICE_DESCRIPTION);
			// These strings come from the resource bundle for the default locale, read once when
			// POSPrinterServiceMsg is first used.
			setPhysicalDeviceDescription(POSPrinterServiceMsg.IBM4689_PHYSICAL_DEVICE_DESCRIPTION);
			setPhysicalDeviceName(POSPrinterServiceMsg.IBM4689_PHYSICAL_DEVICE_NAME);
		}
	}

	public POSPrinter4689()
	{
		// The base constructor is handed null; the State set next is the one whose overrides and
		// initProperties apply to this service.
		super(null);
		setDeviceServiceState(new State());
	}

}
