package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.DeviceServiceImp;
import com.ibm.jpos.services.DeviceServiceState;
import com.ibm.jpos.services.EventQueueManager;
import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDevice;
import com.ibm.poss.PosException;
import com.ibm.poss.PosSubsystem;
import com.ibm.poss.PosmSysDeviceOnlineListener;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.EventCallbacks;

/**
 * Base of the imps that reach their device through the POS subsystem (POSS). open connects a
 * PosDevice of the class the subclass names to the device given by the JposEntry properties
 * posNdeviceNumber, posNslotNumber and posNportNumber; claim acquires the device, and enabling
 * unlocks it so that its input events are delivered.
 */
public abstract class POSSDeviceServiceImp implements DeviceServiceImp
{
	private DeviceServiceAbstraction deviceServiceAbstraction;
	/**
	 * Created with the imp, so subclass constructors can set their listeners on it; one PosDevice
	 * serves every open of this imp.
	 */
	private PosDevice posDevice = new PosDevice();

	private int posNdeviceNumber = -1;
	private int posNslotNumber = -1;
	private int posNportNumber = -1;

	protected POSSDeviceServiceImp(DeviceServiceAbstraction deviceServiceAbstraction) throws JposException
	{
		this.deviceServiceAbstraction = deviceServiceAbstraction;
		posDevice.setPosmSysDeviceOnlineListener(new PosmSysDeviceOnlineListener()
		{
			public void posmSysDeviceOnline(byte deviceType, byte deviceSubtype)
			{
				handleDeviceOnlineMessage();
			}
		});
	}

	/**
	 * The POSS device class opened, e.g. "PosKeyboard".
	 */
	protected abstract String getPOSSDeviceClass();

	/**
	 * True when one POSS device implements several jpos device types, which then share it.
	 */
	protected boolean isCompositeDevice() { return false; }

	/**
	 * True when other opens of the device may share its connection.
	 */
	protected boolean isShareableDevice() { return false; }

	/**
	 * True when the device is locked and unlocked natively as it is disabled and enabled.
	 */
	protected boolean isLockableDevice() { return false; }

	/**
	 * Called each time the device is reported online, the report that comes with open included.
	 */
	public void handleDeviceOnlineMessage() { }

	public PosDevice getPosDevice() { return posDevice; }

	public DeviceServiceAbstraction getDeviceServiceAbstraction() { return deviceServiceAbstraction; }

	public DeviceServiceState getDeviceServiceState()
	{
		return deviceServiceAbstraction.getDeviceServiceState();
	}

	public EventQueueManager getEventQueueManager() throws JposException
	{
		return deviceServiceAbstraction.getEventQueueManager();
	}

	public boolean isOnline()
	{
		return posDevice.isOpened() &&
			PosSubsystem.isDeviceOnline(posNdeviceNumber, posNslotNumber, posNportNumber);
	}

	public void open(String logicalName, EventCallbacks eventCallbacks) throws JposException
	{
		JposEntryInfo info = getDeviceServiceState().getJposEntryInfo();
		posNdeviceNumber = ((Integer)info.getPropertyValue("posNdeviceNumber")).intValue();
		posNslotNumber = ((Integer)info.getPropertyValue("posNslotNumber")).intValue();
		posNportNumber = ((Integer)info.getPropertyValue("posNportNumber")).intValue();

		PosArg[] args = {
			new PosArg("deviceNumber", posNdeviceNumber),
			new PosArg("slotNumber", posNslotNumber),
			new PosArg("portNumber", posNportNumber),
			new PosArg("compositeDevice", isCompositeDevice() ? 1 : 0),
			new PosArg("shareableDevice", isShareableDevice() ? 1 : 0),
			new PosArg("lockableDevice", isLockableDevice() ? 1 : 0) };
		try
		{
			posDevice.open(getPOSSDeviceClass(), logicalName, args);
		}
		catch (PosException e)
		{
			throw jposException(e);
		}
	}

	public void close() throws JposException
	{
		try
		{
			posDevice.close();
		}
		catch (PosException e)
		{
			throw jposException(e);
		}
	}

	public void claim(int timeout) throws JposException
	{
		acquire();
	}

	public void release() throws JposException
	{
		try
		{
			if (posDevice.isAcquired())
				posDevice.ioctl(304);
		}
		catch (PosException e)
		{
			throw jposException(e);
		}
	}

	/**
	 * Enabling unlocks the device, acquiring it first where it has not been claimed (a sharable
	 * device is enabled without a claim); disabling locks it.
	 */
	public void setDeviceEnabled(boolean enable) throws JposException
	{
		try
		{
			if (enable)
			{
				acquire();
				posDevice.ioctl(306);
			}
			else if (posDevice.isAcquired())
			{
				posDevice.ioctl(303);
			}
		}
		catch (PosException e)
		{
			throw jposException(e);
		}
	}

	/**
	 * Asks the device for its code page; the text tells whether it answered.
	 */
	public void checkHealth(int level) throws JposException
	{
		String text = (level == JposConst.JPOS_CH_INTERNAL ? "Internal" :
			level == JposConst.JPOS_CH_EXTERNAL ? "External" : "Interactive") + " HCheck: ";
		try
		{
			posDevice.getCodePage();
			getDeviceServiceState().setCheckHealthText(text + "Successful");
		}
		catch (PosException e)
		{
			getDeviceServiceState().setCheckHealthText(text + "Failed");
			throw jposException(e);
		}
	}

	public void directIO(int command, int[] data, Object object) throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL, "directIO is not supported");
	}

	public void setFreezeEvents(boolean freezeEvents) throws JposException { }

	public void setPowerNotify(int powerNotify) throws JposException { }

	public void deleteImp() throws JposException { }

	private void acquire() throws JposException
	{
		try
		{
			if (!posDevice.isAcquired())
				posDevice.ioctl(301);
		}
		catch (PosException e)
		{
			throw jposException(e);
		}
	}

	/**
	 * Error 317 (offline) gives JPOS_E_OFFLINE, any other JPOS_E_FAILURE.
	 */
	protected JposException jposException(PosException e)
	{
		return new JposException(e.getErrorCode() == 317 ? JposConst.JPOS_E_OFFLINE : JposConst.JPOS_E_FAILURE,
			e.getMessage(), e);
	}
}
