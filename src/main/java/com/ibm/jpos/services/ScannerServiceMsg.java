/*
 * Supplies the localized service description, physical device description and physical device name
 * for nine scanner models, each looked up once in the ScannerServiceRc bundle under its constant's
 * name with _KEY appended. The lookups run in the interface's static initializer, so the values
 * are not compile-time constants: other classes read them at run time instead of inlining them,
 * and the first such read triggers the loading. A missing bundle or key makes that first read fail
 * with an initialization error, and a later change of the default locale leaves the strings as
 * they were.
 */
package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Texts of the scanner services, read from the ScannerServiceRc bundle of the default locale
 * when the interface is initialized.
 */
public interface ScannerServiceMsg extends DeviceServiceMsg {
	// Load resource
	public static final ListResourceBundle lrb = (ListResourceBundle) ResourceBundle.getBundle("com.ibm.jpos.services.i18n.ScannerServiceRc", Locale.getDefault());

	/**
	 * Each model has three constants in this order: service description, physical device
	 * description, physical device name. A new model needs its three keys at least in the base
	 * ScannerServiceRc bundle, since lookups in a locale's bundle fall back to its parents.
	 */
	public static final String SCANNER_1520_A02_DEVICE_SERVICE_DESCRIPTION = lrb.getString("SCANNER_1520_A02_DEVICE_SERVICE_DESCRIPTION_KEY");
	public static final String SCANNER_1520_A02_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString("SCANNER_1520_A02_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	public static final String SCANNER_1520_A02_PHYSICAL_DEVICE_NAME = lrb.getString("SCANNER_1520_A02_PHYSICAL_DEVICE_NAME_KEY");
	/**
	 * The 4686 entries form two separate groups, suffixed 1_2 and 3_4, each with its own three
	 * keys.
	 */
	public static final String SCANNER_4686_1_2_DEVICE_SERVICE_DESCRIPTION = lrb.getString("SCANNER_4686_1_2_DEVICE_SERVICE_DESCRIPTION_KEY");
	public static final String SCANNER_4686_1_2_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString("SCANNER_4686_1_2_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	public static final String SCANNER_4686_1_2_PHYSICAL_DEVICE_NAME = lrb.getString("SCANNER_4686_1_2_PHYSICAL_DEVICE_NAME_KEY");
	public static final String SCANNER_4686_3_4_DEVICE_SERVICE_DESCRIPTION = lrb.getString("SCANNER_4686_3_4_DEVICE_SERVICE_DESCRIPTION_KEY");
	public static final String SCANNER_4686_3_4_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString("SCANNER_4686_3_4_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	public static final String SCANNER_4686_3_4_PHYSICAL_DEVICE_NAME = lrb.getString("SCANNER_4686_3_4_PHYSICAL_DEVICE_NAME_KEY");
	public static final String SCANNER_4687_DEVICE_SERVICE_DESCRIPTION = lrb.getString("SCANNER_4687_DEVICE_SERVICE_DESCRIPTION_KEY");
	public static final String SCANNER_4687_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString("SCANNER_4687_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	public static final String SCANNER_4687_PHYSICAL_DEVICE_NAME = lrb.getString("SCANNER_4687_PHYSICAL_DEVICE_NAME_KEY");
	public static final String SCANNER_4696_DEVICE_SERVICE_DESCRIPTION = lrb.getString("SCANNER_4696_DEVICE_SERVICE_DESCRIPTION_KEY");
	public static final String SCANNER_4696_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString("SCANNER_4696_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	public static final String SCANNER_4696_PHYSICAL_DEVICE_NAME = lrb.getString("SCANNER_4696_PHYSICAL_DEVICE_NAME_KEY");
	public static final String SCANNER_4697_DEVICE_SERVICE_DESCRIPTION = lrb.getString("SCANNER_4697_DEVICE_SERVICE_DESCRIPTION_KEY");
	public static final String SCANNER_4697_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString("SCANNER_4697_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	public static final String SCANNER_4697_PHYSICAL_DEVICE_NAME = lrb.getString("SCANNER_4697_PHYSICAL_DEVICE_NAME_KEY");
	public static final String SCANNER_4698_DEVICE_SERVICE_DESCRIPTION = lrb.getString("SCANNER_4698_DEVICE_SERVICE_DESCRIPTION_KEY");
	public static final String SCANNER_4698_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString("SCANNER_4698_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	public static final String SCANNER_4698_PHYSICAL_DEVICE_NAME = lrb.getString("SCANNER_4698_PHYSICAL_DEVICE_NAME_KEY");
	/**
	 * The HHBCR groups, numbered 1 and 2, follow the same three-key pattern as the numbered
	 * models.
	 */
	public static final String SCANNER_HHBCR_1_DEVICE_SERVICE_DESCRIPTION = lrb.getString("SCANNER_HHBCR_1_DEVICE_SERVICE_DESCRIPTION_KEY");
	public static final String SCANNER_HHBCR_1_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString("SCANNER_HHBCR_1_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	public static final String SCANNER_HHBCR_1_PHYSICAL_DEVICE_NAME = lrb.getString("SCANNER_HHBCR_1_PHYSICAL_DEVICE_NAME_KEY");
	public static final String SCANNER_HHBCR_2_DEVICE_SERVICE_DESCRIPTION = lrb.getString("SCANNER_HHBCR_2_DEVICE_SERVICE_DESCRIPTION_KEY");
	public static final String SCANNER_HHBCR_2_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString("SCANNER_HHBCR_2_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	public static final String SCANNER_HHBCR_2_PHYSICAL_DEVICE_NAME = lrb.getString("SCANNER_HHBCR_2_PHYSICAL_DEVICE_NAME_KEY");
}
