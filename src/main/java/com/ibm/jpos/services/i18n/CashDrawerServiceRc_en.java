/*
 * Supplies the English cash drawer strings, which getBundle picks for an English-language locale
 * when no more specific bundle matches. It extends the base class only as a Java type: lookup uses
 * this class's own table, and the base bundle is reached through the parent chain, not through
 * inheritance.
 */
package com.ibm.jpos.services.i18n;

public class CashDrawerServiceRc_en extends CashDrawerServiceRc
{

    public CashDrawerServiceRc_en()
    { }

    /**
     * Overrides the base getContents so ListResourceBundle builds its key map from this class's
     * private table rather than from the base one.
     */
    public Object[][] getContents()
    {
        return contents;
    }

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
