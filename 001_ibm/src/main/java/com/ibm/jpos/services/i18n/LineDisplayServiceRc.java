/*
 * Provides the fallback table of line display texts: twenty-four entries, three per display
 * variant (service description, physical device description and physical device name), returned
 * through getContents. ResourceBundle.getBundle consults this base class last, after any language
 * or country subclass, so a key missing from those tables resolves here. Every variant shares one
 * service description, and the device names repeat across variants; for example, ANOP20 and LCVFD
 * both map to the same name.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

public class LineDisplayServiceRc extends ListResourceBundle
{
	/**
	 * This public no-argument constructor is what getBundle needs to instantiate the bundle. The
	 * locale subclasses inherit it through their implicit constructors.
	 */
	public LineDisplayServiceRc()
	{
	}

	/**
	 * ListResourceBundle calls this when it first needs a value and builds its lookup map from the
	 * returned pairs. Each row must be a two-element array with a String key, and a null key or
	 * value throws NullPointerException when the map is built.
	 */
	public Object[][] getContents() { return contents; }

	/**
	 * Entry order carries no meaning, since lookup goes by key; this table lists KOREAN before
	 * JAPAN, while the English table reverses them.
	 */
	static final private Object[][] contents =
	{
	   {"IBMDISPLAY_ANOP20_DEVICE_SERVICE_DESCRIPTION_KEY",
	    "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },

	   {"IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_DESCRIPTION_KEY",
	    "IBM VFD Display - 20 Descriptors, English Version" },

	   {"IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_NAME_KEY",
	    "ANOP_DISPLAY_A/B" },

	   {"IBMDISPLAY_LCVFD_DEVICE_SERVICE_DESCRIPTION_KEY",
	    "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },

	   {"IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_DESCRIPTION_KEY",
	    "IBM VFD Display - 20 Descriptors (LCVFD), English Version" },

	   {"IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_NAME_KEY",
	    "ANOP_DISPLAY_A/B" },

	   {"IBMDISPLAY_ANOP0_DEVICE_SERVICE_DESCRIPTION_KEY",
	    "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },

	   {"IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_DESCRIPTION_KEY",
	    "IBM LCD Display and Operator Display - 0 Descriptors, English Version" },

	   {"IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_NAME_KEY",
	    "ANOP_DISPLAY_A/B - OPERATOR_DISPLAY_A/B" },

	   {"IBMDISPLAY_APA_DEVICE_SERVICE_DESCRIPTION_KEY",
	    "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },

	   {"IBMDISPLAY_APA_PHYSICAL_DEVICE_DESCRIPTION_KEY",
	    "IBM Character/Graphics Display, English Version" },

	   {"IBMDISPLAY_APA_PHYSICAL_DEVICE_NAME_KEY",
	    "APA_DISPLAY_A/B/C/D" },

	   {"IBMDISPLAY_APA_KOREAN_DEVICE_SERVICE_DESCRIPTION_KEY",
	    "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },

	   {"IBMDISPLAY_APA_KOREAN_PHYSICAL_DEVICE_DESCRIPTION_KEY",
	    "IBM Character/Graphics Display (KOREAN), English Version" },

	   {"IBMDISPLAY_APA_KOREAN_PHYSICAL_DEVICE_NAME_KEY",
	    "APA_DISPLAY_A/B/C/D" },

	   {"IBMDISPLAY_APA_JAPAN_DEVICE_SERVICE_DESCRIPTION_KEY",
	    "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },

	   {"IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_DESCRIPTION_KEY",
	    "IBM Character/Graphics Display (Japan), English Version" },

	   {"IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_NAME_KEY",
	    "APA_DISPLAY_A/B/C/D" },

	   {"IBMDISPLAY_SHOPPER_DEVICE_SERVICE_DESCRIPTION_KEY",
	    "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },

	   {"IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_DESCRIPTION_KEY",
	    "IBM Shopper Display, English Version" },

	   {"IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_NAME_KEY",
	    "SHOPPER_DISPLAY_A/B" },

	   {"IBMDISPLAY_SUREONE_DEVICE_SERVICE_DESCRIPTION_KEY",
	    "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },

	   {"IBMDISPLAY_SUREONE_PHYSICAL_DEVICE_DESCRIPTION_KEY",
	    "IBM SureOne Display, English Version" },

	   {"IBMDISPLAY_SUREONE_PHYSICAL_DEVICE_NAME_KEY",
	    "SUREONE_DISPLAY" }
	};
}
