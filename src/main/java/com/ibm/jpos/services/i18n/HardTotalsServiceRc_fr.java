/*
 * Supplies the hard totals strings getBundle picks for French-language locales, with
 * HardTotalsServiceRc as parent. Its six rows repeat the base values unchanged, so French callers
 * see the same text as the fallback.
 */
package com.ibm.jpos.services.i18n;

public class HardTotalsServiceRc_fr extends HardTotalsServiceRc
{

    public HardTotalsServiceRc_fr()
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
