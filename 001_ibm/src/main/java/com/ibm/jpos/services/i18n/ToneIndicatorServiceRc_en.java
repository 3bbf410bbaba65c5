/*
 * English-language tone indicator bundle whose lookup parent getBundle sets to
 * ToneIndicatorServiceRc; it redefines the same three keys with the same text, so lookups end
 * here.
 */
package com.ibm.jpos.services.i18n;

public class ToneIndicatorServiceRc_en extends ToneIndicatorServiceRc {

	public Object[][] getContents() {

		return contents;
	}

	private static final Object[][] contents={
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
