package com.ibm.jpos.services;

import java.util.Enumeration;
import java.util.Hashtable;

/*
This class represents a singleton service registry so that the entire JavaPOS
application can access it in a safe and orderly fashion. The string form of
the ServiceKey is used as the registry key, so the same physical device can
have multiple DeviceService instances registered under it.
*/

public final class ServiceRegistry
{
	private Hashtable hashTable = new Hashtable();

	private ServiceRegistry()
	{
	}

	/**
	 * Created lazily. Because getInstance is synchronized, only one instance is ever created.
	 */
	private static ServiceRegistry instance = null;

	public static synchronized ServiceRegistry getInstance()
	{
		if (instance == null)
		{
			instance = new ServiceRegistry();
        }
		return instance;
	}

	public String	toString()
	{
		int counter = 0;
		StringBuffer buf = new StringBuffer();
		buf.append("=======================================\n");
		buf.append("Service Registry Contents\n");
		buf.append("Number of (ServiceKey, ServiceInfo) pairs = "+
			hashTable.size()+"\n");
		Enumeration	keys = hashTable.keys();
		while (keys.hasMoreElements())
		{
            // Keys are the toString() forms of ServiceKey, not the key objects, so two keys with
            // equal strings share one entry.
            String key = (String)keys.nextElement();
			buf.append("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n");
			buf.append("<ServiceKey, ServiceInfo> pair #"+counter++ +"\n");
			buf.append("ServiceKey = "+key+"\n");
			buf.append(((ServiceInfo)hashTable.get(key.toString())).
				toString()+"\n");
			buf.append("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n");
		}
		buf.append("=======================================\n");
		return buf.toString();
    }
			

	public synchronized int getServiceInfoCount()
	{
		return hashTable.size();
	}

	public synchronized void	setServiceInfo(ServiceKey serviceKey, 
		ServiceInfo info)
	{
		// The first ServiceInfo stored for a key string is kept. Later calls for the same string
		// are ignored.
		if (hashTable.containsKey(serviceKey.toString()) == false)
			hashTable.put(serviceKey.toString(), info);
    }

	/**
	 * Returns null when no entry exists for the key string.
	 */
	public ServiceInfo getServiceInfo(ServiceKey serviceKey)
	{
		return((ServiceInfo)hashTable.get(serviceKey.toString()));
	}
	/**
	 * Add DeviceService to the registry entry of the given ServiceKey.
	 * If there is none, create a new one.
	 */
	public synchronized void addDeviceService(ServiceKey serviceKey, 
		DeviceService deviceService)
	{
		ServiceInfo info = null;
		if (hashTable.containsKey(serviceKey.toString()))
		{
			info = (ServiceInfo)hashTable.get(serviceKey.toString());
		}
		else 
		{
			// The new entry is stored before the service is added. If addDeviceService throws on a
			// key mismatch, the empty entry stays registered.
			info = new ServiceInfo(serviceKey);		
			hashTable.put(serviceKey.toString(), info);
		}
		info.addDeviceService(deviceService);
	}

	/**
	 * Remove DeviceService from the registry entry of the given ServiceKey.
	 */
	public synchronized void removeDeviceService(ServiceKey serviceKey, 
		DeviceService deviceService)
	{
		// An unknown key is a no-op. Entries are never removed, even when they become empty.
		if (!hashTable.containsKey(serviceKey.toString()))
		{
			return;
        }
		((ServiceInfo)hashTable.get(serviceKey.toString())).
			removeDeviceService(deviceService);
	}

	/**
	 * Search for the DeviceService in the registry and report 
	 * true or false accordingly
	 */
	public synchronized boolean containsDeviceService(ServiceKey serviceKey,
		DeviceService	deviceService)
	{
		if (!hashTable.containsKey(serviceKey.toString()))
		{
			return false;
        }
		return ((ServiceInfo)hashTable.get(serviceKey.toString())).
			containsDeviceService(deviceService);
	}

	public synchronized DeviceService	getClaimedService(ServiceKey serviceKey) 
	{
		if (!hashTable.containsKey(serviceKey.toString()))
			return null;
		return ((ServiceInfo)hashTable.get(serviceKey.toString())).
			getClaimedService();
	}

	public synchronized void setClaimedService(ServiceKey serviceKey, 
		DeviceService deviceService)
	{
		// For an unknown key the claim is dropped silently. No entry is created.
		if (!hashTable.containsKey(serviceKey.toString()))
			return;
		((ServiceInfo)hashTable.get(serviceKey.toString())).
			setClaimedService(deviceService);
	}	
}
