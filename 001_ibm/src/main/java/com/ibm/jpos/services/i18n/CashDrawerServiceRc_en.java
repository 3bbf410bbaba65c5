/*
 * Gives the English cash drawer table, which getBundle searches before the base table for English
 * locales. It repeats every key with the same text as the base, so lookups through it return the
 * same strings.
 */
package com.ibm.jpos.services.i18n;

public class CashDrawerServiceRc_en extends CashDrawerServiceRc
{
    /**
     * Returns this class's own array. The base table is reached only through the bundle's parent
     * link, not through inheritance.
     */
    public Object[][] getContents() { return contents; }

    static final private Object[][] contents =
        { 
            {"IBMCASHDRAWER_DEVICE_SERVICE_DESCRIPTION_KEY",
                "IBM Generic Cash Drawer JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },
        
            {"IBMCASHDRAWER_PHYSICAL_DEVICE_DESCRIPTION_KEY",
                "IBM Generic Cash Drawer, English Version" },
        
            {"IBMCASHDRAWER_PHYSICAL_DEVICE_NAME_KEY",
                "IBM Generic Cash Drawer" },
        
            {"IBMCASHDRAWER_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",
                "IBM 4610 Cash Drawer - RS232 Connect JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },
        
            {"IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
                "IBM 4610 Cash Drawer - RS232 Connect, English Version" },
        
            {"IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_NAME_KEY",
                "IBM 4610 Cash Drawer - RS232 Connect" }
        };
}
