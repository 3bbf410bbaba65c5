/*
 * Supplies the English hard totals strings. Its six rows equal the base table's, and overriding
 * getContents makes ListResourceBundle read this class's private array, with HardTotalsServiceRc
 * still reached as the parent when a key is absent.
 */
package com.ibm.jpos.services.i18n;

public class HardTotalsServiceRc_en extends HardTotalsServiceRc
{

    public HardTotalsServiceRc_en()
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
