/*
 * Supplies the en_US hard totals strings, the first candidate getBundle tries for that locale
 * before HardTotalsServiceRc_en and HardTotalsServiceRc. Its rows equal both, so every key here
 * resolves with no parent lookup.
 */
package com.ibm.jpos.services.i18n;

public class HardTotalsServiceRc_en_US extends HardTotalsServiceRc_en
{

    public HardTotalsServiceRc_en_US()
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
