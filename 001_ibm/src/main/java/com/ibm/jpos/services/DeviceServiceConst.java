package com.ibm.jpos.services;

/**
 * Holds any constants that are shared across all device services.
 * Constants should be defined as public final so that they can be
 * accessed from outside the class
 */
public interface DeviceServiceConst {
	public final static String DEVICESERVICEABSTRACTION_CLASS_NAME = "com.ibm.jpos.services.DeviceServiceAbstraction";
	public final static String SERVICEINSTANCEIMP_INTERFACE_NAME = "com.ibm.jpos.services.ServiceInstanceImp";
	public final static String CREATEIMP_METHOD_NAME = "createImp";
	/**
	 * JavaPOS packs versions as major*1000000 + minor*1000 + build, so 1004219 reads as 1.4.219.
	 */
	public static final int DEVICE_SERVICE_VERSION_NUMBER = 1004219;
}
