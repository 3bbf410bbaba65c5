/*
 * Base string table for the tone indicator service: a ListResourceBundle whose three entries give
 * the service description, the physical device description and the device name, and the final
 * fallback when getBundle looks up those keys.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

public class ToneIndicatorServiceRc extends ListResourceBundle {

	public Object[][] getContents() {

		return contents;
	}

	private static final Object contents[][] = {
		{"IBMTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION_KEY",
         "IBM Generic Tone Indicator JavaPOS Service Driver, (C) 1997-2000 IBM Corp."
		},
		{"IBMTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		 "IBM Generic Tone Indicator, English Version"
		},
		{"IBMTONEINDICATOR_PHYSICAL_DEVICE_NAME_KEY",
		 "IBM Generic Tone Indicator"
		}
	};
}
