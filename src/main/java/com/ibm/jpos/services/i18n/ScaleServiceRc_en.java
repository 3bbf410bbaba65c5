/*
 * English scale bundle whose table repeats the root entries, so getBundle resolves every key here
 * for English locales and consults the root ScaleServiceRc parent only for keys missing from this
 * table.
 */
package com.ibm.jpos.services.i18n;

public class ScaleServiceRc_en extends ScaleServiceRc
{
      /**
       * Returns this class's own array; the base class's private contents field is a separate
       * table, and Java inheritance alone does not combine them.
       */
      public Object[][] getContents() { return contents; } 
      private static final Object[][] contents =
      {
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
