/*
 * Holds the default tone indicator text as nine key/value rows, three for each of three device
 * variants, which getContents hands to ListResourceBundle. The locale subclasses in this package
 * replace this table with their own.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

public class ToneIndicatorServiceRc extends ListResourceBundle
{
  /**
   * ListResourceBundle builds its key map from these rows on first use and throws
   * NullPointerException if any key or value is null.
   */
  private static final Object[][] contents = {{"IBMTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION_KEY","IBM Generic Tone Indicator JavaPOS Service Driver, (C) 1997-2004 IBM Corp."}, 
     {"IBMTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION_KEY","IBM Generic Tone Indicator, English Version"}, 
     {"IBMTONEINDICATOR_PHYSICAL_DEVICE_NAME_KEY","IBM Generic Tone Indicator"}, 
     {"IBMSSTTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION_KEY","IBM SST Printer Tone Indicator JavaPOS Service Driver, (C) 1997-2004 IBM Corp."}, 
     {"IBMSSTTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION_KEY","IBM SST Printer Tone Indicator, English Version"}, 
     {"IBMSSTTONEINDICATOR_PHYSICAL_DEVICE_NAME_KEY","IBM SST Printer Tone Indicator"}, 
     {"IBMSSTTONEINDICATOR_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY","IBM SST Printer Tone Indicator JavaPOS Service Driver, (C) 1997-2004 IBM Corp."}, 
     {"IBMSSTTONEINDICATOR_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY","IBM SST Printer Tone Indicator English Version"}, 
     {"IBMSSTTONEINDICATOR_JCOMM_PHYSICAL_DEVICE_NAME_KEY","IBM SST Printer Tone Indicator"} };
  
  /**
   * Returns the shared static array. As the base bundle in a getBundle chain, it answers any key
   * that a locale bundle does not define.
   */
  @Override
	public Object[][] getContents()
  {
    return contents;
  }
}
