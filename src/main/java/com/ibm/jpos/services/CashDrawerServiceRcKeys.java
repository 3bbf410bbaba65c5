package com.ibm.jpos.services;

/**
 * <p>The CashDrawerServiceRcKeys interface provides constant names for 
 * CashDrawer resource bundles used by OPOS.</p>
 *
 * <p><br>This interface depends on a ResourceBundle entry with, at 
 * a minimum, the following key names:</p>
 *
 */

public interface CashDrawerServiceRcKeys
    extends DeviceServiceRcKeys {

    /**
     * Each value equals its constant's name. The bundle must define entries under exactly these
     * strings, because CashDrawerServiceMsg looks them up by these values.
     */
    public static final String IBMCASHDRAWER_DEVICE_SERVICE_DESCRIPTION_KEY = "IBMCASHDRAWER_DEVICE_SERVICE_DESCRIPTION_KEY";
    public static final String IBMCASHDRAWER_PHYSICAL_DEVICE_DESCRIPTION_KEY = "IBMCASHDRAWER_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    public static final String IBMCASHDRAWER_PHYSICAL_DEVICE_NAME_KEY = "IBMCASHDRAWER_PHYSICAL_DEVICE_NAME_KEY";
    public static final String IBMCASHDRAWER_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY = "IBMCASHDRAWER_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY";
    public static final String IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY = "IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    public static final String IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_NAME_KEY = "IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_NAME_KEY";
}
