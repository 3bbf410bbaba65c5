package com.ibm.jpos.config.auto;

/**
 * Makes the logical name of the JposEntry created for a newly found device.
 */
public interface LogicalNameFactory {
	public String createLogicalName(DevInfo devInfo);
}
