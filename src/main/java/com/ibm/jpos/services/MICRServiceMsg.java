/*
 * Gives the MICR services their translated texts as constants. The bundle is read once, for the
 * default locale, when the interface is initialized, so a later locale change is ignored. A
 * missing bundle or key, or a bundle that is not a ListResourceBundle, makes initialization fail.
 */
package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Texts of the MICR services, read from the MICRServiceRc bundle of the default locale
 * when the interface is initialized.
 */
public interface MICRServiceMsg extends DeviceServiceMsg {
	// Load resource
	public static final ListResourceBundle lrb = (ListResourceBundle) ResourceBundle.getBundle("com.ibm.jpos.services.i18n.MICRServiceRc", Locale.getDefault());

	public static final String MICR_DEVICE_SERVICE_DESCRIPTION = lrb.getString("MICR_DEVICE_SERVICE_DESCRIPTION_KEY");
	public static final String MICR_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString("MICR_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	public static final String MICR_PHYSICAL_DEVICE_NAME = lrb.getString("MICR_PHYSICAL_DEVICE_NAME_KEY");
	/**
	 * The same three texts again, for the MICR_JCOMM variant.
	 */
	public static final String MICR_JCOMM_DEVICE_SERVICE_DESCRIPTION = lrb.getString("MICR_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY");
	public static final String MICR_JCOMM_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString("MICR_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	public static final String MICR_JCOMM_PHYSICAL_DEVICE_NAME = lrb.getString("MICR_JCOMM_PHYSICAL_DEVICE_NAME_KEY");
}
