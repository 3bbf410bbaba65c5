/*
 * Gathers, as interface constants that implementing or importing code can use without
 * qualification, two fully qualified type names, one bare method name and one integer version
 * number.
 */
package com.ibm.jpos.services;

/*
 * Constants for loading in the DeviceService
 */

public interface DeviceServiceConst {
         public static final String DEVICESERVICEABSTRACTION_CLASS_NAME = "com.ibm.jpos.services.DeviceServiceAbstraction";
	 public static final String SERVICEINSTANCEIMP_INTERFACE_NAME = "com.ibm.jpos.services.ServiceInstanceImp";
 	 public static final String CREATEIMP_METHOD_NAME = "createImp";

         public static final int DEVICE_SERVICE_VERSION_NUMBER = 1007420;
}
