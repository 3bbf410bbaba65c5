package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * POSS imp of Scanner1520_A02: the table-top scanner (devices 74 and 75).
 */
public class Scanner1520_A02Imp extends POSSScannerServiceImp
{
	protected Scanner1520_A02Imp(DeviceServiceAbstraction abs) throws JposException
	{
		super(abs);
	}
}
