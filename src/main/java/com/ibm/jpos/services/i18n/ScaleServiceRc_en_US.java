/*
 * United States English scale bundle, the most specific level of the chain ScaleServiceRc_en_US,
 * ScaleServiceRc_en, ScaleServiceRc that getBundle builds for the en_US locale; its table matches
 * both parents, so they answer only keys absent here.
 */
package com.ibm.jpos.services.i18n;

public class ScaleServiceRc_en_US extends ScaleServiceRc_en
{
      public Object[][] getContents() { return contents; } 
      /**
       * Changing a value here affects en_US only; other English locales read ScaleServiceRc_en.
       */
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
