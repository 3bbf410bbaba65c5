/*
 * Provides the base text table for the scale service as a ListResourceBundle. getContents returns
 * a static array of twelve key/text rows, three for each of the 4696, 4698, 4687 and USB OEM
 * scales.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

/**
 * Localizable resources used in sdi Scale Service Description,
 */
public class SdiScaleServiceRc extends ListResourceBundle {
    /* (non-Javadoc)
     * @see java.util.ListResourceBundle#getContents()
     */
    public Object[][] getContents() {
       // ListResourceBundle reads this array to build its key lookup, so these rows are what key
       // lookups in this bundle find.
       return contents;
    }

    /**
     * All four service descriptions share one text, and each model's physical description equals
     * its name. The trailing comma after the last row adds no element, so the array holds exactly
     * 4 × 3 = 12 rows.
     */
    static final private Object contents[][] = {
        {"SCALE_4696_DEVICE_SERVICE_DESCRIPTION_KEY",
            "IBM Scale JavaPOS Device Service, (C) 1997-2004 IBM Corp."
        },
        {"SCALE_4696_PHYSICAL_DEVICE_DESCRIPTION_KEY",
            "IBM Scale Model 4696"
        },
        {"SCALE_4696_PHYSICAL_DEVICE_NAME_KEY",
            "IBM Scale Model 4696"
        },
        {"SCALE_4698_DEVICE_SERVICE_DESCRIPTION_KEY",
            "IBM Scale JavaPOS Device Service, (C) 1997-2004 IBM Corp."
        },
        {"SCALE_4698_PHYSICAL_DEVICE_DESCRIPTION_KEY",
            "IBM Scale Model 4698"
        },
        {"SCALE_4698_PHYSICAL_DEVICE_NAME_KEY",
            "IBM Scale Model 4698"
        },
       {"SCALE_4687_DEVICE_SERVICE_DESCRIPTION_KEY",
            "IBM Scale JavaPOS Device Service, (C) 1997-2004 IBM Corp."
        },
        {"SCALE_4687_PHYSICAL_DEVICE_DESCRIPTION_KEY",
            "IBM Scale Model 4687"
        },
        {"SCALE_4687_PHYSICAL_DEVICE_NAME_KEY",
            "IBM Scale Model 4687"
        },
         {"SCALE_USB_OEM_DEVICE_SERVICE_DESCRIPTION_KEY",
            "IBM Scale JavaPOS Device Service, (C) 1997-2004 IBM Corp."
        },
	{"SCALE_USB_OEM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
            "IBM Scale USB OEM"
        },
        {"SCALE_USB_OEM_PHYSICAL_DEVICE_NAME_KEY",
            "IBM Scale USB OEM"
        },
    };

}
