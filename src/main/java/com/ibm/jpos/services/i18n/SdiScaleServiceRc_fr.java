/*
 * Supplies the scale-service text table for the French-suffixed class. getContents returns a
 * static array of twelve key/text rows whose texts equal those of the other scale tables in this
 * package.
 */
package com.ibm.jpos.services.i18n;

/**
 * Localizable resources used in sdi Scale Service Description,
 */
public class SdiScaleServiceRc_fr extends ScaleServiceRc {
    /*
     * (non-Javadoc)
     * 
     * @see java.util.ListResourceBundle#getContents()
     */
    public Object[][] getContents() {
        // Returns the static array itself, so all callers share one fixed table that never changes
        // after class loading.
        return contents;
    }

    /**
     * There are three rows per model, in the order service description, physical description,
     * name. The USB OEM group, for example, maps both its description key and its name key to the
     * same text.
     */
    private static final Object[][] contents = {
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
