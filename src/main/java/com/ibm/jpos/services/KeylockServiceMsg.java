/*
 * Gives the keylock services their translated texts as constants. The bundle is looked up once,
 * for the default locale, when the interface is initialized, so a later locale change never alters
 * them. Initialization fails if the bundle or any key is missing, or if the bundle is not a
 * ListResourceBundle. Each key is the constant's name with _KEY appended.
 */
package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Texts of the keylock services, read from the KeylockServiceRc bundle of the default locale
 * when the interface is initialized.
 */
public interface KeylockServiceMsg extends DeviceServiceMsg {
	// Load resource
	public static final ListResourceBundle lrb = (ListResourceBundle) ResourceBundle.getBundle("com.ibm.jpos.services.i18n.KeylockServiceRc", Locale.getDefault());

	/**
	 * The service description, physical device description and physical device name of the
	 * IBMKEYLOCK service.
	 */
	public static final String IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION = lrb.getString("IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY");
	public static final String IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString("IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	public static final String IBMKEYLOCK_PHYSICAL_DEVICE_NAME = lrb.getString("IBMKEYLOCK_PHYSICAL_DEVICE_NAME_KEY");
	/**
	 * The same three texts again, this time for IBMDBCSKEYLOCK.
	 */
	public static final String IBMDBCSKEYLOCK_DEVICE_SERVICE_DESCRIPTION = lrb.getString("IBMDBCSKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY");
	public static final String IBMDBCSKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString("IBMDBCSKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	public static final String IBMDBCSKEYLOCK_PHYSICAL_DEVICE_NAME = lrb.getString("IBMDBCSKEYLOCK_PHYSICAL_DEVICE_NAME_KEY");
}
