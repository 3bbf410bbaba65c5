/*
 * Supplies the US-English scale-service text table as a subclass of SdiScaleServiceRc_en,
 * overriding getContents with its own static array of the same twelve rows.
 */
package com.ibm.jpos.services.i18n;

/**
 * Because getContents is overridden, this class answers with its own rows and not with the array
 * of the English class it extends.
 */
public class SdiScaleServiceRc_en_US extends SdiScaleServiceRc_en {
    /* (non-Javadoc)
     * @see java.util.ListResourceBundle#getContents()
     */
    public Object[][] getContents() {
        // Returns the shared static array directly, and no copy is made per call.
        return contents;
    }
    /**
     * These rows match the English scale table text for text. For example,
     * SCALE_4687_PHYSICAL_DEVICE_NAME_KEY gives the same model-name string in both, and the four
     * service-description keys all share one string.
     */
    final static private Object contents[][] = {
        // LOCALIZE THIS
        {"SCALE_4696_DEVICE_SERVICE_DESCRIPTION_KEY",
           "IBM Scale JavaPOS Device Service, (C) 1997-2004 IBM Corp."},
        {"SCALE_4696_PHYSICAL_DEVICE_DESCRIPTION_KEY",
           "IBM Scale Model 4696"},
        {"SCALE_4696_PHYSICAL_DEVICE_NAME_KEY",
           "IBM Scale Model 4696"},
        {"SCALE_4698_DEVICE_SERVICE_DESCRIPTION_KEY",
           "IBM Scale JavaPOS Device Service, (C) 1997-2004 IBM Corp."},
        {"SCALE_4698_PHYSICAL_DEVICE_DESCRIPTION_KEY",
           "IBM Scale Model 4698"},
        {"SCALE_4698_PHYSICAL_DEVICE_NAME_KEY",
           "IBM Scale Model 4698"},
        {"SCALE_4687_DEVICE_SERVICE_DESCRIPTION_KEY",
           "IBM Scale JavaPOS Device Service, (C) 1997-2004 IBM Corp."},
        {"SCALE_4687_PHYSICAL_DEVICE_DESCRIPTION_KEY",
           "IBM Scale Model 4687"},
        {"SCALE_4687_PHYSICAL_DEVICE_NAME_KEY",
           "IBM Scale Model 4687"},
        {"SCALE_USB_OEM_DEVICE_SERVICE_DESCRIPTION_KEY",
           "IBM Scale JavaPOS Device Service, (C) 1997-2004 IBM Corp."},
        {"SCALE_USB_OEM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
           "IBM Scale USB OEM"},
        {"SCALE_USB_OEM_PHYSICAL_DEVICE_NAME_KEY",
           "IBM Scale USB OEM"},
        // END LOCALIZATION
    };

}
