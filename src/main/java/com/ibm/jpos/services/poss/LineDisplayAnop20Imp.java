package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosException;

import jpos.JposConst;
import jpos.JposException;
import jpos.LineDisplayConst;

/**
 * POSS implementation of the ANOP 20 line display: a 2 x 20 display whose descriptors are
 * the bits of the device's displayLightsOn.
 */
public class LineDisplayAnop20Imp extends POSSLineDisplayServiceImp
{
	/**
	 * Constructor
	 * @param DeviceServiceAbstraction
	 */
	protected LineDisplayAnop20Imp(DeviceServiceAbstraction abs) throws JposException
	{
		super(abs);
	}

	/**
	 * Turns the descriptor's bit on or off in displayLightsOn, the lights the device has on.
	 * The descriptors do not blink: DISP_SD_BLINK throws JPOS_E_ILLEGAL.
	 */
	public void setDescriptor(int descriptor, int state) throws JposException
	{
		if (state == LineDisplayConst.DISP_SD_BLINK)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);

		PosArg args[] = { new PosArg("displayLightsOn", 0) };
		try
		{
			getPosDevice().ioctl(302, args);
			int lights = ((Integer) args[0].getValue()).intValue();
			if (state == LineDisplayConst.DISP_SD_ON)
				lights |= 1 << descriptor;
			else
				lights &= ~(1 << descriptor);
			args[0].setValue(lights);
			getPosDevice().ioctl(305, args);
		}
		catch(PosException pe)
		{
			throw jposException(pe);
		}
	}
}
