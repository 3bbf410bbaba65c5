package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * POSS implementation of the APA (all points addressable) line display: 2 x 20, with
 * descriptors as on the ANOP 20. LineDisplayApaJapanImp adds its directIO.
 */
public class LineDisplayApaImp extends LineDisplayAnop20Imp
{
	/**
	 * Constructor
	 * @param DeviceServiceAbstraction
	 */
	protected LineDisplayApaImp(DeviceServiceAbstraction abs) throws JposException
	{
		super(abs);
	}
}
