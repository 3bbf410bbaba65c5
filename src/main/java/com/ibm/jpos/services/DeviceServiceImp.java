package com.ibm.jpos.services;

import jpos.JposException;
import jpos.services.EventCallbacks;

/**
 * The device side of a DeviceService: every common method is forwarded to it.
 */
public interface DeviceServiceImp extends ServiceInstanceImp
{
	public void open(String logicalName, EventCallbacks eventCallbacks) throws JposException;

	public void close() throws JposException;

	public void claim(int timeout) throws JposException;

	public void release() throws JposException;

	public void checkHealth(int level) throws JposException;

	public void directIO(int command, int[] data, Object object) throws JposException;

	public void setDeviceEnabled(boolean deviceEnabled) throws JposException;

	public void setFreezeEvents(boolean freezeEvents) throws JposException;

	public void setPowerNotify(int powerNotify) throws JposException;

	/**
	 * Whether the physical device is connected and available.
	 */
	public boolean isOnline();
}
