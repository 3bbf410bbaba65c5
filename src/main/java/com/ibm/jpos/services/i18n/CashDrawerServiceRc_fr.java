/*
 * Supplies the French cash drawer strings that getBundle selects for French-language locales, with
 * CashDrawerServiceRc as the parent. All nine keys match the base table, so callers use one key
 * set for every locale. Only some values carry French text; the rest repeat the base wording
 * unchanged or with a French version suffix.
 */
package com.ibm.jpos.services.i18n;

public class CashDrawerServiceRc_fr extends CashDrawerServiceRc
{

    public CashDrawerServiceRc_fr()
    { }

    /**
     * Returns this class's table, not the inherited one, so these rows form the French bundle's
     * lookup.
     */
    public Object[][] getContents()
    {
        return contents;
    }

    private static final Object contents[][] = {
        { "IBMCASHDRAWER_DEVICE_SERVICE_DESCRIPTION_KEY", "Service JavaPOS pour caisse générique de IBM, (C) 1997-2004 IBM Corp." }, 
        { "IBMCASHDRAWER_PHYSICAL_DEVICE_DESCRIPTION_KEY", "Service générique pour caisse de IBM, Version Française" }, 
        { "IBMCASHDRAWER_PHYSICAL_DEVICE_NAME_KEY", "Caisse générique de IBM" }, 
        { "IBMCASHDRAWER_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4610 Cash Drawer - RS232/USB Connect JavaPOS Service Driver, (C) 1997-2004 IBM Corp." }, 
        { "IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610 Cash Drawer - RS232/USB Connect, Version Française" }, 
        { "IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610 Cash Drawer - RS232/USB Connect" }, 
        { "IBMCASHDRAWER_4840_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4840 Cash Drawer - RS232 Connect JavaPOS Service Driver, (C) 1997-2004 IBM Corp." }, 
        { "IBMCASHDRAWER_4840_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4840 Cash Drawer - RS232 Connect, Version Française" }, 
        { "IBMCASHDRAWER_4840_JCOMM_PHYSICAL_DEVICE_NAME_KEY", "IBM 4840 Cash Drawer - RS232 Connect" }
    };
}
