/*
 * Keeps the registry entry for one ServiceKey: a Vector of the DeviceService objects registered
 * under it and the one marked as claimed. addDeviceService and removeDeviceService accept only
 * services whose state carries an equal ServiceKey. Both adding paths skip a service that is
 * already listed, so each appears at most once. The claimed service is tracked apart from the list
 * and is not cleared when that service is removed.
 */
package com.ibm.jpos.services;

import java.util.Enumeration;
import java.util.Vector;

/*
This class holds the registry entry for one ServiceKey: the "claimed"
DeviceService and a Vector of the different DeviceService registered
under that ServiceKey.
*/

public class ServiceInfo
{
	private ServiceKey	serviceKey;
	private Vector	deviceServices = new Vector();
	private DeviceService	claimedService;
	private DeviceService	parentService;
	public ServiceInfo(ServiceKey serviceKey)
	{
		this.serviceKey = serviceKey;
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("---------------------------------------\n");
		buf.append("ServiceInfo for key = "+getServiceKey().toString()+"\n");
		buf.append("    Number of DeviceService = "+deviceServices.size()+"\n");
		buf.append("    ClaimedService = "+getClaimedService()+"\n");
		for (int i = 0; i < deviceServices.size(); i++)
        {
			buf.append("        DeviceService #"+i+" "+
				deviceServices.elementAt(i)+"\n");
        }
		buf.append("---------------------------------------");
		return buf.toString();
	}
	
	public ServiceKey	getServiceKey()
	{
		return serviceKey;
	}

	public DeviceService	getClaimedService()
	{
		return claimedService;
	}

	public void setClaimedService(DeviceService deviceService)
	{
		// A null argument only drops the claim and leaves the list untouched; a non-null one is
		// added to the list if absent and then marked claimed.
		if (deviceService == null)
			claimedService = null;
		else
		{
			if (!deviceServices.contains(deviceService))
				deviceServices.addElement(deviceService);
			claimedService = deviceService;
		}
	}

	public Enumeration	getDeviceServices()
	{
		return deviceServices.elements();
	}

	public void	addDeviceService(DeviceService deviceService) 
		throws IllegalArgumentException
	{
		// The key check runs before any change, so a mismatched service leaves the list as it was;
		// a null argument fails with NullPointerException here.
		if (!deviceService.getDeviceServiceState().getServiceKey().
			equals(getServiceKey()))
		{
			throw new IllegalArgumentException(
				DEVICESERVICE_KEY_NOT_MATCHING_SERVICEINFO_KEY);
        }
			
		if (!deviceServices.contains(deviceService))
			deviceServices.addElement(deviceService);
	}


	public void	removeDeviceService(DeviceService deviceService)
		throws IllegalArgumentException
	{
		if (!deviceService.getDeviceServiceState().getServiceKey().
			equals(getServiceKey()))
		{
			throw new IllegalArgumentException(
				DEVICESERVICE_KEY_NOT_MATCHING_SERVICEINFO_KEY);
        }
		deviceServices.removeElement(deviceService);
	}

	public boolean	containsDeviceService(DeviceService deviceService)
	{
		return(deviceServices.contains(deviceService));
    }

	public static final String	DEVICESERVICE_KEY_NOT_MATCHING_SERVICEINFO_KEY =
		"JavaPOS Internal ServiceRegistry Error: "+
		"DeviceService.State.ServiceKey does not match ServiceInfo.ServiceKey";
}
