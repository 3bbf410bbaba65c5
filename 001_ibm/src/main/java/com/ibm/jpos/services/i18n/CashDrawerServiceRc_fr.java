/*
 * Holds the French cash drawer text. It extends the base class directly, so French lookups fall
 * back to the base table only and skip the English ones.
 */
package com.ibm.jpos.services.i18n;

public class CashDrawerServiceRc_fr extends CashDrawerServiceRc
{
    public Object[][] getContents() { return contents; }

    static final private Object[][] contents =
        { 
            {"IBMCASHDRAWER_DEVICE_SERVICE_DESCRIPTION_KEY",
                "Service JavaPOS pour caisse g\u00e9n\u00e9rique de IBM, (C) 1997-2000 IBM Corp." },
        
            {"IBMCASHDRAWER_PHYSICAL_DEVICE_DESCRIPTION_KEY",
                "Service g\u00e9n\u00e9rique pour caisse de IBM, Version Fran\u00e7aise" },
        
            {"IBMCASHDRAWER_PHYSICAL_DEVICE_NAME_KEY",
                "Caisse g\u00e9n\u00e9rique de IBM" },
        
            {"IBMCASHDRAWER_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",
                "IBM 4610 Cash Drawer - RS232 Connect JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },
        
            {"IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
                "IBM 4610 Cash Drawer - RS232 Connect, Version Fran\u00e7aise" },
        
            {"IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_NAME_KEY",
                "IBM 4610 Cash Drawer - RS232 Connect" }
        };
}
