/*
 * Supplies the localized service description, physical device description and physical device name
 * for three scale models, each looked up once in the ScaleServiceRc bundle under its constant's
 * name plus _KEY. The lookups run in the interface's static initializer, so a missing bundle or
 * key makes the first use of any constant fail with an initialization error.
 */
package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Texts of the scale services, read from the ScaleServiceRc bundle of the default locale
 * when the interface is initialized.
 */
public interface ScaleServiceMsg extends DeviceServiceMsg {
	// Load resource
	public static final ListResourceBundle lrb = (ListResourceBundle) ResourceBundle.getBundle("com.ibm.jpos.services.i18n.ScaleServiceRc", Locale.getDefault());

	/**
	 * Each model's three constants keep this order: service description, physical device
	 * description, physical device name.
	 */
	public static final String SCALE_4687_DEVICE_SERVICE_DESCRIPTION = lrb.getString("SCALE_4687_DEVICE_SERVICE_DESCRIPTION_KEY");
	public static final String SCALE_4687_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString("SCALE_4687_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	public static final String SCALE_4687_PHYSICAL_DEVICE_NAME = lrb.getString("SCALE_4687_PHYSICAL_DEVICE_NAME_KEY");
	public static final String SCALE_4696_DEVICE_SERVICE_DESCRIPTION = lrb.getString("SCALE_4696_DEVICE_SERVICE_DESCRIPTION_KEY");
	public static final String SCALE_4696_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString("SCALE_4696_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	public static final String SCALE_4696_PHYSICAL_DEVICE_NAME = lrb.getString("SCALE_4696_PHYSICAL_DEVICE_NAME_KEY");
	public static final String SCALE_4698_DEVICE_SERVICE_DESCRIPTION = lrb.getString("SCALE_4698_DEVICE_SERVICE_DESCRIPTION_KEY");
	public static final String SCALE_4698_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString("SCALE_4698_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	public static final String SCALE_4698_PHYSICAL_DEVICE_NAME = lrb.getString("SCALE_4698_PHYSICAL_DEVICE_NAME_KEY");
}
