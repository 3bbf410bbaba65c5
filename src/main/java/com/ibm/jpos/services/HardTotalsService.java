/*
 * Hard-totals device service that validates each call and passes the work on to a
 * HardTotalsServiceImp, keeping its properties in a HardTotalsServiceState. Each operation first
 * runs the inherited argument checks and the state's open or open-and-enabled check, then, where
 * it applies, the claimed and online checks, and only then calls the imp. Operations on an
 * existing file also ask the imp whether another holder has that file, and throw before touching
 * it. TotalsSize starts at -1 and is filled from the imp on first need, either at enable or on the
 * first getTotalsSize.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.HardTotalsService14;

public abstract class HardTotalsService
	extends DeviceService
	implements HardTotalsService14
{

	public HardTotalsService(HardTotalsServiceImp imp)
	{
		super(imp);
		setDeviceServiceState(new HardTotalsServiceState());
	}


	/**
	 * The imp is enabled before the state records the change, so if the imp throws, the state
	 * keeps its old value. Enabling while TotalsSize is still unset (for example the initial -1)
	 * makes the imp set the size and then call getPersistentFile.
	 */
	public synchronized void setDeviceEnabled(boolean deviceEnabled)
		throws JposException
	{
		getDeviceServiceState().isOpen();
		getDeviceServiceImp().setDeviceEnabled(deviceEnabled);
		getDeviceServiceState().setDeviceEnabled(deviceEnabled);
		HardTotalsServiceState hardTotalsState = getHardTotalsServiceState();
		if(deviceEnabled && hardTotalsState.getTotalsSize() <= 0)
		{
			HardTotalsServiceImp hardTotalsImp = (HardTotalsServiceImp)getDeviceServiceImp();
			hardTotalsImp.setTotalsSize();
			hardTotalsImp.getPersistentFile();
		}
	}


	public boolean getCapErrorDetection()
		throws JposException
	{
		HardTotalsServiceState hardTotalsState = getHardTotalsServiceState();
		// Property getters lock the shared state object rather than the service, so they do not
		// wait behind a long synchronized operation on this service.
		synchronized(hardTotalsState)
		{
			hardTotalsState.isOpen();
			return hardTotalsState.getCapErrorDetection();
		}
	}


	public boolean getCapSingleFile()
		throws JposException
	{
		HardTotalsServiceState hardTotalsState = getHardTotalsServiceState();
		synchronized(hardTotalsState)
		{
			hardTotalsState.isOpen();
			return hardTotalsState.getCapSingleFile();
		}
	}


	public boolean getCapTransactions()
		throws JposException
	{
		HardTotalsServiceState hardTotalsState = getHardTotalsServiceState();
		synchronized(hardTotalsState)
		{
			hardTotalsState.isOpen();
			return hardTotalsState.getCapTransactions();
		}
	}


	public int getFreeData()
		throws JposException
	{
		HardTotalsServiceState hardTotalsState = getHardTotalsServiceState();
		synchronized(hardTotalsState)
		{
			hardTotalsState.isOpenEnable();
			return hardTotalsState.getFreeData();
		}
	}


	public int getNumberOfFiles()
		throws JposException
	{
		HardTotalsServiceState hardTotalsState = getHardTotalsServiceState();
		synchronized(hardTotalsState)
		{
			hardTotalsState.isOpenEnable();
			return hardTotalsState.getNumberOfFiles();
		}
	}


	public int getTotalsSize()
		throws JposException
	{
		HardTotalsServiceImp hardTotalsImp = getHardTotalsServiceImp();
		HardTotalsServiceState hardTotalsState = getHardTotalsServiceState();
		synchronized(hardTotalsState)
		{
			hardTotalsState.isOpenEnable();
			int totalsSize = hardTotalsState.getTotalsSize();
			// Lazy fill: if the imp stores, say, 4096 as the size, the getter returns 4096 and
			// FreeData is also set to 4096.
			if(totalsSize == -1)
			{
				hardTotalsImp.setTotalsSize();
				totalsSize = hardTotalsState.getTotalsSize();
				hardTotalsState.setFreeData(totalsSize);
			}
			return totalsSize;
		}
	}


	public boolean getTransactionInProgress()
		throws JposException
	{
		HardTotalsServiceState hardTotalsState = getHardTotalsServiceState();
		synchronized(hardTotalsState)
		{
			hardTotalsState.isOpen();
			return hardTotalsState.getTransactionInProgress();
		}
	}


	public synchronized void release()
		throws JposException
	{
		super.releaseSharable();
	}


	/**
	 * beginTrans, commitTrans and rollback check only open-and-enabled, not the claim.
	 */
	public synchronized void beginTrans()
		throws JposException
	{
		getHardTotalsServiceState().isOpenEnable();
		getHardTotalsServiceImp().beginTrans();
	}


	public synchronized void checkHealth(int level)
		throws JposException
	{
		// Checks run in this order: open and enabled, then claimed, then the level argument.
		getDeviceServiceState().isOpenEnable();
		checkClaimedService();
		checkCheckHealthArg(level);
		getDeviceServiceImp().checkHealth(level);
	}


	/**
	 * The handle and timeout are checked before the device state, and claiming a file does not
	 * require the service itself to be claimed.
	 */
	public synchronized void claimFile(int handle, int timeout)
		throws JposException
	{
		DeviceServiceState state = getHardTotalsServiceState();
		checkNegativeArg(handle);
		checkTimeoutArg(timeout);
		state.isOpenEnable();
		getHardTotalsServiceImp().claimFile(handle, timeout);
	}


	public synchronized void commitTrans()
		throws JposException
	{
		getHardTotalsServiceState().isOpenEnable();
		getHardTotalsServiceImp().commitTrans();
	}


	public synchronized void create(String fileName, int fileHandle[], int size, boolean errorDetection)
		throws JposException
	{
		DeviceServiceState state = getHardTotalsServiceState();
		// Argument checks come before the state check, so their outcome takes precedence when the
		// device is also closed.
		checkNullArg(fileName);
		checkNullArg(fileHandle);
		checkNegativeArg(size);
		state.isOpenEnable();
		checkClaimedService();
		checkName(fileName);
		checkOnline();
		getHardTotalsServiceImp().create(fileName, fileHandle, size, errorDetection);
	}


	public synchronized void delete(String fileName)
		throws JposException
	{
		DeviceServiceState state = getHardTotalsServiceState();
		checkNullArg(fileName);
		state.isOpenEnable();
		checkClaimedService();
		checkName(fileName);
		checkOnline();
		// Only the name is known here, so the imp is asked by name with -1 in the ID slot.
		if(getHardTotalsServiceImp().fileClaimedByOther(-1, fileName))
		{
			throw new JposException(JposConst.JPOS_E_CLAIMED);
		} else
		{
			getHardTotalsServiceImp().delete(fileName);
			return;
		}
	}


	public synchronized void find(String fileName, int fileHandle[], int fileSize[])
		throws JposException
	{
		DeviceServiceState state = getHardTotalsServiceState();
		checkNullArg(fileName);
		checkNullArg(fileHandle);
		checkNullArg(fileSize);
		state.isOpenEnable();
		checkClaimedService();
		checkName(fileName);
		getHardTotalsServiceImp().find(fileName, fileHandle, fileSize);
	}


	public synchronized void findByIndex(int index, String fileName[])
		throws JposException
	{
		DeviceServiceState state = getHardTotalsServiceState();
		checkNegativeArg(index);
		checkNullArg(fileName);
		state.isOpenEnable();
		checkClaimedService();
		getHardTotalsServiceImp().findByIndex(index, fileName);
	}


	public synchronized void read(int fileID, byte buffer[], int offset, int count)
		throws JposException
	{
		DeviceServiceState state = getHardTotalsServiceState();
		checkNegativeArg(fileID);
		checkNullArg(buffer);
		checkNegativeArg(offset);
		checkNegativeArg(count);
		state.isOpenEnable();
		checkClaimedService();
		checkOnline();
		String fileName = "";
		if(getHardTotalsServiceImp().fileClaimedByOther(fileID, fileName))
			throw new JposException(JposConst.JPOS_E_CLAIMED);
		getHardTotalsServiceImp().read(fileID, buffer, offset, count);
	}


	public synchronized void recalculateValidationData(int fileID)
		throws JposException
	{
		DeviceServiceState state = getHardTotalsServiceState();
		checkNegativeArg(fileID);
		state.isOpenEnable();
		checkClaimedService();
		String empty = "";
		if(getHardTotalsServiceImp().fileClaimedByOther(fileID, empty))
		{
			throw new JposException(JposConst.JPOS_E_CLAIMED);
		} else
		{
			getHardTotalsServiceImp().recalculateValidationData(fileID);
			return;
		}
	}


	/**
	 * Unlike the other file operations, this one needs no claim and no online check, and it throws
	 * JPOS_E_ILLEGAL rather than JPOS_E_CLAIMED when another holder has the file.
	 */
	public synchronized void releaseFile(int fileID)
		throws JposException
	{
		DeviceServiceState state = getHardTotalsServiceState();
		checkNegativeArg(fileID);
		state.isOpenEnable();
		if(getHardTotalsServiceImp().fileClaimedByOther(fileID, ""))
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		} else
		{
			getHardTotalsServiceImp().releaseFile(fileID);
			return;
		}
	}


	public synchronized void rename(int fileID, String newFileName)
		throws JposException
	{
		DeviceServiceState state = getHardTotalsServiceState();
		checkNegativeArg(fileID);
		checkNullArg(newFileName);
		state.isOpenEnable();
		checkClaimedService();
		checkName(newFileName);
		checkOnline();
		if(getHardTotalsServiceImp().fileClaimedByOther(fileID, ""))
		{
			throw new JposException(JposConst.JPOS_E_CLAIMED);
		} else
		{
			getHardTotalsServiceImp().rename(fileID, newFileName);
			return;
		}
	}


	public synchronized void rollback()
		throws JposException
	{
		getHardTotalsServiceState().isOpenEnable();
		getHardTotalsServiceImp().rollback();
	}


	public synchronized void setAll(int fileID, byte ch)
		throws JposException
	{
		DeviceServiceState state = getHardTotalsServiceState();
		checkNegativeArg(fileID);
		state.isOpenEnable();
		checkClaimedService();
		checkOnline();
		if(getHardTotalsServiceImp().fileClaimedByOther(fileID, ""))
		{
			throw new JposException(JposConst.JPOS_E_CLAIMED);
		} else
		{
			getHardTotalsServiceImp().setAll(fileID, ch);
			return;
		}
	}


	public synchronized void validateData(int fileID)
		throws JposException
	{
		DeviceServiceState state = getHardTotalsServiceState();
		checkNegativeArg(fileID);
		state.isOpenEnable();
		checkClaimedService();
		if(getHardTotalsServiceImp().fileClaimedByOther(fileID, ""))
		{
			throw new JposException(JposConst.JPOS_E_CLAIMED);
		} else
		{
			getHardTotalsServiceImp().validateData(fileID);
			return;
		}
	}


	public synchronized void write(int fileID, byte buffer[], int offset, int count)
		throws JposException
	{
		DeviceServiceState state = getHardTotalsServiceState();
		checkNegativeArg(fileID);
		checkNullArg(buffer);
		checkNegativeArg(offset);
		checkNegativeArg(count);
		state.isOpenEnable();
		checkClaimedService();
		checkOnline();
		if(getHardTotalsServiceImp().fileClaimedByOther(fileID, ""))
		{
			throw new JposException(JposConst.JPOS_E_CLAIMED);
		} else
		{
			getHardTotalsServiceImp().write(fileID, buffer, offset, count);
			return;
		}
	}


	/**
	 * Rejects names longer than 10 characters, for example DAILYTOTALS with 11, and any character
	 * below a space or above '\177'. An empty name passes both checks.
	 */
	private void checkName(String fileName)
		throws JposException
	{
		if(!fileName.equals("") && fileName.length() > 10)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		for(int i = 0; i < fileName.length(); i++)
			if(fileName.charAt(i) < ' ' || fileName.charAt(i) > '\177')
				throw new JposException(JposConst.JPOS_E_ILLEGAL);

	}


	protected HardTotalsServiceState getHardTotalsServiceState()
	{
		return (HardTotalsServiceState)getDeviceServiceState();
	}


	protected HardTotalsServiceImp getHardTotalsServiceImp()
	{
		return (HardTotalsServiceImp)getDeviceServiceImp();
	}


	/**
	 * Returns the same text as HARDTOTALS_DEVCAT.
	 */
	public final String getDeviceCategory()
	{
		return "com.ibm.jpos.services.HardTotalsService";
	}

	public static final String HARDTOTALS_DEVCAT = "com.ibm.jpos.services.HardTotalsService";

}
