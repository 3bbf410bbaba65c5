package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * POSS imp of ScannerHHBCR_1: the hand-held bar code reader (device 66).
 */
public class ScannerHHBCR_1Imp extends POSSScannerServiceImp
{
	protected ScannerHHBCR_1Imp(DeviceServiceAbstraction abs) throws JposException
	{
		super(abs);
	}
}
