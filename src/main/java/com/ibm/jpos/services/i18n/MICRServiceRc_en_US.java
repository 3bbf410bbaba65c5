package com.ibm.jpos.services.i18n;

/**
 * The MICRServiceRc_en_US.java is the resource 
 *  bunble for the MICR Service with properties specific
 *  for the default US English locale.
 * 
 */
public class MICRServiceRc_en_US extends MICRServiceRc_en {

	/* (non-Javadoc)
	 * @see java.util.ListResourceBundle#getContents()
	 */
	public Object[][] getContents() {
		// Chosen for en_US by its name suffix; keys missing here fall back to the _en bundle, then
		// the base bundle.
		return contents;
	}
	
	/**
	 * ListResourceBundle reads these two-element {key, value} rows once and caches them. A short
	 * row or a null key or value throws on the first lookup.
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
