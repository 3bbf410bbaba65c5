/*
 * Supplies the en_US check scanner strings, which getBundle tries before CheckScannerServiceRc_en
 * and CheckScannerServiceRc. All three rows equal theirs, so the result matches either parent.
 */
package com.ibm.jpos.services.i18n;

public class CheckScannerServiceRc_en_US extends CheckScannerServiceRc_en
{

    public CheckScannerServiceRc_en_US()
    { }

    public Object[][] getContents()
    {
        return contents;
    }

    private static final Object contents[][] = {
        { "CHECKSCANNER_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4610-TI8 Printer/Check Scanner JavaPOS Service Driver, (C) 1997-2004 IBM Corp." }, 
        { "CHECKSCANNER_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610-TI8 Printer/Check Scanner, English Version" }, 
        { "CHECKSCANNER_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610-TI8 Printer/Check Scanner" }
    };
}
