package com.ibm.jpos.services;

import jpos.JposException;

/**
 * The device side of an MSR service: the MSRService forwards its methods and property
 * setters to it.
 */
public interface MSRServiceImp extends DeviceServiceImp
{
	public void clearInput() throws JposException;

	public void setAutoDisable(boolean autoDisable) throws JposException;

	public void setDataEventEnabled(boolean dataEventEnabled) throws JposException;

	public void setDecodeData(boolean decodeData) throws JposException;

	public void setErrorReportingType(int errorReportingType) throws JposException;

	public void setParseDecodeData(boolean parseDecodeData) throws JposException;

	public void setTracksToRead(int tracksToRead) throws JposException;

	public void setTransmitSentinels(boolean transmitSentinels) throws JposException;
}
