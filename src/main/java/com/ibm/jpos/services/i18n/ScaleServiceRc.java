/*
 * Root scale-service bundle: a ListResourceBundle that maps, for scale models 4696, 4698 and 4687,
 * the service description, the physical device description and the device name. getBundle uses it
 * when no locale-specific class matches, and it is the last parent in the chain of each locale
 * variant.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

public class ScaleServiceRc extends ListResourceBundle
{
  public Object[][] getContents() { return contents; }

  /**
   * Rows are key then value; the last row has no trailing comma, so a comma must be added before
   * appending another row.
   */
  private static final Object[][] contents =
  {
    // LABEL, Value
    {"SCALE_4696_DEVICE_SERVICE_DESCRIPTION_KEY",	    "IBM Scale JavaPOS Device Service, (C) 1997-2001 IBM Corp."},
    {"SCALE_4696_PHYSICAL_DEVICE_DESCRIPTION_KEY",    "IBM Scale Model 4696"},
    {"SCALE_4696_PHYSICAL_DEVICE_NAME_KEY",	        "IBM Scale Model 4696"},
    {"SCALE_4698_DEVICE_SERVICE_DESCRIPTION_KEY",	    "IBM Scale JavaPOS Device Service, (C) 1997-2001 IBM Corp."},
    {"SCALE_4698_PHYSICAL_DEVICE_DESCRIPTION_KEY",    "IBM Scale Model 4698"},
    {"SCALE_4698_PHYSICAL_DEVICE_NAME_KEY",	        "IBM Scale Model 4698"},
    {"SCALE_4687_DEVICE_SERVICE_DESCRIPTION_KEY",	    "IBM Scale JavaPOS Device Service, (C) 1997-2001 IBM Corp."},
    {"SCALE_4687_PHYSICAL_DEVICE_DESCRIPTION_KEY",    "IBM Scale Model 4687"},
    {"SCALE_4687_PHYSICAL_DEVICE_NAME_KEY",     	    "IBM Scale Model 4687"}
  };

}
