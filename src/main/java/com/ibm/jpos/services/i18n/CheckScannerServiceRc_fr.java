/*
 * Supplies the check scanner strings getBundle picks for French-language locales. It keeps the
 * base keys and differs from the base table only in the physical device description.
 */
package com.ibm.jpos.services.i18n;

public class CheckScannerServiceRc_fr extends CheckScannerServiceRc
{

    public CheckScannerServiceRc_fr()
    { }

    public Object[][] getContents()
    {
        return contents;
    }

    private static final Object contents[][] = {
        { "CHECKSCANNER_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4610-TI8 Printer/Check Scanner JavaPOS Service Driver, (C) 1997-2004 IBM Corp." }, 
        { "CHECKSCANNER_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610-TI8 Printer/Check Scanner, Francais Version" }, 
        { "CHECKSCANNER_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610-TI8 Printer/Check Scanner" }
    };
}
