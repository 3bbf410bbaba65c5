package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * POSS imp of IBMCashDrawer: the cash drawer of a POS terminal's till.
 */
public class IBMCashDrawerImp extends POSSCashDrawerServiceImp
{
	protected IBMCashDrawerImp(DeviceServiceAbstraction abs) throws JposException
	{
		super(abs);
	}
}
