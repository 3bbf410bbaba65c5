/*
 * Holds the fallback cash drawer display strings: a service description, a physical device
 * description and a device name for each of three drawer variants. ResourceBundle.getBundle loads
 * it by class name and makes it the parent of the locale bundles, so any key a locale table lacks
 * resolves here.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

public class CashDrawerServiceRc extends ListResourceBundle
{

    /**
     * Kept public with no arguments because getBundle creates bundle classes reflectively.
     */
    public CashDrawerServiceRc()
    { }

    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * Key/value rows; a null key or value makes the lookup build throw NullPointerException.
     */
    private static final Object contents[][] = {
        { "IBMCASHDRAWER_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM Generic Cash Drawer JavaPOS Service Driver, (C) 1997-2004 IBM Corp." }, 
        { "IBMCASHDRAWER_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Generic Cash Drawer, English Version" }, 
        { "IBMCASHDRAWER_PHYSICAL_DEVICE_NAME_KEY", "IBM Generic Cash Drawer" }, 
        { "IBMCASHDRAWER_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4610 Cash Drawer - RS232/USB Connect JavaPOS Service Driver, (C) 1997-2004 IBM Corp." }, 
        { "IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610 Cash Drawer - RS232/USB Connect, English Version" }, 
        { "IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610 Cash Drawer - RS232/USB Connect" }, 
        { "IBMCASHDRAWER_4840_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4840 Cash Drawer - RS232 Connect JavaPOS Service Driver, (C) 1997-2004 IBM Corp." }, 
        { "IBMCASHDRAWER_4840_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4840 Cash Drawer - RS232 Connect, English Version" }, 
        { "IBMCASHDRAWER_4840_JCOMM_PHYSICAL_DEVICE_NAME_KEY", "IBM 4840 Cash Drawer - RS232 Connect" }
    };
}
