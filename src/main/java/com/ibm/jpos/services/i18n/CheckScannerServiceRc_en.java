/*
 * Supplies the English check scanner strings. Its three rows equal the base table's, and
 * getContents returns this class's own array, so lookup never depends on the superclass field.
 */
package com.ibm.jpos.services.i18n;

public class CheckScannerServiceRc_en extends CheckScannerServiceRc
{

    public CheckScannerServiceRc_en()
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
