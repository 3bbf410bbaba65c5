package com.ibm.jpos.config.auto;

import com.ibm.posj.HandleKey;
import com.ibm.posj.util.DevBus;
import com.ibm.posj.util.DevCat;

/**
 * <code>DevConfig</code> is a representation of a <i>complete</i>
 * configuration entry for the jpos.xml configuration file.
 */
public interface DevConfig {
	/**
	 * Returns the <code>DevCat</code> for the JavaPOS device.
	 * 
	 * @return the <code>DevCat</code> for the JavaPOS device.
	 */
	public DevCat getDevCat();
	/**
	 * Returns the <code>DevBus</code> for the JavaPOS device.
	 * 
	 * @return the <code>DevBus</code> for the JavaPOS device.
	 */
	public DevBus getDevBus();
	/**
	 * Returns the description for the JavaPOS device.
	 * 
	 * @return the description for the JavaPOS device.
	 */
	public String getDescription();
	/**
	 * Returns the <code>HardwareInfo</code> for the JavaPOS device.
	 * 
	 * @return the <code>HardwareInfo</code> for the JavaPOS device.
	 */
	public HardwareInfo getHardwareInfo();
	/**
	 * Returns the <code>HandleKey</code> for the JavaPOS device.
	 * 
	 * @return the <code>HandleKey</code> for the JavaPOS device.
	 */
	public HandleKey getHandleKey();
	/**
	 * Returns the array of <code>PropertyList</code> 's for the JavaPOS device.
	 * 
	 * @return the array of <code>PropertyList</code> 's for the JavaPOS device.
	 */
	public PropertyList[] getPropertyLists();
	/**
	 * Returns the <code>PropertyList</code> with the given name and revision.
	 * 
	 * @return the <code>PropertyList</code> with the given name and revision.
	 */
	public PropertyList getPropertyList(String name, String revision);
	/**
	 * Adds the <code>PropertyList</code> to the set of <code>PropertyList</code>'s for this
	 * <code>DevConfig</code>.
	 * 
	 * @param PropertyList the PropertyList to add
	 */
	public void add(PropertyList PropertyList);
	/**
	 * Removes the <code>PropertyList</code> from the set of <code>PropertyList</code>'s for this
	 * <code>DevConfig</code>.
	 * 
	 * @param PropertyList the PropertyList to remove
	 */
	public void remove(PropertyList PropertyList);

	/**
	 * Creates a copy of this device config.
	 */
	public DevConfig copy();

	/**
	 * Updates the handle key for this device config with the specified handle key.
	 */
	public void updateHandleKey(HandleKey key) throws IllegalArgumentException;

	
	/**
	 * Represents the <code>hardwareInfo</code> stanza in the jpos.xml configuration document.
	 */
	public interface HardwareInfo {
		/**
		 * Returns the name of the hardware manufacturer.
		 * 
		 * @return the <code>String</code> name of the hardware manufacturer.
		 */
		String getName();
		/**
		 * Returns the type of hardware.
		 * 
		 * @return the <code>String</code> type of hardware.
		 */
		String getType();
		/**
		 * Returns the year the hardware was manufactured.
		 * 
		 * @return the <code>String</code> year of the hardware.
		 */
		String getYear();
	}
	
	/**
	 * Represents the <code>handleKeyInfo</code> attribute of the <code>HandleKey</code> in jpos.xml.
	 */
	public interface HandleKeyInfo {
		/**
		 * Instances come from DevConfigFactory.createHandleKeyInfo(bus, number), which declares
		 * IllegalArgumentException for arguments it rejects. The bus here is a plain String, not a
		 * DevBus.
		 */
		public String getBus();
		/**
		 * Read together with getBus(); this interface itself puts no range on the value.
		 */
		public int getNumber();
	}
}
