/*
 * Holds French-locale tone indicator text under the same nine keys as the base, and getContents
 * returns this table instead of the base one. The three physical device descriptions read Francais
 * Version, and the other six rows keep the base text.
 */
package com.ibm.jpos.services.i18n;

/**
 * Extends the base directly rather than the English bundle, so under getBundle a French lookup
 * falls back straight to ToneIndicatorServiceRc.
 */
public class ToneIndicatorServiceRc_fr extends ToneIndicatorServiceRc
{
  /**
   * Keys must match the base spelling exactly, because a misspelled key is never found and
   * getBundle falls back to the base text.
   */
  private static final Object[][] contents = {{"IBMTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION_KEY",
  		"IBM Generic Tone Indicator JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
  	{"IBMTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION_KEY",
  		"IBM Generic Tone Indicator, Francais Version"},
  	{"IBMTONEINDICATOR_PHYSICAL_DEVICE_NAME_KEY", "IBM Generic Tone Indicator"},
  	{"IBMSSTTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION_KEY",
  		"IBM SST Printer Tone Indicator JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
  	{"IBMSSTTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION_KEY",
  		"IBM SST Printer Tone Indicator, Francais Version"},
  	{"IBMSSTTONEINDICATOR_PHYSICAL_DEVICE_NAME_KEY", "IBM SST Printer Tone Indicator"},
  	{"IBMSSTTONEINDICATOR_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",
  		"IBM SST Printer Tone Indicator JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
  	{"IBMSSTTONEINDICATOR_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
  		"IBM SST Printer Tone Indicator Francais Version"},
  	{"IBMSSTTONEINDICATOR_JCOMM_PHYSICAL_DEVICE_NAME_KEY", "IBM SST Printer Tone Indicator"} };
  
  /**
   * Returns the shared static array, which replaces the base table for lookups made on this
   * bundle.
   */
  @Override
	public Object[][] getContents()
  {
    return contents;
  }
}
