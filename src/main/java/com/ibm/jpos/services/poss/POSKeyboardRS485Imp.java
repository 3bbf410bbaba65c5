package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * POSS imp of IBMPOSKeyboard on an RS-485 POS keyboard.
 */
public class POSKeyboardRS485Imp extends POSSPOSKeyboardServiceImp
{
	protected POSKeyboardRS485Imp(DeviceServiceAbstraction abs) throws JposException
	{
		super(abs);
	}
}
