package com.ibm.jpos.services;

import jpos.JposException;

/**
 * The device side of a scanner service: the ScannerService forwards its methods and property
 * setters to it.
 */
public interface ScannerServiceImp extends DeviceServiceImp
{
	public void clearInput() throws JposException;

	public void setAutoDisable(boolean autoDisable) throws JposException;

	public void setDataEventEnabled(boolean dataEventEnabled) throws JposException;

	public void setDecodeData(boolean decodeData) throws JposException;
}
