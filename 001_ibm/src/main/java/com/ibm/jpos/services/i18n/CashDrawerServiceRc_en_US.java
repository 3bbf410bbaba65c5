/*
 * Serves the United States English cash drawer text and is searched before the English and base
 * tables. It lists all six keys again with unchanged wording, so editing a description means
 * changing the same entry in each of these files to keep the locales alike.
 */
package com.ibm.jpos.services.i18n;

public class CashDrawerServiceRc_en_US extends CashDrawerServiceRc_en
{
    public Object[][] getContents() { return contents; }

    /**
     * Private and static, so it hides the parent's array of the same name rather than overriding
     * it.
     */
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
