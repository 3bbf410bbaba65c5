package com.ibm.jpos.services;

import jpos.JposException;

/**
 * A device service that delivers DataEvents.
 */
public interface InputDeviceService
{
	public void setDataEventEnabled(boolean dataEventEnabled) throws JposException;
}
