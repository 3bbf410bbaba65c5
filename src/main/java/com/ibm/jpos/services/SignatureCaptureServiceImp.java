package com.ibm.jpos.services;

import jpos.JposException;

/**
 * The device side of a signature capture device service: the SignatureCaptureService forwards its methods and property
 * setters to it.
 */
public interface SignatureCaptureServiceImp extends DeviceServiceImp
{
	public void beginCapture(String formName) throws JposException;

	public void endCapture() throws JposException;

	public void clearInput() throws JposException;

	public void setAutoDisable(boolean autoDisable) throws JposException;

	public void setDataEventEnabled(boolean dataEventEnabled) throws JposException;

	public void setRealTimeDataEnabled(boolean realTimeDataEnabled) throws JposException;
}
