/*
 * Holds US-English tone indicator text under the same nine keys, and getContents returns this
 * table instead of the _en one. Only the three physical device descriptions differ from the parent
 * tables; each reads English-US Version.
 */
package com.ibm.jpos.services.i18n;

/**
 * Under getBundle, a US-English lookup tries this bundle first, then ToneIndicatorServiceRc_en,
 * then the base, so a key missing here still resolves.
 */
public class ToneIndicatorServiceRc_en_US extends ToneIndicatorServiceRc_en
{
  /**
   * The device names and service descriptions match the base text, so only the three description
   * rows actually change what a caller sees.
   */
  private static final Object[][] contents = {{"IBMTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION_KEY",
  		"IBM Generic Tone Indicator JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
  	{"IBMTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION_KEY",
  		"IBM Generic Tone Indicator, English-US Version"},
  	{"IBMTONEINDICATOR_PHYSICAL_DEVICE_NAME_KEY", "IBM Generic Tone Indicator"},
  	{"IBMSSTTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION_KEY",
  		"IBM SST Printer Tone Indicator JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
  	{"IBMSSTTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION_KEY",
  		"IBM SST Printer Tone Indicator, English-US Version"},
  	{"IBMSSTTONEINDICATOR_PHYSICAL_DEVICE_NAME_KEY", "IBM SST Printer Tone Indicator"},
  	{"IBMSSTTONEINDICATOR_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",
  		"IBM SST Printer Tone Indicator JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
  	{"IBMSSTTONEINDICATOR_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
  		"IBM SST Printer Tone Indicator English-US Version"},
  	{"IBMSSTTONEINDICATOR_JCOMM_PHYSICAL_DEVICE_NAME_KEY", "IBM SST Printer Tone Indicator"} };
  
  /**
   * Overrides the inherited _en table completely, so none of that class's rows are merged into
   * this bundle.
   */
  @Override
	public Object[][] getContents()
  {
    return contents;
  }
}
