package com.ibm.jpos.services;

import jpos.JposException;

/**
 * The device side of a cash drawer service: the CashDrawerService forwards its methods and property
 * setters to it.
 */
public interface CashDrawerServiceImp extends DeviceServiceImp
{
	public void openDrawer() throws JposException;

	public void beep(int frequency, int duration, int delay) throws JposException;

	/**
	 * Milliseconds between two polls of waitForDrawerClose.
	 */
	public long getWaitDrawerCloseWaitTime();
}
