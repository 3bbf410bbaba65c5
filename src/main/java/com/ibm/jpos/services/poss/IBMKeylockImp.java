package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * POSS imp of IBMKeylock: the keylock of a POS keyboard (native positions 1 and 2 give
 * supervisor and normal).
 */
public class IBMKeylockImp extends POSSKeylockServiceImp
{
	protected IBMKeylockImp(DeviceServiceAbstraction abs) throws JposException
	{
		super(abs);
	}
}
