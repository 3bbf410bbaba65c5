/*
 * Holds the fallback text for the MICR service: service descriptions, physical device descriptions
 * and physical device names for a generic device and for RS-232 and USB connections. As a direct
 * ListResourceBundle it sits at the root of the bundle parent chain, so a key absent here and from
 * every locale-specific bundle makes getString throw MissingResourceException.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

/**
 * The MICRServiceRc.java is the default resource bundle 
 *	for the MICR Service.
 *
 */
public class MICRServiceRc extends ListResourceBundle {
    
	/* (non-Javadoc)
	 * @see java.util.ListResourceBundle#getContents()
	 */
	public Object[][] getContents() {
		// Returns the static table, which ListResourceBundle copies into its own map on the first
		// lookup.
		return contents;
	}
	
	/**
	 * Nine rows, three per connection kind, each group holding the service description, physical
	 * description and device name keys.
	 */
	static private final Object[][] contents = {
                                                   // LOCALIZE THIS
  
            // Device Service descriptions.
      {"MICR_DEVICE_SERVICE_DESCRIPTION_KEY",
       "IBM Generic MICR JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},

      {"MICR_PHYSICAL_DEVICE_DESCRIPTION_KEY",
			"IBM Generic MICR, English Version"},
      {"MICR_PHYSICAL_DEVICE_NAME_KEY",
			"IBM Generic MICR"},
            
      // Service/Phsyical device description for 4610 RS232/MICR.
      {"MICR_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",
         "IBM 4610 MICR - RS232 Connect JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
      {"MICR_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
         "IBM 4610 Printer/MICR - RS232 Connect, English Version"},
      {"MICR_JCOMM_PHYSICAL_DEVICE_NAME_KEY",
         "IBM 4610 Printer/MICR - RS232 Connect"},
            
      // Service/physical device description for 4610 USB/MICR.
      {"MICR_USB_DEVICE_SERVICE_DESCRIPTION_KEY",
         "IBM 4610 MICR - USB Connect JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
      {"MICR_USB_PHYSICAL_DEVICE_DESCRIPTION_KEY",
         "IBM 4610 Printer/MICR - USB Connect, English Version"},
      {"MICR_USB_PHYSICAL_DEVICE_NAME_KEY",
         "IBM 4610 Printer/MICR - USB Connect"}
    };
}
