package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * POSS imp of the DBCS POS keyboards IBMKeyboardV, IBMKeyboardVI and IBMKeyboardPLU.
 */
public class DBCSPOSKeyboardImp extends POSSPOSKeyboardServiceImp
{
	protected DBCSPOSKeyboardImp(DeviceServiceAbstraction abs) throws JposException
	{
		super(abs);
	}
}
