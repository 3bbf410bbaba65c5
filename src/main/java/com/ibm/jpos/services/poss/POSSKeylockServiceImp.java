package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.KeylockServiceImp;
import com.ibm.jpos.services.KeylockServiceState;
import com.ibm.jpos.services.ServiceInstanceImp;
import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.jpos.util.Timer;
import com.ibm.jpos.util.Timerable;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosException;
import com.ibm.poss.PosmKbdStatusChangeListener;

import java.util.Hashtable;

import jpos.JposConst;
import jpos.JposException;
import jpos.KeylockConst;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

/**
 * This class is the POSS implementation of the 
 * Keylock device type.  It extends the POSSDeviceServiceImp 
 * class to add POSS Keylock device specific specification methods.
**/
public abstract class POSSKeylockServiceImp extends POSSDeviceServiceImp implements KeylockServiceImp 
{	
	/** 
	 * A private inner class, which implements PosmKbdStatusChangeListener, 
	 * to receive events from the POS device. 
	**/
 	private class PosDeviceListener implements PosmKbdStatusChangeListener
 	{
 		/**
 		 * Native keyboard status callback; it forwards to the outer service so the listener type
 		 * stays private to this class.
 		 */
 		public void posmKbdStatusChange(short eventType, int keyPos)
 		{
 			POSSKeylockServiceImp.this.posmKbdStatusChange(eventType, keyPos);
 		}
 	}
 	
	/**
	 * Monitor shared by posmKbdStatusChange and the JPOS_FOREVER branch of waitForKeylockChange:
	 * each status event notifies it, and the endless wait blocks on it.
	 */
	private Object posmKbdStatusChangeLock = new Object();

	/**
	 * Set to true only by the timer callback in getTimer and cleared before each timed wait; the
	 * timed polling loop runs until it is true.
	 */
	private volatile boolean timerExpired = false;
  	private Timer timer;
	/**
	 * Maps a native key position (Integer) to one of the LOCK_KP_*_PROP_NAME strings; native
	 * values not present fall through to the default switch in convertToKeylockConst.
	 */
	private Hashtable keylockMapping = new Hashtable();
  	
  	/** This is the claim timeout value in milliseconds.
  	 */
  	public static final int POSSKEYLOCK_CLAIM_TIMEOUT = 250;
    
    /** This is the default polling wait value in milliseconds used in the 
     *  waitForKeylockChange method to check the status of the POS keylock
     *  device, in case the status change event has not been received yet
     *  or has been lost.
     */
    public static final int DEFAULT_WAITFORKEYLOCKCHANGE_POLLING_WAIT = 200;
    
    /** The JposEntry property name that defines the jpos LockKeyPos_Lock
     *  mapped value for the corresponding native keyboard lock value.
     */
    public static final String LOCK_KP_LOCK_PROP_NAME = "jpos.KeylockConst.LOCK_KP_LOCK";
    /** The JposEntry property name that defines the jpos LockKeyPos_Norm
     *  mapped value for the corresponding native keyboard lock value.
     */
    public static final String LOCK_KP_NORM_PROP_NAME = "jpos.KeylockConst.LOCK_KP_NORM";
    /** The JposEntry property name that defines the jpos LockKeyPos_Supr
     *  mapped value for the corresponding native keyboard lock value.
     */
    public static final String LOCK_KP_SUPR_PROP_NAME = "jpos.KeylockConst.LOCK_KP_SUPR";
	/**
	 * Constructor
	 * @param DeviceServiceAbstraction
	**/
	protected POSSKeylockServiceImp(DeviceServiceAbstraction abs) throws JposException
	{
		// The listener is registered on the shared POS device as soon as the service exists, and
		// deleteImp clears it again.
		super(abs);
		PosDeviceListener pdl = new PosDeviceListener();
		getPosDevice().setPosmKbdStatusChangeListener(pdl);				
	}

	/**
 	* This method returns the POSS device class name 
 	* associated to the jpos device type.
 	* @result POSS device class name
 	*/
	protected final String getPOSSDeviceClass()
	{
		return "PosKeyboard";
	}

	/**
 	* This method returns true for composite device types, 
 	* meaning just one POSS device implements this jpos device.
 	* (i.e. shared between several jpos device implementations).
 	* @result true for composite device types, false otherwise.
 	*/
	protected final boolean isCompositeDevice()
	{
		return true;
	}

	/**
 	* This method returns true for shareable device types, 
 	* meaning the POSDevice is shared.
 	* 
 	* @result true for shareable device types, false otherwise.
 	*/
	protected final boolean isShareableDevice()
	{
		return true;
	}

	/**
 	* This method is called from the ServiceManager when this
 	* ServiceImp is no longer needed.
 	* 
 	* Additional processing for the POSS service when it is removed from the
            * ServiceManager. The PosDeviceListener is removed.
	* @exception JposException
	*/
	public synchronized void deleteImp() throws JposException
	{
		super.deleteImp();
		// Clearing the listener after the superclass cleanup stops the shared POS device from
		// keeping a listener that points back at this deleted instance.
		getPosDevice().setPosmKbdStatusChangeListener(null);		
	}

      	/**
     	 * This method is called by the ServiceManager to create a new ServiceImp
     	 * to be used.
     	 * 
     	 * When the ServiceImp is created, a POSS DeviceServiceImp type is created.
     	 * 
     	 * @param deviceAbstractionService
     	 * @return ServiceInstaceImp
     	 */
        public static ServiceInstanceImp createImp(DeviceServiceAbstraction deviceAbstractionService) throws JposException
    	{
            	//Invoke the POSS imp factory to create the imp
            	return POSSImpFactory.createImp(deviceAbstractionService);
    	}
    	
	/**
 	* Open the keylock device for communication.
 	* Initialize the keylockMapping hashtable based on the jpos entry.
 	*/
  	public void open(String deviceName, EventCallbacks eventCallbacks) throws JposException
  	{
  		super.open(deviceName, eventCallbacks);
			  		
		try
		{
			// Throws when the JposEntry has no mapping property or has a value that is not an
			// Integer.
			initKeylockMapping();
		}
		catch (JposException je)
		{
			// Any mapping error falls back to the defaults, and initDefaultKeylockMapping clears
			// the table first, so a partly filled mapping is discarded.
			initDefaultKeylockMapping();  
		}
	}

	/**
 	* Enable and disable the keylock device.
 	* Queries the POS keylock device after enabling.
 	*/
  	public void setDeviceEnabled(boolean enable) throws JposException
  	{
		super.setDeviceEnabled(enable);
		// Queries the key position right after enabling, so KeyPosition is correct before the
		// first status event arrives.
		if(enable)
			initStatus();
	}

  	/**
 	* Keylock device check wait mechanism.
 	* Calls checkCurrentStatus() method until the keylock is in a specific position or expire the time.
            *
            * @param keylockPosition
            * @param millisecondsToWait
 	*/
  	public void waitForKeylockChange(int keylockPosition, int millisecondsToWait) throws JposException
	{
      		KeylockServiceState serviceState = (KeylockServiceState)getDeviceServiceState();
      		// Snapshot taken before waiting; LOCK_KP_ANY is satisfied by any position that differs
      		// from this value.
      		int currKeyPos = serviceState.getKeyPosition();

		// A zero wait only checks the cached position without querying the device, and LOCK_KP_ANY
		// always succeeds here.
		if (millisecondsToWait == 0)
		{
			if (keylockPosition != KeylockConst.LOCK_KP_ANY && keylockPosition != currKeyPos)
				throw new JposException(JposConst.JPOS_E_TIMEOUT);
		}
		else
		{
			if (keylockPosition == currKeyPos)
			{
				return;
			}
			// An endless wait sleeps until a status event notifies the lock or the polling interval
			// passes, and then queries the device again.
			if (millisecondsToWait == JposConst.JPOS_FOREVER)
			{
				while (true)
				{
					synchronized (posmKbdStatusChangeLock)
					{
						try 
						{
							posmKbdStatusChangeLock.wait(getDefaultWaitForKeylockChangePollingWait());
						} 
						catch (InterruptedException e) 
						{
							throw new JposException(JposConst.JPOS_E_FAILURE, "Wait interrupted");
						}
					}
					
					try
					{
						checkCurrentStatus();
						
						if (keylockPosition == KeylockConst.LOCK_KP_ANY)
						{
							if (serviceState.getKeyPosition() != currKeyPos)
							{
								return;
							}
						}
						else
						{
							if (serviceState.getKeyPosition() == keylockPosition)
							{
								return;
							}
						}
					}
					catch (JposException je)
					{
						// Only an offline device ends the wait; any other query failure is ignored
						// and the wait continues.
						if(je.getErrorCode() == JposConst.JPOS_E_OFFLINE) 
							throw(je);
					}									
				}
			}
			else
			{
				// The flag is cleared before the timer starts, so an expiry left over from an
				// earlier call cannot end this wait at once.
				timerExpired = false;
				getTimer().setTime(millisecondsToWait);
				getTimer().start();
				
				// The device is polled instead of relying on events alone, in case an event is
				// late or lost. For example, a 1000 ms wait with a 200 ms poll queries about five
				// or six times.
				while (!timerExpired)
				{
					try
					{
						checkCurrentStatus();
						
						if (keylockPosition == KeylockConst.LOCK_KP_ANY)
						{
							if (serviceState.getKeyPosition() != currKeyPos)
							{
								getTimer().reset();
								return;
							}
						}
						else
						{
							if (serviceState.getKeyPosition() == keylockPosition)
							{
								getTimer().reset();
								return;
							}
						}
					}
					catch (JposException je)
					{
						if(je.getErrorCode() == JposConst.JPOS_E_OFFLINE) 
							throw(je);
					}
					
					try 
					{
						// The interval comes from an overridable method, so subclasses can change
						// it; an interrupt just starts the next poll early.
						Thread.currentThread().sleep(getDefaultWaitForKeylockChangePollingWait());
					} 
					catch (InterruptedException e) 
					{
					}
				}

				// Reached only when the timer expired before the requested position was seen.
				throw new JposException(JposConst.JPOS_E_TIMEOUT);
			}
		}
	}

    /**
     * POSS KeyboardStatusChangeListener implementation method.
            */
	void posmKbdStatusChange(short ec, int keyPos)
	{
		KeylockServiceState serviceState = (KeylockServiceState)getDeviceServiceState();
		// Converted even when the device is disabled, so that a waiting thread is still notified
		// below.
		int newPosn = convertToKeylockConst(keyPos);
		// KeyPosition is updated and a StatusUpdateEvent is posted only while the device is
		// enabled.
		if(serviceState.getDeviceEnabled())
		{
			try
			{
				serviceState.setKeyPosition(newPosn);
			}
			catch (JposException je)
			{
			}

         		fireStatusUpdateEvent(newPosn); // updateKeyPosition
      		}
      		
      		synchronized(posmKbdStatusChangeLock)
		{
      			// The waiter is notified whether or not the device is enabled, so an endless wait
      			// re-queries the device on every key event.
      			posmKbdStatusChangeLock.notify();
      		}
	}
	
	private void fireStatusUpdateEvent(int data)
	{				
		try
		{
			StatusUpdateEvent se = new StatusUpdateEvent(
				getDeviceServiceAbstraction().getEventSource(),
				data);
			// If posting fails, the event is dropped without telling the caller.
			getDeviceServiceAbstraction().getEventQueueManager().postEvent(se);
		}
		catch (JposException je)
		{
		}
	}

	/**
 	* timer timerExpired callback implementation.
 	*/
	protected Timer getTimer()
	{
        // Created lazily, and one Timer is reused by every timed waitForKeylockChange.
        if (timer == null)
        {
			timer = new Timer(
            	new Timerable()
              	{
                	public void timerExpired()
                	{
                  			POSSKeylockServiceImp.this.timerExpired = true;
                	}
              	});
		}
        
        return timer;
	}

	/**
 	* Query the keylock device status.
 	* Called when the device is enabled.
 	*/
  	protected void initStatus() throws JposException
  	{
  		
  		checkCurrentStatus();
  	}
  	
  	protected void checkCurrentStatus() throws JposException
  	{
		int code = 302;
		// After the ioctl call the key position is read back from args[0], and it must be an
		// Integer.
		PosArg args[] = { new PosArg("keyLock", -1) };
		try
		{
			getPosDevice().ioctl(code, args, args.length);
		}
		catch (PosException pe)
		{
			// Native error 317 becomes JPOS_E_OFFLINE, which waitForKeylockChange treats as fatal;
			// every other native error becomes JPOS_E_FAILURE and is retried while waiting.
			if(pe.getErrorCode() == 317)
				throw new JposException(JposConst.JPOS_E_OFFLINE, pe.getMessage(), pe);
			else
				throw new JposException(JposConst.JPOS_E_FAILURE, pe.getMessage(), pe);
		}
		
		int keyPos = ((Integer)args[0].getValue()).intValue();		
		
      		KeylockServiceState serviceState = (KeylockServiceState)getDeviceServiceState();
  		serviceState.setKeyPosition(convertToKeylockConst(keyPos));
	}

	/**
 	* Convert a native key position value to a jpos value.
 	* 
 	* Note: if this method is overloaded to change the JposEntry property name for the key positions,
 	* then the superclass method returns a different value.
 	* So, this method would have to be overloaded too.
 	* 
 	* @param keyPos The key position returned from the native driver.
 	* @return keyPos The key position in jpos LockKeyPos constants values.
 	* @see jpos.KeylockConst
 	*/
	protected int convertToKeylockConst(int keyPos)
	{			
        // Any native value that is neither mapped nor matched below reports LOCK_KP_NORM.
        int mappedValue = KeylockConst.LOCK_KP_NORM;

      	Integer keyPosInteger = new Integer(keyPos);

      	// A value from the JposEntry or the default mapping takes precedence over the switch
      	// below.
      	if (keylockMapping.containsKey(keyPosInteger))
        {
      			String propertyName = (String)keylockMapping.get(keyPosInteger);
      			mappedValue = convertKeylockMappNameToKeyPos(propertyName);
		} 
        else 
        {
        			// default mapping
           		switch (keyPos)
           		{
           		// Native values 3 and 4 pass through unchanged as jpos values; any other unmapped
           		// value, for example 7, maps to LOCK_KP_NORM.
           		case 3: 
           		case 4: 
					mappedValue = keyPos;
					break;
				default:
				      	mappedValue = KeylockConst.LOCK_KP_NORM;
					break;
            		}
        }

      	return mappedValue;
	}

	/**
	 * This method returns the default polling wait value in milliseconds used in the
	 * waitForKeylockChange method to check the status of the POS keylock
	 * device, in case the status change event has not been received yet
	 * or has been lost.
	 * This value can be changed as necessary.
	 * This value is set to DEFAULT_WAITFORKEYLOCKCHANGE_POLLING_WAIT (200 milliseconds).
	 * 
	 * @return the polling wait value. (Milliseconds)
	 * 
	 * @see #DEFAULT_WAITFORKEYLOCKCHANGE_POLLING_WAIT 
	 */
	protected int getDefaultWaitForKeylockChangePollingWait()
	{
		// Override this to change the polling interval; it matches
		// DEFAULT_WAITFORKEYLOCKCHANGE_POLLING_WAIT.
		return 200;
	}
	  	
	/**
	 * Creates a default mapping between native keyboard lock values and jpos values.
	 */
  	protected void initDefaultKeylockMapping()
  	{
		keylockMapping.clear();
		
		// With the defaults, native 1 gives SUPR and native 2 gives NORM, while 3 and 4 go through
		// the switch in convertToKeylockConst.
		keylockMapping.put(new Integer(1), LOCK_KP_SUPR_PROP_NAME);
		keylockMapping.put(new Integer(2), LOCK_KP_NORM_PROP_NAME);		
	}

    /**
     * Convert the mapped value of a keylock position constant to its jpos value.
     * 
     * Note: if this method is overloaded to change the JposEntry property name for the key positions,
     * then this method would have to be overloaded too.
     * 
     * @param mapName The mapped value of a keylock position constant.
     * @return keyPos The jpos single keylock constant.
     */
    protected final int convertKeylockMappNameToKeyPos(String mapName)
    {
    		// A name that matches none of the three property names gives LOCK_KP_NORM.
    		int value = KeylockConst.LOCK_KP_NORM;
    		if (mapName.equals(LOCK_KP_LOCK_PROP_NAME))
    		{
    			value = KeylockConst.LOCK_KP_LOCK;
    		}
    		else if (mapName.equals(LOCK_KP_NORM_PROP_NAME))
    		{
    			value = KeylockConst.LOCK_KP_NORM;
    		}
    		else if (mapName.equals(LOCK_KP_SUPR_PROP_NAME))
    		{
    			value = KeylockConst.LOCK_KP_SUPR;
    		}
    		return value;
    }

	  	    
    /**
     * Looks for optional key positions mapping properties from the JposEntry. 
     * If no mapping property exists at all, an exception is thrown.
     */
    protected final void initKeylockMapping() throws JposException
    {				
		// The table is cleared first, so reopening does not keep entries from an earlier
		// JposEntry.
		keylockMapping.clear();
		
		lookForMappingFor(LOCK_KP_LOCK_PROP_NAME);
		lookForMappingFor(LOCK_KP_NORM_PROP_NAME);
		lookForMappingFor(LOCK_KP_SUPR_PROP_NAME);						
		
		// An empty table makes open fall back to initDefaultKeylockMapping.
		if (keylockMapping.size() == 0)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
				"No Keylock mapping specified in the JposEntry");
		}
	}
	
	/**
	 * Looks for a specific keyboard lock mapping property from the JposEntry.
	 * 
	 * @param propertyName the jpos mapping property name.
	 */
	protected final void lookForMappingFor(String propertyName) throws JposException
	{
		JposEntryInfo jpEntry = getDeviceServiceAbstraction().getDeviceServiceState().getJposEntryInfo();
		if (jpEntry.hasPropertyWithName(propertyName))
		{
			Object prop = jpEntry.getPropertyValue(propertyName);
			// Only an exact java.lang.Integer value is accepted, and the Class object is looked up
			// once and cached in integerClass.
			if (prop.getClass() == (integerClass != null ? integerClass : (integerClass = loadClassForName("java.lang.Integer"))))
			{
				// The native value is the key, so if two properties name the same native value,
				// the one looked up later (in the order LOCK, NORM, SUPR) wins.
				keylockMapping.put(prop, propertyName);
			}
			else
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
					"Incorrect Keylock mapping in the JposEntry");
			}
		}			
	}
    
    /**
     * Gets the mapping between native keyboard lock values and jpos values
     * 
     * @return hashtable with the keylock mapping
     */
    protected final Hashtable getKeylockMapping()
    { 
    		// This returns the live table, so changes made by callers affect conversion directly.
    		return keylockMapping; 
    }	  	
    
  	static Class integerClass = null;
 
    static Class loadClassForName(String className)
    {
    		try 
    		{
    		    return Class.forName(className);
    		}
    		catch (ClassNotFoundException e)
    		{
    		    // A missing class is reported as an Error, not a checked exception.
    		    throw new NoClassDefFoundError(e.getMessage());
    		}
    } 
    
}
