package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * POSS imp of IBMDBCSKeylock: the four-position keylock of a DBCS POS keyboard (native positions
 * 3 and 4 pass through).
 */
public class DBCSKeylockImp extends POSSKeylockServiceImp
{
	protected DBCSKeylockImp(DeviceServiceAbstraction abs) throws JposException
	{
		super(abs);
	}
}
