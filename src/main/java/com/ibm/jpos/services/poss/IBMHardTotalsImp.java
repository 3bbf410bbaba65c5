package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * POSS imp of IBMHardTotals: the hard totals file kept in the NVRAM of the POS subsystem.
 */
public class IBMHardTotalsImp extends POSSHardTotalsServiceImp
{
	protected IBMHardTotalsImp(DeviceServiceAbstraction abs) throws JposException
	{
		super(abs);
	}
}
