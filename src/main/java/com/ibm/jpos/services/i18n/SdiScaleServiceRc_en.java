/*
 * Supplies the English scale-service text table. getContents returns a static array with the same
 * twelve key/text rows as SdiScaleServiceRc, three for each of the four scale models.
 */
package com.ibm.jpos.services.i18n;

/**
 * Localizable resources used in sdi Scale Service Description,
 */
public class SdiScaleServiceRc_en extends ScaleServiceRc {
    /*
     * (non-Javadoc)
     * 
     * @see java.util.ListResourceBundle#getContents()
     */
    public Object[][] getContents() {
        // Returns this class's own array object, not a copy, so every call sees the same fixed
        // rows and nothing from the parent class's table.
        return contents;
    }

    /**
     * The LOCALIZE THIS and END LOCALIZATION markers bracket all twelve rows, so every text in
     * this table sits in the marked block. A text changed here does not change the same key's text
     * in the base scale table.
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
