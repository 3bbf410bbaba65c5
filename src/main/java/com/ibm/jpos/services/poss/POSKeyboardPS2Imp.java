package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * POSS imp of IBMPOSKeyboard on a PS/2 POS keyboard (device number 129).
 */
public class POSKeyboardPS2Imp extends POSSPOSKeyboardServiceImp
{
	protected POSKeyboardPS2Imp(DeviceServiceAbstraction abs) throws JposException
	{
		super(abs);
	}
}
