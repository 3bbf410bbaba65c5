/*
 * Declares the three lookup keys used by ToneIndicatorServiceMsg; each key's value is identical to
 * its constant name, so resource bundles must use those exact strings.
 */
package com.ibm.jpos.services;

/**
 *
 * Resource keys specific for all JavaPOS Tone Indicator services.
 *
 */
public interface ToneIndicatorServiceRcKeys extends DeviceServiceRcKeys {
	public static final String IBMTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION_KEY = "IBMTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION_KEY";
	public static final String IBMTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION_KEY = "IBMTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION_KEY";
	public static final String IBMTONEINDICATOR_PHYSICAL_DEVICE_NAME_KEY = "IBMTONEINDICATOR_PHYSICAL_DEVICE_NAME_KEY";
}
