/*
 * Holds the input-device flags AutoDisable and DataEventEnabled and the DataCount. Of these
 * setters, only setDataCount may reject a value with a JposException.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/**
 * The state of an InputDeviceService.
 */
public interface InputDeviceServiceState
{
	public boolean getAutoDisable();

	public void setAutoDisable(boolean autoDisable);

	public int getDataCount();

	public void setDataCount(int dataCount) throws JposException;

	public boolean getDataEventEnabled();

	public void setDataEventEnabled(boolean dataEventEnabled);
}
