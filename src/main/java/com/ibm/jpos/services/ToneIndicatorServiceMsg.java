/*
 * Loads the tone indicator resource bundle for the default locale once, when the interface is
 * initialized, and exposes three localized description strings looked up by the keys in
 * ToneIndicatorServiceRcKeys. A missing bundle or key fails that initialization, and the cast
 * throws if the bundle found is not a ListResourceBundle.
 */
package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 *
 * Keys and messages specific to all JavaPOS Tone Indicator services.
 *
 */

public interface ToneIndicatorServiceMsg extends DeviceServiceMsg {
	// Load resource
	public static final ListResourceBundle lrb = (ListResourceBundle) ResourceBundle.getBundle("com.ibm.jpos.services.i18n.ToneIndicatorServiceRc", Locale.getDefault());

	public static final String IBMTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION			= lrb.getString(ToneIndicatorServiceRcKeys.IBMTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION_KEY);
	public static final String IBMTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(ToneIndicatorServiceRcKeys.IBMTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION_KEY);
	public static final String IBMTONEINDICATOR_PHYSICAL_DEVICE_NAME				= lrb.getString(ToneIndicatorServiceRcKeys.IBMTONEINDICATOR_PHYSICAL_DEVICE_NAME_KEY);

}
