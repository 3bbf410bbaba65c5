/*
 * French scale bundle for the same three models, loaded by getBundle for French locales with
 * ScaleServiceRc as its parent; its values are identical to the root table, so the texts are the
 * same as for other locales.
 */
package com.ibm.jpos.services.i18n;

public class ScaleServiceRc_fr extends ScaleServiceRc
{
      public Object[][] getContents() { return contents; } 
      /**
       * A key removed from here falls back to the root bundle's value instead of causing a
       * MissingResourceException.
       */
      private static final Object[][] contents =
      {
	// ListResourceBundle requires format like the below eg
	// LABEL,Value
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
