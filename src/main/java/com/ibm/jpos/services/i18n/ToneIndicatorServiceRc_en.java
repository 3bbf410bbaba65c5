/*
 * Holds English tone indicator text under the same nine keys as ToneIndicatorServiceRc, and
 * getContents returns this table instead of the base one. Each value matches the base table row
 * for row.
 */
package com.ibm.jpos.services.i18n;

/**
 * Extending the base class does not merge the two tables, because the overriding getContents makes
 * this bundle's own lookups see only its nine rows. Fallback to the base bundle comes from
 * getBundle's parent chain instead.
 */
public class ToneIndicatorServiceRc_en extends ToneIndicatorServiceRc
{
  /**
   * Because the values match the base, a key added to the base only needs a row here if its
   * English text should differ.
   */
  private static final Object[][] contents = {{"IBMTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION_KEY",
  		"IBM Generic Tone Indicator JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
  	{"IBMTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION_KEY",
  		"IBM Generic Tone Indicator, English Version"},
  	{"IBMTONEINDICATOR_PHYSICAL_DEVICE_NAME_KEY", "IBM Generic Tone Indicator"},
  	{"IBMSSTTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION_KEY",
  		"IBM SST Printer Tone Indicator JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
  	{"IBMSSTTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION_KEY",
  		"IBM SST Printer Tone Indicator, English Version"},
  	{"IBMSSTTONEINDICATOR_PHYSICAL_DEVICE_NAME_KEY", "IBM SST Printer Tone Indicator"},
  	{"IBMSSTTONEINDICATOR_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",
  		"IBM SST Printer Tone Indicator JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
  	{"IBMSSTTONEINDICATOR_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
  		"IBM SST Printer Tone Indicator English Version"},
  	{"IBMSSTTONEINDICATOR_JCOMM_PHYSICAL_DEVICE_NAME_KEY", "IBM SST Printer Tone Indicator"} };
  
  @Override
	public Object[][] getContents()
  {
    return contents;
  }
}
