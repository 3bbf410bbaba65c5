package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposConst;
import jpos.JposException;

/**
 * POSS implementation of the ANOP 0 line display: a 2 x 20 display with no descriptors.
 */
public class LineDisplayAnop0Imp extends POSSLineDisplayServiceImp
{
	/**
	 * Constructor
	 * @param DeviceServiceAbstraction
	 */
	protected LineDisplayAnop0Imp(DeviceServiceAbstraction abs) throws JposException
	{
		super(abs);
	}

	/**
	 * The display has no descriptors.
	 */
	public void setDescriptor(int descriptor, int state) throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
}
