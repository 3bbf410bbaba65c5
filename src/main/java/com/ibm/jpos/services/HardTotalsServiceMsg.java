package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Texts of the hard totals services, read from the HardTotalsServiceRc bundle of the default locale
 * when the interface is initialized.
 */
public interface HardTotalsServiceMsg extends DeviceServiceMsg {
	// Load resource
	public static final ListResourceBundle lrb = (ListResourceBundle) ResourceBundle.getBundle("com.ibm.jpos.services.i18n.HardTotalsServiceRc", Locale.getDefault());

	public static final String HARDTOTALS_DEVICE_SERVICE_DESCRIPTION = lrb.getString("HARDTOTALS_DEVICE_SERVICE_DESCRIPTION_KEY");
	public static final String HARDTOTALS_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString("HARDTOTALS_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	public static final String HARDTOTALS_PHYSICAL_DEVICE_NAME = lrb.getString("HARDTOTALS_PHYSICAL_DEVICE_NAME_KEY");
}
