/*
 * Loads the MSR service's description and device-name strings from a localized resource bundle
 * when the interface is initialized.
 */
package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

public interface MSRServiceMsg extends DeviceServiceMsg {

    /**
     * getBundle uses the default locale, and the bundle it returns must be a ListResourceBundle or
     * the cast throws ClassCastException.
     */
    static ListResourceBundle lrb =
        (ListResourceBundle)ResourceBundle.getBundle(
            "com.ibm.jpos.services.i18n.MSRServiceRc", Locale.getDefault());

    // these keys are defined in com.ibm.jpos.services.i18n.MSRServiceRc
    public static final String IBMMSR_DEVICE_SERVICE_DESCRIPTION
        = lrb.getString( MSRServiceRcKeys.IBMMSR_DEVICE_SERVICE_DESCRIPTION_KEY );
    public static final String IBMMSR_PHYSICAL_DEVICE_DESCRIPTION
        = lrb.getString( MSRServiceRcKeys.IBMMSR_PHYSICAL_DEVICE_DESCRIPTION_KEY );
    public static final String IBMMSR_PHYSICAL_DEVICE_NAME
        = lrb.getString( MSRServiceRcKeys.IBMMSR_PHYSICAL_DEVICE_NAME_KEY );
}
