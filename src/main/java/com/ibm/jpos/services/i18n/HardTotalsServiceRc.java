/*
 * Holds the fallback hard totals strings under two key prefixes, HARDTOTALS_ and
 * IBM_SYSTEM_HARDTOTALS_, each with the same three values, so either naming resolves to identical
 * text. getBundle uses this class as the last parent for the locale subclasses.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

public class HardTotalsServiceRc extends ListResourceBundle
{

    public HardTotalsServiceRc()
    { }

    public Object[][] getContents()
    {
        return contents;
    }

    private static final Object contents[][] = {
        { "HARDTOTALS_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM HardTotals JavaPOS Device Service, (C) 1997-2004 IBM Corp." }, 
        { "HARDTOTALS_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM HardTotals" }, 
        { "HARDTOTALS_PHYSICAL_DEVICE_NAME_KEY", "HardTotals" }, 
        { "IBM_SYSTEM_HARDTOTALS_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM HardTotals JavaPOS Device Service, (C) 1997-2004 IBM Corp." }, 
        { "IBM_SYSTEM_HARDTOTALS_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM HardTotals" }, 
        { "IBM_SYSTEM_HARDTOTALS_PHYSICAL_DEVICE_NAME_KEY", "HardTotals" }
    };
}
