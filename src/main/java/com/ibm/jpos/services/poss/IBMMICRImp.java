package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * MICR of a printer on the POS subsystem (IBMMICR service).
 */
public class IBMMICRImp extends POSSMICRServiceImp
{
	protected IBMMICRImp(DeviceServiceAbstraction serviceAbstraction) throws JposException
	{
		super(serviceAbstraction);
	}
}
