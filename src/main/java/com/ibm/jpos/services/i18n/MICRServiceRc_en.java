package com.ibm.jpos.services.i18n;

/**
 * The MICRServiceRc_en.java is the resource 
 *  bunble for the MICR Service with properties specific
 *  for the English-based locales.
 * 
 */
public class MICRServiceRc_en extends MICRServiceRc {
		
	/**
	 * Overrides rather than merges the base pairs. Any key absent here is resolved from the base
	 * bundle through the getBundle parent chain.
	 */
	public Object[][] getContents() {
		return contents;
	}
	
	/**
	 * Used for English locales. Rows are two-element {key, value} pairs with non-null entries; a
	 * repeated key silently keeps the later value.
	 */
	static private final Object[][] contents = {
                                                   // LOCALIZE THIS
  
            // Device Service descriptions.
      {"MICR_DEVICE_SERVICE_DESCRIPTION_KEY",
       "IBM Generic MICR JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},

      {"MICR_PHYSICAL_DEVICE_DESCRIPTION_KEY",
			"IBM Generic MICR, US English Version"},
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
