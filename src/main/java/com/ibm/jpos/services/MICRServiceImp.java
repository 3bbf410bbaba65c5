package com.ibm.jpos.services;

import jpos.JposException;

/**
 * The device side of a MICR service: the MICRService forwards its methods and property
 * setters to it.
 */
public interface MICRServiceImp extends DeviceServiceImp
{
	public void beginInsertion(int timeout) throws JposException;

	public void beginRemoval(int timeout) throws JposException;

	public void endInsertion() throws JposException;

	public void endRemoval() throws JposException;

	public void clearInput() throws JposException;

	public void setAutoDisable(boolean autoDisable) throws JposException;
}
