package com.ibm.jpos.services;

import jpos.JposException;

/**
 * The device side of a scale service: the ScaleService forwards its methods and property
 * setters to it.
 */
public interface ScaleServiceImp extends DeviceServiceImp
{
	public void clearInput() throws JposException;

	public void readWeight(int[] weightData, int timeout) throws JposException;

	public void setAsyncMode(boolean asyncMode) throws JposException;

	public void setAutoDisable(boolean autoDisable) throws JposException;

	public void setTareWeight(int tareWeight) throws JposException;

	public void setUnitPrice(long unitPrice) throws JposException;
}
