package com.ibm.jpos.services;

import jpos.JposException;
import jpos.loader.JposServiceInstance;

/**
 * The view of a device service that its imp is given: the state, the event queue and the event
 * source. The service itself is the JposServiceInstance that the factory hands to the loader.
 */
public interface DeviceServiceAbstraction extends JposServiceInstance
{
	public DeviceServiceState getDeviceServiceState();

	public EventQueueManager getEventQueueManager() throws JposException;

	public Object getEventSource() throws JposException;
}
