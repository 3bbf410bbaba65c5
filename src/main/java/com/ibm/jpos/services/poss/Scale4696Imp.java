package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * POSS imp of Scale4696: the scale (device 0x6e).
 */
public class Scale4696Imp extends POSSScaleServiceImp
{
	protected Scale4696Imp(DeviceServiceAbstraction abs) throws JposException
	{
		super(abs);
	}
}
