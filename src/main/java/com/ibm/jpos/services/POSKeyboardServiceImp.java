package com.ibm.jpos.services;

import jpos.JposException;

/**
 * The device side of a POS keyboard service: the POSKeyboardService forwards its methods and property
 * setters to it.
 */
public interface POSKeyboardServiceImp extends DeviceServiceImp
{
	public void clearInput() throws JposException;

	public void setAutoDisable(boolean autoDisable) throws JposException;

	public void setDataEventEnabled(boolean dataEventEnabled) throws JposException;

	public void setEventTypes(int eventTypes) throws JposException;
}
