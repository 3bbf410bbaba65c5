package com.ibm.jpos.services.i18n;

/**
 * French bundle for the MICR services. Its keys are plain literals, not inherited constants, so
 * each must match the requested key text exactly. Any key absent here resolves from the parent
 * bundle that getBundle chains in.
 */
public class MICRServiceRc_fr extends MICRServiceRc {

    public Object[][] getContents() {
        return contents;
    }

    /* 
     * Note: Translators should not translate the text in the key field, but 
     *       should just translate the text in the value field,
     *       being careful not to include characters outside the
     *       ISO 8859-1 character set. 
     */
    static private final Object[][] contents = { 
        { "MICR_DEVICE_SERVICE_DESCRIPTION_KEY", 
            "IBM Generic MICR JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
        { "MICR_PHYSICAL_DEVICE_DESCRIPTION_KEY", 
            "IBM Generic MICR, Francaise Version" },
        { "MICR_PHYSICAL_DEVICE_NAME_KEY", 
            "IBM Generic MICR" },

        { "MICR_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY", 
            "IBM 4610 MICR - RS232 Connect JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
        { "MICR_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY", 
            "IBM 4610 Printer/MICR - RS232 Connect, Francais Version" },
        { "MICR_JCOMM_PHYSICAL_DEVICE_NAME_KEY", 
            "IBM 4610 Printer/MICR - RS232 Connect" },

        { "MICR_USB_DEVICE_SERVICE_DESCRIPTION_KEY", 
            "IBM 4610 MICR - USB Connect JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
        { "MICR_USB_PHYSICAL_DEVICE_DESCRIPTION_KEY", 
            "IBM 4610 Printer/MICR - USB Connect, Francais Version" },
        { "MICR_USB_PHYSICAL_DEVICE_NAME_KEY", 
            "IBM 4610 Printer/MICR - USB Connect" }
    };
}
