/*
 * Loads the CashDrawerServiceRc bundle for the default locale once, when this interface is first
 * initialized, and exposes its cash drawer names and descriptions as constants looked up by the
 * keys in CashDrawerServiceRcKeys. The cast requires the bundle found to be a ListResourceBundle.
 */
package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * <p>The CashDrawerServiceMsg interface provides names for 
 * CashDrawer resource bundles used by OPOS.</p>
 *
 * <p><br>This interface depends on a ResourceBundle entry with the
 * key names defined in CashDrawerServiceRcKeys.</p>
 */
public interface CashDrawerServiceMsg extends DeviceServiceMsg {

  //resource name
  public static final ListResourceBundle lrb = 
      (ListResourceBundle) ResourceBundle.getBundle("com.ibm.jpos.services.i18n.CashDrawerServiceRc"
                                                    , Locale.getDefault());
  /**
   * These lookups run during interface initialization, so a key missing from the bundle makes
   * getString throw MissingResourceException and fails initialization of every constant here.
   */
  public static final String IBMCASHDRAWER_DEVICE_SERVICE_DESCRIPTION = lrb.getString(CashDrawerServiceRcKeys.IBMCASHDRAWER_DEVICE_SERVICE_DESCRIPTION_KEY);
  public static final String IBMCASHDRAWER_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(CashDrawerServiceRcKeys.IBMCASHDRAWER_PHYSICAL_DEVICE_DESCRIPTION_KEY);
  public static final String IBMCASHDRAWER_PHYSICAL_DEVICE_NAME = lrb.getString(CashDrawerServiceRcKeys.IBMCASHDRAWER_PHYSICAL_DEVICE_NAME_KEY);
  public static final String IBMCASHDRAWER_JCOMM_DEVICE_SERVICE_DESCRIPTION = lrb.getString(CashDrawerServiceRcKeys.IBMCASHDRAWER_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY);
  public static final String IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(CashDrawerServiceRcKeys.IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY);
  public static final String IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_NAME = lrb.getString(CashDrawerServiceRcKeys.IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_NAME_KEY);

}
