/*
 * Supplies the US English key-to-text table for the tone indicator service's description and
 * device name strings. getContents returns the shared static array itself, so every caller sees
 * one table.
 */
package com.ibm.jpos.services.i18n;

public class ToneIndicatorServiceRc_en_US extends ToneIndicatorServiceRc_en
{
    private static final Object[][] contents = new Object[][] {
        // LOCALIZE THIS
        // key, text
        { "IBMTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION_KEY" , "IBM Generic Tone Indicator JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },
        { "IBMTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Generic Tone Indicator, English Version"},
        { "IBMTONEINDICATOR_PHYSICAL_DEVICE_NAME_KEY"       , "IBM Generic Tone Indicator"},
    };

    public Object[][] getContents()
    {
        return contents;
    }

}
