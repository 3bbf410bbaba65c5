/*
 * Supplies the default text for the cash drawer services: six key/value pairs, three per device
 * variant, handed out through getContents. ResourceBundle lookups fall back to this table when no
 * locale-specific table holds a key.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

public class CashDrawerServiceRc extends ListResourceBundle
{
	/**
	 * Kept public and argument-free because ResourceBundle.getBundle creates bundle classes
	 * reflectively.
	 */
	public CashDrawerServiceRc()
	{
	}

	public Object[][] getContents() { return contents; }

	private static final Object[][] contents =
	{
	   {"IBMCASHDRAWER_DEVICE_SERVICE_DESCRIPTION_KEY",
	    "IBM Generic Cash Drawer JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },

	   {"IBMCASHDRAWER_PHYSICAL_DEVICE_DESCRIPTION_KEY",
	    "IBM Generic Cash Drawer, English Version" },

	   {"IBMCASHDRAWER_PHYSICAL_DEVICE_NAME_KEY",
	    "IBM Generic Cash Drawer" },

	   {"IBMCASHDRAWER_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",
	    "IBM 4610 Cash Drawer - RS232 Connect JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },

	   {"IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
	    "IBM 4610 Cash Drawer - RS232 Connect, English Version" },

	   {"IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_NAME_KEY",
	    "IBM 4610 Cash Drawer - RS232 Connect" }
	};
}
