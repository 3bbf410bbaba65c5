package com.ibm.jpos.tools.sdicc;

import com.ibm.posj.Handle;
import com.ibm.posj.util.DevBus;
import com.ibm.posj.util.DevCat;

import jpos.config.JposEntry;

/**
 * A device of the control centre's tree, under its bus and category: an attached device (its
 * handle) with the JposEntry configured for it, if any; or, with no handle, the JposEntry of a
 * POS subsystem (SIO) device configured by hand (a legacy entry).
 */
public class Device
{
	public Device(DevBus devBus, DevCat devCat, Handle handle, JposEntry jposEntry)
	{
		this.devBus = devBus;
		this.devCat = devCat;
		this.handle = handle;
		this.jposEntry = jposEntry;
	}

	public String getName() { return isAttached() ? handle.getName() : jposEntry.getLogicalName(); }

	public DevBus getDevBus() { return devBus; }

	public DevCat getDevCat() { return devCat; }

	public Handle getHandle() { return handle; }

	public JposEntry getJposEntry() { return jposEntry; }

	public boolean isAttached() { return handle != null; }

	public boolean isOnline() { return isAttached() && handle.isOnline(); }

	/** An attached device with a JposEntry. */
	public boolean isConfigured() { return isAttached() && jposEntry != null; }

	public boolean isLegacyJposEntry()
	{
		return !isAttached() && jposEntry != null && jposEntry.hasPropertyWithName("posNdeviceNumber");
	}

	/**
	 * 0 not attached, 1 online, 2 attached but offline, 3 online and configured (ready).
	 */
	public int getStatus()
	{
		if (!isAttached())
			return 0;
		if (!isOnline())
			return 2;
		return isConfigured() ? 3 : 1;
	}

	/** The slot, port and device numbers of a legacy entry. */
	public SioDevice getSioDevice() { return new SioDevice(); }

	public class SioDevice
	{
		public SioSlot getSioSlot() { return new SioSlot(); }

		public int getPortNumber() { return number("posNportNumber"); }

		public int getDeviceNumber() { return number("posNdeviceNumber"); }
	}

	public class SioSlot
	{
		public int getSioSlotNumber() { return number("posNslotNumber"); }
	}

	private int number(String propName)
	{
		return ((Integer) jposEntry.getPropertyValue(propName)).intValue();
	}

	private final DevBus devBus;
	private final DevCat devCat;
	private final Handle handle;
	private final JposEntry jposEntry;
}
