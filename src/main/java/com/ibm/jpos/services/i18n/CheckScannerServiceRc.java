/*
 * Holds the fallback check scanner strings (one service description, one device description and
 * one device name) and serves as the parent bundle getBundle falls back to from the locale
 * subclasses.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

public class CheckScannerServiceRc extends ListResourceBundle
{

    public CheckScannerServiceRc()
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
