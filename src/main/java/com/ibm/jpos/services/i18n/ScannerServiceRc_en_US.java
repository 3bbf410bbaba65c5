/*
 * Supplies the scanner strings for en_US, the most specific bundle in the chain en_US, then en,
 * then the base. It holds the same thirty keys and values as its parents, so US English lookups
 * resolve in this class without reaching them. getBundle picks it by the _en_US suffix and reads
 * the table through getContents.
 */
package com.ibm.jpos.services.i18n;

/**
 * Inheriting from ScannerServiceRc_en gives the ListResourceBundle machinery, not the parent's
 * entries; those are reached only through the parent chain getBundle builds.
 */
public class ScannerServiceRc_en_US extends ScannerServiceRc_en
{
  /**
   * Replaces the inherited table with this class's own array; ListResourceBundle copies it into a
   * map on the first lookup, and keys must be Strings with non-null values or that load throws.
   */
  public Object[][] getContents()
  {
    return contents;
  }
  /**
   * Thirty pairs, three per device, matching the en and base tables key for key. Example: with
   * Locale.US, getString("SCANNER_4836_PHYSICAL_DEVICE_DESCRIPTION_KEY") returns "IBM 4836 Point
   * of Sale Scanner" from this array. A key removed here would fall back to the en bundle's value.
   */
  private static final Object[][] contents = { 
	{"SCANNER_1520_A02_DEVICE_SERVICE_DESCRIPTION_KEY","IBM Scanner JavaPOS Device Service, (C) 1997-2004 IBM Corp."},
	{"SCANNER_1520_A02_PHYSICAL_DEVICE_DESCRIPTION_KEY","IBM 1520 Hand-Held Scanner Model A02 (1520-A02)"},
	{"SCANNER_1520_A02_PHYSICAL_DEVICE_NAME_KEY","1520-A02"},
	{"SCANNER_4686_1_2_DEVICE_SERVICE_DESCRIPTION_KEY","IBM Scanner JavaPOS Device Service, (C) 1997-2004 IBM Corp."},
	{"SCANNER_4686_1_2_PHYSICAL_DEVICE_DESCRIPTION_KEY","IBM 4686 Retail Point of Sale Scanner Model 001 or 002"},
	{"SCANNER_4686_1_2_PHYSICAL_DEVICE_NAME_KEY","4686-1/2"},
	{"SCANNER_4686_3_4_DEVICE_SERVICE_DESCRIPTION_KEY","IBM Scanner JavaPOS Device Service, (C) 1997-2004 IBM Corp."},
	{"SCANNER_4686_3_4_PHYSICAL_DEVICE_DESCRIPTION_KEY","IBM 4686 Retail Point of Sale Scanner Model 003 or 004"},
	{"SCANNER_4686_3_4_PHYSICAL_DEVICE_NAME_KEY","4686-3/4"},
	{"SCANNER_4687_DEVICE_SERVICE_DESCRIPTION_KEY","IBM Scanner JavaPOS Device Service, (C) 1997-2004 IBM Corp."},
	{"SCANNER_4687_PHYSICAL_DEVICE_DESCRIPTION_KEY","IBM 4687 Point of Sale Scanner"},
	{"SCANNER_4687_PHYSICAL_DEVICE_NAME_KEY","4687"},
	{"SCANNER_4696_DEVICE_SERVICE_DESCRIPTION_KEY","IBM Scanner JavaPOS Device Service, (C) 1997-2004 IBM Corp."},
	{"SCANNER_4696_PHYSICAL_DEVICE_DESCRIPTION_KEY","IBM 4696 Point of Sale Scanner"},
	{"SCANNER_4696_PHYSICAL_DEVICE_NAME_KEY","4696"},
	{"SCANNER_4697_DEVICE_SERVICE_DESCRIPTION_KEY","IBM Scanner JavaPOS Device Service, (C) 1997-2004 IBM Corp."},
	{"SCANNER_4697_PHYSICAL_DEVICE_DESCRIPTION_KEY","IBM 4697 Point of Sale Scanner"},
	{"SCANNER_4697_PHYSICAL_DEVICE_NAME_KEY","4697"},
	{"SCANNER_4698_DEVICE_SERVICE_DESCRIPTION_KEY","IBM Scanner JavaPOS Device Service, (C) 1997-2004 IBM Corp."},
	{"SCANNER_4698_PHYSICAL_DEVICE_DESCRIPTION_KEY","IBM 4698 Point of Sale Scanner"},
	{"SCANNER_4698_PHYSICAL_DEVICE_NAME_KEY","4698"},
	{"SCANNER_HHBCR_1_DEVICE_SERVICE_DESCRIPTION_KEY","IBM Scanner JavaPOS Device Service, (C) 1997-2004 IBM Corp."},
	{"SCANNER_HHBCR_1_PHYSICAL_DEVICE_DESCRIPTION_KEY","Hand-Held Bar Code Reader Model 1 (Feature code 4500)"},
	{"SCANNER_HHBCR_1_PHYSICAL_DEVICE_NAME_KEY","HHBCR-1"},
	{"SCANNER_HHBCR_2_DEVICE_SERVICE_DESCRIPTION_KEY","IBM Scanner JavaPOS Device Service, (C) 1997-2004 IBM Corp."},
	{"SCANNER_HHBCR_2_PHYSICAL_DEVICE_DESCRIPTION_KEY","Hand-Held Bar Code Reader Model 2 (Feature code 4501)"},
	{"SCANNER_HHBCR_2_PHYSICAL_DEVICE_NAME_KEY","HHBCR-2"},
	{"SCANNER_4836_DEVICE_SERVICE_DESCRIPTION_KEY","IBM Scanner JavaPOS Device Service, (C) 1997-2004 IBM Corp."},
	{"SCANNER_4836_PHYSICAL_DEVICE_DESCRIPTION_KEY","IBM 4836 Point of Sale Scanner"},
	{"SCANNER_4836_PHYSICAL_DEVICE_NAME_KEY","4836"},
  };
}
