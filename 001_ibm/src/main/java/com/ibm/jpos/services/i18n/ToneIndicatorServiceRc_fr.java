/*
 * Supplies the French-locale key-to-text table for the tone indicator description and name
 * strings, extending the base ToneIndicatorServiceRc directly. Its entries hold the same English
 * text as the en_US table.
 */
package com.ibm.jpos.services.i18n;

public class ToneIndicatorServiceRc_fr extends ToneIndicatorServiceRc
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
