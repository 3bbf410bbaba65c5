package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * POSS implementation of the Shopper line display: 1 x 12, with descriptors as on the ANOP 20.
 */
public class LineDisplayShopperImp extends LineDisplayAnop20Imp
{
	/**
	 * Constructor
	 * @param DeviceServiceAbstraction
	 */
	protected LineDisplayShopperImp(DeviceServiceAbstraction abs) throws JposException
	{
		super(abs);
	}
}
