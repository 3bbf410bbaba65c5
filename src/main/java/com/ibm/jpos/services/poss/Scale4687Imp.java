package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * POSS imp of Scale4687: the scale (device 0x6a).
 */
public class Scale4687Imp extends POSSScaleServiceImp
{
	protected Scale4687Imp(DeviceServiceAbstraction abs) throws JposException
	{
		super(abs);
	}
}
