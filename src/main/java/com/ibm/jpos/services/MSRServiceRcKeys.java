/*
 * Names the resource-bundle keys that MSRServiceMsg looks up; the text of each key equals the name
 * of its constant.
 */
package com.ibm.jpos.services;

public interface MSRServiceRcKeys extends DeviceServiceRcKeys {
    // keys in resource bundle defined here.

    public static final String IBMMSR_DEVICE_SERVICE_DESCRIPTION_KEY = "IBMMSR_DEVICE_SERVICE_DESCRIPTION_KEY";
    public static final String IBMMSR_PHYSICAL_DEVICE_DESCRIPTION_KEY
    = "IBMMSR_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    public static final String IBMMSR_PHYSICAL_DEVICE_NAME_KEY = "IBMMSR_PHYSICAL_DEVICE_NAME_KEY";

}
