package com.ibm.jpos.config.auto;

/**
 * Information about one auto-configured device: its logical name, online state and the unique key
 * of the device it belongs to. Visitors (logical names, JposEntries) are dispatched by accept.
 */
public interface DevInfo {
	public String getLogicalName();

	public boolean isOnline();

	public String getUniqueKey();

	public void accept(DevInfoVisitor visitor);

	/** The JavaPOS device category, e.g. ToneIndicator. */
	public String getDevCatName();

	public int getDeviceNumber();

	public int getSlotNumber();

	public int getPortNumber();
}
