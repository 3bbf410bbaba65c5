/*
 * Gives the POS keyboard services their translated texts as constants, in four groups of three: a
 * service description, a physical device description and a physical device name. The bundle is
 * looked up once, for the default locale, when the interface is initialized, so the texts do not
 * follow a later locale change. Initialization fails if the bundle or any key is missing, or if
 * the bundle is not a ListResourceBundle.
 */
package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Texts of the POS keyboard services, read from the POSKeyboardServiceRc bundle of the default locale
 * when the interface is initialized.
 */
public interface POSKeyboardServiceMsg extends DeviceServiceMsg {
	// Load resource
	public static final ListResourceBundle lrb = (ListResourceBundle) ResourceBundle.getBundle("com.ibm.jpos.services.i18n.POSKeyboardServiceRc", Locale.getDefault());

	/**
	 * The group for IBMPOSKEYBOARD. Every key is the constant's name with _KEY appended.
	 */
	public static final String IBMPOSKEYBOARD_DEVICE_SERVICE_DESCRIPTION = lrb.getString("IBMPOSKEYBOARD_DEVICE_SERVICE_DESCRIPTION_KEY");
	public static final String IBMPOSKEYBOARD_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString("IBMPOSKEYBOARD_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	public static final String IBMPOSKEYBOARD_PHYSICAL_DEVICE_NAME = lrb.getString("IBMPOSKEYBOARD_PHYSICAL_DEVICE_NAME_KEY");
	/**
	 * The group for IBMKEYBOARDV.
	 */
	public static final String IBMKEYBOARDV_DEVICE_SERVICE_DESCRIPTION = lrb.getString("IBMKEYBOARDV_DEVICE_SERVICE_DESCRIPTION_KEY");
	public static final String IBMKEYBOARDV_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString("IBMKEYBOARDV_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	public static final String IBMKEYBOARDV_PHYSICAL_DEVICE_NAME = lrb.getString("IBMKEYBOARDV_PHYSICAL_DEVICE_NAME_KEY");
	/**
	 * The group for IBMKEYBOARDVI.
	 */
	public static final String IBMKEYBOARDVI_DEVICE_SERVICE_DESCRIPTION = lrb.getString("IBMKEYBOARDVI_DEVICE_SERVICE_DESCRIPTION_KEY");
	public static final String IBMKEYBOARDVI_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString("IBMKEYBOARDVI_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	public static final String IBMKEYBOARDVI_PHYSICAL_DEVICE_NAME = lrb.getString("IBMKEYBOARDVI_PHYSICAL_DEVICE_NAME_KEY");
	/**
	 * The group for IBMKEYBOARDPLU.
	 */
	public static final String IBMKEYBOARDPLU_DEVICE_SERVICE_DESCRIPTION = lrb.getString("IBMKEYBOARDPLU_DEVICE_SERVICE_DESCRIPTION_KEY");
	public static final String IBMKEYBOARDPLU_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString("IBMKEYBOARDPLU_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	public static final String IBMKEYBOARDPLU_PHYSICAL_DEVICE_NAME = lrb.getString("IBMKEYBOARDPLU_PHYSICAL_DEVICE_NAME_KEY");
}
