package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.CashDrawerServiceImp;
import com.ibm.jpos.services.CashDrawerServiceState;
import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosException;
import com.ibm.poss.PosmTillClosedListener;
import com.ibm.poss.PosmTillOpenedListener;

import jpos.CashDrawerConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;

/**
 * This class is the POSS implementation of the cash drawer device type, on the POSS "PosTill"
 * device: ioctl 4601 opens the drawer, and the till reports the drawer opened and closed, which
 * sets DrawerOpened and posts a StatusUpdateEvent while the device is enabled.
 **/
public abstract class POSSCashDrawerServiceImp extends POSSDeviceServiceImp
	implements CashDrawerServiceImp, CashDrawerConst
{
	/**
	 * Poll interval of waitForDrawerClose, and the step of the wait in openDrawer, in ms.
	 */
	private static final int WAIT_DRAWER_CLOSE_WAIT_TIME = 100;

	/**
	 * Longest time openDrawer waits for the till to report the drawer open, in ms.
	 */
	private static final int OPEN_DRAWER_WAIT_TIME = 2000;

	private class PosDeviceListener implements PosmTillOpenedListener, PosmTillClosedListener
	{
		public void posmTillOpened() { drawerChanged(true); }
		public void posmTillClosed() { drawerChanged(false); }
	}

	protected POSSCashDrawerServiceImp(DeviceServiceAbstraction abs) throws JposException
	{
		super(abs);
		PosDeviceListener pdl = new PosDeviceListener();
		getPosDevice().setPosmTillOpenedListener(pdl);
		getPosDevice().setPosmTillClosedListener(pdl);
	}

	protected final String getPOSSDeviceClass() { return "PosTill"; }
	protected final boolean isShareableDevice() { return true; }

	public synchronized void deleteImp() throws JposException
	{
		super.deleteImp();
		getPosDevice().setPosmTillOpenedListener(null);
		getPosDevice().setPosmTillClosedListener(null);
	}

	/**
	 * Reads the drawer state from the till once enabled; the till's reports keep it after that.
	 */
	public void setDeviceEnabled(boolean enable) throws JposException
	{
		super.setDeviceEnabled(enable);
		if (enable)
		{
			PosArg[] args = { new PosArg("tillStatus", -1) };
			try
			{
				getPosDevice().ioctl(302, args, args.length);
			}
			catch (PosException e)
			{
				throw jposException(e);
			}
			getCashDrawerServiceState().setDrawerOpened(((Integer)args[0].getValue()).intValue() == 1);
		}
	}

	/**
	 * Opens the drawer, then gives the till time to report it open, so that a waitForDrawerClose
	 * that follows finds DrawerOpened set.
	 */
	public void openDrawer() throws JposException
	{
		try
		{
			getPosDevice().ioctl(4601);
		}
		catch (PosException e)
		{
			throw jposException(e);
		}
		for (int waited = 0; !getCashDrawerServiceState().getDrawerOpened() && waited < OPEN_DRAWER_WAIT_TIME;
			waited += WAIT_DRAWER_CLOSE_WAIT_TIME)
		{
			sleep(WAIT_DRAWER_CLOSE_WAIT_TIME);
		}
	}

	/**
	 * The till has no tone of its own: a beep keeps only its time, the duration and the delay.
	 */
	public void beep(int beepFrequency, int beepDuration, int beepDelay) throws JposException
	{
		sleep(beepDuration + beepDelay);
	}

	public long getWaitDrawerCloseWaitTime()
	{
		return WAIT_DRAWER_CLOSE_WAIT_TIME;
	}

	void drawerChanged(boolean opened)
	{
		getCashDrawerServiceState().setDrawerOpened(opened);
		try
		{
			getEventQueueManager().postEvent(new StatusUpdateEvent(getDeviceServiceAbstraction().getEventSource(),
				opened ? CASH_SUE_DRAWEROPEN : CASH_SUE_DRAWERCLOSED));
		}
		catch (JposException e) { }
	}

	private CashDrawerServiceState getCashDrawerServiceState()
	{
		return (CashDrawerServiceState)getDeviceServiceState();
	}

	private static void sleep(int ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e) { Thread.currentThread().interrupt(); }
	}
}
