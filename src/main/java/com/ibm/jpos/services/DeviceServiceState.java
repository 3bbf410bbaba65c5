package com.ibm.jpos.services;

import com.ibm.jpos.util.JposEntryInfo;

import jpos.JposConst;
import jpos.JposException;

/**
 * Holds the common and power properties of one device service; the claim is kept in the
 * ServiceRegistry under the service key, not in a field here.
 */
public class DeviceServiceState
{
	/**
	 * Package-private, so only code in this package creates instances.
	 */
	DeviceServiceState()
	{
	}

	/**
	 * Whether the decimal text of value is a whole entry of the comma-separated list; blanks in
	 * the list are ignored. With list "437, 850", 437 is an entry and 43 is not.
	 */
	static boolean isListEntry(String list, int value)
	{
		return ("," + list.replaceAll("\\s", "") + ",").indexOf("," + value + ",") >= 0;
	}

	// JposConst check methods

	/**
	  * Throws JposException if device is in CLOSED state.
	  */
	
	public synchronized void isOpen() throws JposException
	{
		if (state == JposConst.JPOS_S_CLOSED)
			throw new JposException(JposConst.JPOS_E_CLOSED);
	}

	/**
	  * Throws JposException if deviceEnabled is false - device isnt enabled.
	  */
	
	public synchronized void isEnable() throws JposException
	{
		if (!deviceEnabled)
			throw new JposException(JposConst.JPOS_E_DISABLED);
	}

	/**
	  * Throws JposException if device is not claimed by this application.
	  */
	
	public synchronized void isClaim() throws JposException
	{
		// Claim ownership is looked up in the registry on every check, so all state objects
		// sharing a service key see the same claim.
		DeviceService deviceS = ServiceRegistry.getInstance().getClaimedService(getServiceKey());

		// Identity comparison: the claim must be held by this exact DeviceService instance, not an
		// equal one.
		if (deviceS == getDeviceService())
		{
			// this device claimed by this application
			return;
		}
		else if (deviceS == null)
		{
			// device not claimed by any application
			throw new JposException(JposConst.JPOS_E_NOTCLAIMED);
		}
		else
		{
			// device claimed by another application
			throw new JposException(JposConst.JPOS_E_CLAIMED);
		}
	}

	/**
	  * Helper method that call isOpen and isEnable.
	  */
	
	public synchronized void isOpenEnable() throws JposException
	{
		// Open is checked first, so a closed device reports JPOS_E_CLOSED rather than
		// JPOS_E_DISABLED.
		isOpen();
		isEnable();
	}

	/**
	  * Helper method that call isOpen and isClaim
	  */
	
	public synchronized void isOpenClaim() throws JposException
	{
		isOpen();
		isClaim();
	}

	/**
	  * Helper method that call isOpen, isClaim and isEnable.
	  */
	
	public synchronized void isOpenClaimEnable() throws JposException
	{
		// The order fixes which error is reported when several apply: closed, then not claimed or
		// claimed elsewhere, then disabled.
		isOpen();
		isClaim();
		isEnable();
	}

	/**
	  * Utility method to determine if the device can no longer be interacted with.
	  *
	  * @return A boolean indicating the zombified state.
	  */
	public synchronized boolean isZombified()
	{
		return zombified;
	}

	/**
	  * JPOS Bean property accessor.
	  *
	  * used internally
	  */
	public synchronized JposEntryInfo getJposEntryInfo()
	{
		return jposEntryInfo;
	}

	/**
	  * Setter method for jposEntryInfo.  used internally
	  */
	
	synchronized void setJposEntryInfo (JposEntryInfo jInfo)
	{
		// Set-once: after a non-null value is stored, later calls are ignored. A null argument
		// leaves it unset.
		if(jposEntryInfo == null)
			jposEntryInfo = jInfo;
	}

	/**
	  * JPOS Bean property accessor.
	  *
	  * used internally
	  */
	public synchronized ServiceKey getServiceKey()
	{
		return serviceKey;
	}

	/**
	  * JPOS Bean property accessor.
	  *
	  * used internally
	  */
	
	synchronized DeviceService getDeviceService()
	{
		return deviceService;
	}

	/**
	  * JPOS Bean property accessor.
	  *
	  * used internally
	  */
	public synchronized void setServiceKey(ServiceKey servicekey)
	{
		// Set-once, like setJposEntryInfo: only the first non-null key is kept.
		if (serviceKey == null)
			serviceKey = servicekey;
	}

	/**
	  * JPOS Bean property accessor.
	  *
	  * used internally
	  */
	
	synchronized void setDeviceService(DeviceService deviceServiceI)
	{
		// Not set-once; isClaim and getClaimed compare the registry entry against whatever value
		// is current.
		deviceService = deviceServiceI;
	}

	/**
	  * JPOS Bean property accessor.
	  *
	  * checkHealthText is the value passed as text on the most
	  * recent call to CommonProperties.checkHealth.
	  */
	
	public synchronized String getCheckHealthText()
	{
		return checkHealthText;
	}

	/**
	  * JPOS Bean property accessor.
	  *
	  */
	
	public synchronized boolean getClaimed()
	{
		DeviceService deviceS = ServiceRegistry.getInstance().getClaimedService(getServiceKey());

		if (deviceS == getDeviceService())
		{
			// this device claimed by this application
			return true;
		}
		else
			return false;
	}

	/**
	  * JPOS Bean property accessor.
	  *
	  */
	
	public synchronized boolean getDeviceEnabled()
	{
		return deviceEnabled;
	}

	/**
	  * JPOS Bean property accessor.
	  *
	  */
	
	public synchronized String getDeviceServiceDescription()
	{
		return deviceServiceDescription;
	}

	/**
	  * JPOS Bean property accessor.
	  *
	  */
	
	public synchronized int getDeviceServiceVersion()
	{
		return deviceServiceVersion;
	}

	/**
	  * JPOS Bean property accessor.
	  *
	  */
	public synchronized boolean getFreezeEvents()
	{
		return freezeEvents;
	}

	/**
	  * JPOS Bean property accessor.
	  *
	  */
	
	public synchronized String getPhysicalDeviceDescription()
	{
		return physicalDeviceDescription;
	}

	/**
	  * JPOS Bean property accessor.
	  *
	  */
	
	public synchronized String getPhysicalDeviceName()
	{
		return physicalDeviceName;
	}

	/**
	  * JPOS Bean property accessor.
	  *
	  */
	
	public synchronized int getState()
	{
		return state;
	}

	/**
	  * JPOS Bean property accessor.
	  *
	  */
	
	public int getCapPowerReporting()
	{
		return capPowerReporting;
	}

	/**
	  * JPOS Bean property accessor.
	  *
	  */
	
	public int getPowerNotify()
	{
		return powerNotify;
	}

	/**
	  * JPOS Bean property accessor.
	  *
	  */
	
	public int getPowerState()
	{
		return powerState;
	}

	/**
	  * For use internally only.
	  */
	
	public synchronized void setCheckHealthText(String checkHealthTextI)
	{
		checkHealthText = checkHealthTextI;
	}

	/**
	  * For use internally only.
	  */
	
	synchronized void setClaimed(boolean claimedI)
	{
		// The registry is locked so that reading and writing the claim cannot interleave with
		// another state object doing the same for this key. Locks are taken in the order this
		// object, then the registry.
		synchronized(ServiceRegistry.getInstance())
		{
			DeviceService deviceS = ServiceRegistry.getInstance().getClaimedService(getServiceKey());
			if (claimedI)
			{
				// If another service holds the claim, nothing changes and no exception is thrown;
				// callers learn this through isClaim or getClaimed.
				if (deviceS == getDeviceService())
				{
					// already claimed by this device
				}
				else if (deviceS == null)
				{
					ServiceRegistry.getInstance().setClaimedService(getServiceKey(), getDeviceService());
				}
			}
			else
			{
				// Only a claim held by this service is released; a claim held by another service
				// is left in place.
				if (deviceS == getDeviceService() && getDeviceService()!=null)
				{
					ServiceRegistry.getInstance().setClaimedService(getServiceKey(), null);
				}
			}
		}
	}

	/**
	  * For use internally only.
	  */
	public synchronized void setDeviceEnabled(boolean deviceEnabledI)
	{
		deviceEnabled = deviceEnabledI;
	}

	/**
	  * For use internally only.
	  */
	
	public synchronized void setDeviceServiceDescription(String deviceServiceDescriptionI)
	{
		deviceServiceDescription = deviceServiceDescriptionI;
	}

	/**
	  * For use internally only.
	  */
	
	public synchronized void setDeviceServiceVersion(int deviceServiceVersionI)
	{
		deviceServiceVersion = deviceServiceVersionI;
	}

	/**
	  * For use internally only.
	  */
	synchronized void setFreezeEvents(boolean freezeI)
	{
		freezeEvents = freezeI;
	}

	/**
	  * For use internally only.
	  */
	
	public synchronized void setPhysicalDeviceDescription(String physicalDeviceDescriptionI)
	{
		physicalDeviceDescription = physicalDeviceDescriptionI;
	}

	/**
	  * For use internally only.
	  */
	
	public synchronized void setPhysicalDeviceName(String physicalDeviceNameI)
	{
		physicalDeviceName = physicalDeviceNameI;
	}

	/**
	  * For use internally only.
	  */
	
	public synchronized void setState(int stateI) throws JposException
	{
		// Validation runs before assignment, so a rejected value leaves the state unchanged.
		checkStateValue(stateI);
		state = stateI;
	}

	/**
	  * For use internally only.
	  */
	public void setCapPowerReporting(int capPowerReportingI) throws JposException
	{
		checkCapPowerReportingValue(capPowerReportingI);

		capPowerReporting = capPowerReportingI;
	}

	/**
	  * For use internally only.
	  */
	
	public void setPowerNotify(int powerNotifyI) throws JposException
	{
		checkPowerNotifyValue(powerNotifyI);

		powerNotify = powerNotifyI;
	}

	/**
	  * For use internally only.
	  */
	
	public void setPowerState(int powerStateI) throws JposException
	{
		checkPowerStateValue(powerStateI);

		powerState = powerStateI;
	}

	/**
	  * Utility method that can be called to verify that a property is not negative
	  */
	public void checkNegativeValue(int valueI) throws JposException
	{
		if (valueI < 0)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/**
	  * Utility method that can be called to verify that a property is not negative or zero value
	  */
	public void checkNegativeOrZeroValue(int valueI) throws JposException
	{
		// Zero and negative values both give JPOS_E_ILLEGAL; only values of 1 or more pass.
		if (valueI == 0)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		checkNegativeValue(valueI);
	}

	/**
	  * Utility method that can be called to verify that a property is not null.
	  */
	public void checkNullValue(Object valueI) throws JposException
	{
		if (valueI == null)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/**
	  * Utility method that can be called to verify that a state property is valid.
	  */
	public void checkStateValue(int valueI) throws JposException
	{
		// Only these four states are accepted; any other int is rejected.
		switch(valueI)
		{
			case JposConst.JPOS_S_CLOSED:
			case JposConst.JPOS_S_IDLE:
			case JposConst.JPOS_S_BUSY:
			case JposConst.JPOS_S_ERROR:
				return;
		}
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/**
	  * Utility method that can be called to verify that a state property is valid.
	  */
	public void checkCapPowerReportingValue(int valueI) throws JposException
	{
		switch(valueI)
		{
			case JposConst.JPOS_PR_NONE:
			case JposConst.JPOS_PR_ADVANCED:
			case JposConst.JPOS_PR_STANDARD:
				return;
		}
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/**
	  * Utility method that can be called to verify that a state property is valid.
	  */
	public void checkPowerNotifyValue(int valueI) throws JposException
	{
		switch(valueI)
		{
			case JposConst.JPOS_PN_DISABLED:
			case JposConst.JPOS_PN_ENABLED:
				return;
		}
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/**
	  * Utility method that can be called to verify that a state property is valid.
	  */
	public void checkPowerStateValue(int valueI) throws JposException
	{
		switch(valueI)
		{
			case JposConst.JPOS_PS_UNKNOWN:
			case JposConst.JPOS_PS_ONLINE:
			case JposConst.JPOS_PS_OFF:
			case JposConst.JPOS_PS_OFFLINE:
			case JposConst.JPOS_PS_OFF_OFFLINE:
				return;
		}
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/**
	  * sets value of internal state variable
	  */
	synchronized void setZombified(boolean zombified)
	{
		// One-way flag: once true it stays true, and passing false has no effect.
		if (zombified)
			this.zombified = zombified;
	}
	
	/**
	 * Initialize the default values for property variables.
	 */
	synchronized void initProperties() throws JposException
	{
		// CommonConst/CommonProperties
		setCheckHealthText ("");
		// Releases the registry claim only if this service holds it; a claim held by another
		// service survives re-initialisation.
		setClaimed (false);
		setDeviceEnabled (false);
		setDeviceServiceDescription ("");
		// Must stay equal to the field initialiser, so that a fresh object and a re-initialised
		// one report the same version.
		setDeviceServiceVersion (1007420);
		setFreezeEvents (false);
		setPhysicalDeviceDescription ("");
		setPhysicalDeviceName ("");
		// JPOS_S_CLOSED always passes checkStateValue, so this call cannot throw; the throws
		// clause comes from the validating setters.
		setState (JposConst.JPOS_S_CLOSED);

		// PowerConst/PowerProperties
		setCapPowerReporting (JposConst.JPOS_PR_NONE);
		setPowerNotify (JposConst.JPOS_PN_DISABLED);
		setPowerState (JposConst.JPOS_PS_UNKNOWN);
	}

	/**
	  * used internally
	  */
	private JposEntryInfo jposEntryInfo = null;

	/**
	  * used internally
	  */
	private boolean zombified = false;

	/**
	  * used internally
	  */
	private ServiceKey serviceKey = null;

	/**
	  * used internally
	  */
	private DeviceService deviceService = null;

	/**
	  * used internally
	  */
	private String checkHealthText = "";

	/**
	  * used internally
	  */
	private boolean deviceEnabled = false;

	/**
	  * used internally
	  */
	private String deviceServiceDescription = "";

	/**
	  * used internally
	  */
	private int deviceServiceVersion = 1007420;

	/**
	  * used internally
	  */
	private boolean freezeEvents = false;

	/**
	  * used internally
	  */
	private String physicalDeviceDescription = "";

	/**
	  * used internally
	  */
	private String physicalDeviceName = "";

	/**
	  * used internally
	  */
	private int state = JposConst.JPOS_S_CLOSED;

	/**
	  * used internally
	  */
	private int capPowerReporting = JposConst.JPOS_PR_NONE;

	/**
	  * used internally
	  */
	private int powerNotify = JposConst.JPOS_PN_DISABLED;

	/**
	  * used internally
	  */
	private int powerState = JposConst.JPOS_PS_UNKNOWN;
}
