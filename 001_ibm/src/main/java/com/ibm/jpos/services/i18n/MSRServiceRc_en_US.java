/*
 * Bundle for the en_US locale whose lookup parent is MSRServiceRc_en; it redefines all three keys
 * with the same text as its parent.
 */
package com.ibm.jpos.services.i18n;

public class MSRServiceRc_en_US extends MSRServiceRc_en {

	public Object[][] getContents() {

		return contents;
	}

	private static final Object contents[][] = {
		{"IBMMSR_DEVICE_SERVICE_DESCRIPTION_KEY",
		 "IBM MSR JavaPOS Device Service, (C) 1997-2000 IBM Corp."
		},
		{"IBMMSR_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		 "IBM Magnetic Stripe Reader"
		},
		{"IBMMSR_PHYSICAL_DEVICE_NAME_KEY",
		 "IBM MSR"
		}
	};
}
