package com.ibm.jpos.config.auto;

import com.ibm.jutil.patterns.factory.Factory;
import com.ibm.jutil.patterns.factory.FactoryException;
import com.ibm.posj.HandleKey;
import com.ibm.posj.bus.poskbd.PosKbdHandleKey;
import com.ibm.posj.bus.usb.UsbHandleKey;
import com.ibm.posj.util.DevBus;
import com.ibm.posj.util.DevCat;

/**
 * <code>DevConfigFactory</code> creates JavaPOS device configurations that can be composed together 
 * to produce the jpos.xml configuration document.
 * 
 * @see DevConfig
 */
public interface DevConfigFactory extends Factory {
	/**
	 * Creates a <code>DevConfig</code>.
	 */
	public DevConfig createDevConfig(String description, 
			                         DevCat devCat, 
			                         DevBus devBus, 
			                         DevConfig.HardwareInfo hwInfo, 
			                         HandleKey handleKey, 
			                         PropertyList[] PropertyLists) throws FactoryException;

	/**
	 * Creates a <code>DevConfig.HardwareInfo</code>.
	 */
	public DevConfig.HardwareInfo createHardwareInfo(String name,
													 String type,
													 String year) throws FactoryException;

	/**
	 * Creates a <code>UsbHandleKey</code>.
	 */
	public UsbHandleKey createUsbHandleKey(int deviceID, int functionNumber, int apiCode, DevCat devCat)
		throws FactoryException;

	/**
	 * Creates a <code>PosKbdHandleKey</code>.
	 */
	public PosKbdHandleKey createPosKbdHandleKey(int keyboardIndex, int functionNumber, DevCat devCat)
		throws FactoryException;

	/**
	 * Creates a <code>PropertyList</code>.
	 */
	public PropertyList createPropertyList(String type, String revision) throws FactoryException;
	
	/**
	 * Creates a <code>Property</code>.
	 */
	public Property createProperty(String type, Object value) throws FactoryException;

	/**
	 * Creates a <code>DevConfig.HandleKeyInfo</code>.
	 */
	public DevConfig.HandleKeyInfo createHandleKeyInfo(String bus, int number) throws IllegalArgumentException;
}
