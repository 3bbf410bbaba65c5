package com.ibm.jpos.services;

import jpos.JposException;

/**
 * The device side of a keylock service: the KeylockService forwards its methods and property
 * setters to it.
 */
public interface KeylockServiceImp extends DeviceServiceImp
{
	public void waitForKeylockChange(int keyPosition, int timeout) throws JposException;
}
