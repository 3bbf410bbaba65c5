/*
 * Base string table for the magnetic stripe reader service: three key/value pairs, the last stop
 * when getBundle resolves one of these keys.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

public class MSRServiceRc extends ListResourceBundle {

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
