/*
 * Supplies the French string table for the line display service as a ListResourceBundle.
 * ResourceBundle.getBundle picks this class for a locale whose language is fr, unless a more
 * specific bundle such as a _fr_XX one exists. On the first lookup it calls getContents to build
 * its key map and then answers getString from that map. Entries come in eight groups of three, one
 * group per display variant, each keyed by a common prefix plus DEVICE_SERVICE_DESCRIPTION_KEY,
 * PHYSICAL_DEVICE_DESCRIPTION_KEY and PHYSICAL_DEVICE_NAME_KEY. That makes 24 entries, and a key
 * missing here falls back to the LineDisplayServiceRc bundle.
 */
package com.ibm.jpos.services.i18n;

/**
 * The extends clause does not link the two bundles at lookup time; getBundle sets the parent from
 * the class name suffix, so a key left out here resolves from the base bundle.
 */
public class LineDisplayServiceRc_fr extends LineDisplayServiceRc {

	/**
	 * ListResourceBundle reads this array into its lookup map, and a null key or value in it
	 * raises NullPointerException at that point.
	 */
	public Object[][] getContents() {

		return contents;
	}


	/**
	 * Each row is a {String key, value} pair; the field is private, so this table is separate from
	 * the parent's table and is not merged with it row by row.
	 */
	private static final Object [] [] contents={
		{"IBMDISPLAY_ANOP20_DEVICE_SERVICE_DESCRIPTION_KEY",
         "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp."
		},
		{"IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		 "IBM VFD Display - 20 Descriptors, English-French Version"
		},
		{"IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_NAME_KEY",
		 "ANOP_DISPLAY_A/B"
		},
		{"IBMDISPLAY_LCVFD_DEVICE_SERVICE_DESCRIPTION_KEY",
		 "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp."
		},
		{"IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		 "IBM VFD Display - 20 Descriptors (LCVFD), English Version"
		},
		{"IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_NAME_KEY",
		 "ANOP_DISPLAY_A/B"
		},
		{"IBMDISPLAY_ANOP0_DEVICE_SERVICE_DESCRIPTION_KEY",
		 "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp."
		},
		{"IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		 "IBM LCD Display and Operator Display - 0 Descriptors, English-French Version"
		},
		{"IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_NAME_KEY",
		 "ANOP_DISPLAY_A/B - OPERATOR_DISPLAY_A/B"
		},
		{"IBMDISPLAY_APA_DEVICE_SERVICE_DESCRIPTION_KEY",
		 "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp."
		},
		{"IBMDISPLAY_APA_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		 "IBM Character/Graphics Display, English-French Version"
		},
		{"IBMDISPLAY_APA_PHYSICAL_DEVICE_NAME_KEY",
		 "APA_DISPLAY_A/B/C/D"
		},
		{"IBMDISPLAY_APA_JAPAN_DEVICE_SERVICE_DESCRIPTION_KEY",
		 "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp."
		},
		{"IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		 "IBM Character/Graphics Display (Japan), English Version"
		},
		{"IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_NAME_KEY",
		 "APA_DISPLAY_A/B/C/D"
		},
		{"IBMDISPLAY_APA_KOREAN_DEVICE_SERVICE_DESCRIPTION_KEY",
		 "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp."
		},
		{"IBMDISPLAY_APA_KOREAN_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		 "IBM Character/Graphics Display (KOREAN), English Version"
		},
		{"IBMDISPLAY_APA_KOREAN_PHYSICAL_DEVICE_NAME_KEY",
		 "APA_DISPLAY_A/B/C/D"
		},
		{"IBMDISPLAY_SHOPPER_DEVICE_SERVICE_DESCRIPTION_KEY",
		 "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp."
		},
		{"IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		 "IBM Shopper Display, English-French Version"
		},
		{"IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_NAME_KEY",
		 "SHOPPER_DISPLAY_A/B"
		},
		{"IBMDISPLAY_SUREONE_DEVICE_SERVICE_DESCRIPTION_KEY",
		 "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp."
		},
		{"IBMDISPLAY_SUREONE_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		 "IBM SureOne Display, English-French Version"
		},
		{"IBMDISPLAY_SUREONE_PHYSICAL_DEVICE_NAME_KEY",
		 "SUREONE_DISPLAY"
		}
	};

}
