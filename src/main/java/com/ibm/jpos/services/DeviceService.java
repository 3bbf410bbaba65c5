package com.ibm.jpos.services;

import com.ibm.jpos.util.Timer;
import com.ibm.jpos.util.Timerable;
import com.ibm.jutil.Util;
import com.ibm.jutil.tracing.Tracer;
import com.ibm.jutil.tracing.TracerFactory;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.services.BaseService;
import jpos.services.EventCallbacks;

import java.util.concurrent.atomic.AtomicBoolean;

/*
 *	The com.ibm.jpos.services.DeviceService class abstracts the capabilities of a POS Device and defines the interface to the Java POS Control.
 */

public abstract class DeviceService implements 
	BaseService,
	DeviceServiceAbstraction {

	/**
	 * Never assigned in this class; subclasses supply it through setDeviceServiceState before any
	 * property or method is used.
	 */
	private DeviceServiceState deviceServiceState = null;
	private EventQueueManager eventQueueManager = null;
	private EventCallbacks eventCallbacks = null;
	private DeviceServiceImp deviceServiceImp = null;
	/**
	 * Public, since every trace call checks isOn() before building its message.
	 */
	public Tracer tracer = TracerFactory.getInstance().createTracer("System", "DeviceService");
	private static long timestmp = -1;

    /**
     * Pause between claim attempts, in milliseconds.
     */
    public static final int CLAIM_POLLING_TIMEOUT = 200;		// 200ms
	public static final String 
		DEFAULT_DEVICESERVICE_DEVCAT = "com.ibm.jpos.services.DeviceService";

	/**
	 * Construct a DeviceService object
	 *
	 * @param deviceServiceImp  An object that has access the physical device
	 */

	public DeviceService(DeviceServiceImp deviceServiceImp) {
		this.deviceServiceImp = deviceServiceImp;			
	}
	

	/**
	 * getCapPowerReporting 
	 *	PropertyName:       CapPowerReporting
	 *	Access:             read-only
	 *	Description:        Value indicating the power reporting capabilities of this device.
	 *	Values:	            JPOS_PR_NONE            The device cannot detect or report power conditions.
	 *                      JPOS_PR_STANDARD        The device can detect and report power conditions.
	 *                      JPOS_PR_ADVANCED        The device can provide advanced power reporting.
	 *	Data Type:          int                     Value
	 *
	 */
	
	public int getCapPowerReporting() throws JposException {
	    	DeviceServiceState d = getDeviceServiceState();
    		synchronized (d) {
    			d.isOpen();
    			if(tracer.isOn()){
    				enhTrace(this.getClass().getName(),getinstanceID(),gettimeStamp()-getFsttmStamp(),"getCapPowerReporting,"+d.getCapPowerReporting());
    			}
    			return d.getCapPowerReporting();
    		}
	}


	/**
	 * getPowerNotify PropertyName
	 *	  Access:             read-write
	 *	  Description:        This property is used to signal whether this device should report power conditions to the application in real time. 
	 *          An application can determine what types of asynchronous events the device will detect and report by reading the
	 *          [specific]CapPowerReporting property.
	 *	Values:	            JPOS_PN_DISABLED        The device should not report power conditions.
	 *                      JPOS_PN_ENABLED         The device should report power conditions. This property cannot be set if the
	 *                                              [CapPowerReporting] property has a value of JPOS_PR_NONE or while the device is enabled.
	 *	Data Type:          int                     Value
	 *
	 */
	public int getPowerNotify() throws JposException {
	    	DeviceServiceState d = getDeviceServiceState();
    		synchronized (d) {
    			d.isOpen();
    			if(tracer.isOn()){
    				enhTrace(this.getClass().getName(),getinstanceID(),gettimeStamp()-getFsttmStamp(),"getPowerNotify,"+d.getPowerNotify());
    			}
    			return d.getPowerNotify();
    		}
	}

	public void setPowerNotify(int powerNotify) throws JposException {
    		if(tracer.isOn()){
    			enhTrace(this.getClass().getName(),getinstanceID(),gettimeStamp()-getFsttmStamp(),"setPowerNotify,"+powerNotify);
    		}
	    	DeviceServiceState d = getDeviceServiceState();
    		d.isOpen();
    		// Rejected while enabled, and also when the device cannot report power, even if the
    		// value would not change.
    		if (d.getDeviceEnabled() == true)
    			throw new JposException(JposConst.JPOS_E_ILLEGAL);
    		if (d.getCapPowerReporting() == JposConst.JPOS_PR_NONE) 
    			throw new JposException(JposConst.JPOS_E_ILLEGAL);
    		// The state is changed only after the imp accepts the value.
    		getDeviceServiceImp().setPowerNotify(powerNotify);
    		d.setPowerNotify(powerNotify);
	}

	/**
	 * getPowerState
	 * PropertyName
	 *	Access:             read-only
	 *	Description:        The current read-only property indicating the power state of an input or output device.
	 *	Data Type          int
	 * 
	 */
	public int getPowerState() throws JposException{
	    	DeviceServiceState d = getDeviceServiceState();
    		synchronized (d) {
    			d.isOpen();
    			if(tracer.isOn()){
    				enhTrace(this.getClass().getName(),getinstanceID(),gettimeStamp()-getFsttmStamp(),"getPowerState,"+d.getPowerState());
    			}
    			return d.getPowerState();
    		}
	}
	
	/**
	 * getCheckHealthText
	 * PropertyName
	 *	Access:             read-only
	 * 	Description:        Text summarizing the results of the most recent health check.
	 *	Values:	            String
	 *	Data Type:          java.lang.String
	 * 
	 */
	public String getCheckHealthText() throws JposException{
	    	DeviceServiceState d = getDeviceServiceState();
    		synchronized (d) {
    			d.isOpen();
    			if(tracer.isOn()){
    				enhTrace(this.getClass().getName(),getinstanceID(),gettimeStamp()-getFsttmStamp(),"getCheckHealthText,"+d.getCheckHealthText());
    			}
    			return d.getCheckHealthText();
    		}
	}
	
	/**
	 * getClaimed
	 * PropertyName
	 *	Access:             read-only
	 *	Description:        Value indicating if this [DeviceService] instance has claimed the device. An application
	 *          will claim a device before accessing it.
	 *	Data Type:          boolean
	 * 
	 */
	public boolean getClaimed() throws JposException{
	    	DeviceServiceState d = getDeviceServiceState();
    		synchronized (d) {
    			d.isOpen();
    			if(tracer.isOn()){
    				enhTrace(this.getClass().getName(),getinstanceID(),gettimeStamp()-getFsttmStamp(),"getClaimed,"+d.getClaimed());
    			}
    			return d.getClaimed();
    		}
	}
	
	/**
	 * getDeviceEnabled / setDeviceEnabled
	 * PropertyName
	 *	Access:             read-write
	 *	Description:        Value that determines if the device is ready to send and receive data. 
	 *  An application can turn the device on and off while it still claims the device.
	 *	Data Type:          boolean
	 *
	 */
	public boolean getDeviceEnabled() throws JposException{
	    	DeviceServiceState d = getDeviceServiceState();
    		synchronized (d) {
    			d.isOpen();
    			if(tracer.isOn()){
    				enhTrace(this.getClass().getName(),getinstanceID(),gettimeStamp()-getFsttmStamp(),"getDeviceEnabled,"+d.getDeviceEnabled());
    			}
    			return d.getDeviceEnabled();
    		}
	}
	public synchronized void setDeviceEnabled(boolean deviceEnabled) throws JposException {
    		if(tracer.isOn()){
    			enhTrace(this.getClass().getName(),getinstanceID(),gettimeStamp()-getFsttmStamp(),"setDeviceEnabled,"+deviceEnabled);
		}
    		DeviceServiceState d = getDeviceServiceState();
    		d.isOpenClaim();
    		
    		// The device must be online only to enable it; disabling works while offline.
    		if (deviceEnabled == true) {
    			checkOnline();
    		}
    		 
    	    	// The imp is updated first, so the state keeps its old value if the imp throws.
    	    	getDeviceServiceImp().setDeviceEnabled(deviceEnabled);
    	    	d.setDeviceEnabled(deviceEnabled);
	}
	
	/**
	 * getDeviceServiceDescription
	 * PropertyName
	 *	Access:             read-only
	 * Description:         The service description of a [DeviceService] instance. This property is set to a textual description of the instance.
	 *	Values:	            java-language string.
	 *	Data Type:          java.lang.String
	 * 
	 */
	public String getDeviceServiceDescription() throws JposException {
	    	DeviceServiceState d = getDeviceServiceState();
    		synchronized (d) {
    			d.isOpen();
    			if(tracer.isOn()){
    				enhTrace(this.getClass().getName(),getinstanceID(),gettimeStamp()-getFsttmStamp(),"getDeviceServiceDescription,"+d.getDeviceServiceDescription());
    			}
    			return d.getDeviceServiceDescription();
    		}
	}

	/**
	 * getDeviceServiceVersion
	 * PropertyName
	 *	Access:             read-only
	 *	Description:        The property indicates the [DeviceService] version number. 
	 *	Data Type:          int
	 * 
	 */
	public int getDeviceServiceVersion() throws JposException {
	    	// Unlike the other getters there is no isOpen check, so this is readable before open
	    	// and after close.
	    	DeviceServiceState d = getDeviceServiceState();
    		synchronized (d) {
    			if(tracer.isOn()){
    				enhTrace(this.getClass().getName(),getinstanceID(),gettimeStamp()-getFsttmStamp(),"getDeviceServiceVersion,"+d.getDeviceServiceVersion());
    			}
    			return d.getDeviceServiceVersion();
    		}
	}

	/**
	 * No open check, so this reports the state also when closed.
	 */
	public int getState() throws JposException {
	    	if(tracer.isOn()){
    			enhTrace(this.getClass().getName(),getinstanceID(),gettimeStamp()-getFsttmStamp(),"getState,"+getDeviceServiceState().getState());
    		}
	    	return getDeviceServiceState().getState();
	}
	
	/**
	 * getFreezeEvents	
	 * PropertyName
	 *	Access:             read-write
	 *      Description:        This property is used to block the delivery of events. An application may wish to set this property while it performs some activity that, if allowed to be interrupted, would lead to a state of confusion.
	 *	Values:	            TRUE    No events will be delivered unless this property is set to FALSE.
     *                          FALSE   Events will be delivered as they occur.
	 *	Data Type:          boolean                     Value
	 *
	 */
	public boolean getFreezeEvents() throws JposException {
	    	DeviceServiceState d = getDeviceServiceState();
    		synchronized (d) {
    			d.isOpen();
    			if(tracer.isOn()){
    				enhTrace(this.getClass().getName(),getinstanceID(),gettimeStamp()-getFsttmStamp(),"getFreezeEvents,"+d.getFreezeEvents());
    			}
    			return d.getFreezeEvents();
    		}
	}
	public synchronized void setFreezeEvents(boolean freezeEvents) throws JposException {
    		if(tracer.isOn()){
    			enhTrace(this.getClass().getName(),getinstanceID(),gettimeStamp()-getFsttmStamp(),"setFreezeEvents,"+freezeEvents);
		}
    		DeviceServiceState d = getDeviceServiceState();
    		d.isOpen();
    		
    		// don't throw an exception if blocking fact is not changed
    		if (d.getFreezeEvents() == freezeEvents) 
    			return;
    		
    	    	// Imp, queue manager, then state; a throw from an earlier step leaves the later
    	    	// ones unchanged.
    	    	getDeviceServiceImp().setFreezeEvents(freezeEvents);
    	    	getEventQueueManager().setFreezeEvents(freezeEvents);
    	    	d.setFreezeEvents(freezeEvents);
	}
	
	/**
	 * getPhysicalDeviceDescription
	 * PropertyName
	 *	Access:             read-only
	 * Description:         A description of the device hardware. This property is set to a textual description of the device supplied by the [DeviceService]
     *                      object developer.
	 *	Data Type:          java.lang.String
	 * 
	 */
	public String getPhysicalDeviceDescription() throws JposException {
	    	DeviceServiceState d = getDeviceServiceState();
    		synchronized (d) {
    			d.isOpen();
    			if(tracer.isOn()){
    				enhTrace(this.getClass().getName(),getinstanceID(),gettimeStamp()-getFsttmStamp(),"getPhysicalDeviceDescription,"+ d.getPhysicalDeviceDescription());
    			}
    			return d.getPhysicalDeviceDescription();
    		}
    	}

	/**
	 * getPhysicalDeviceName
	 * PropertyName
	 *	Access:             read-only
	 * Description:         A name representing the device hardware. This property is set to a textual description of the physical
     *                      device, for example "the Acme (tm) XYZ Machine".
	 *	Data Type:          java.lang.String
	 * 
	 */
	public String getPhysicalDeviceName() throws JposException {
	    	DeviceServiceState d = getDeviceServiceState();
    		synchronized (d) {
    			d.isOpen();
    			if(tracer.isOn()){
    				enhTrace(this.getClass().getName(),getinstanceID(),gettimeStamp()-getFsttmStamp(),"getPhysicalDeviceName,"+ d.getPhysicalDeviceName());
    			}
    			return d.getPhysicalDeviceName();
    		}
	}
	/**
	 * claim
	 * The [claim()] method requests that the underlying service instance obtain ownership of the device for exclusive use. 
     * 
     * The time-out parameter indicates how many milliseconds to wait while attempting to gain exclusive use of the device. A 
     * value of 0 means that the underlying service instance will attempt to gain exclusive use of the device and if it is not 
     * successful will return immediately. A positive value indicates the number of milliseconds that will be tried before 
     * returning. A value of -1 means to wait forever.
     * 
     * If the device is offline, a JposException with JPOS_E_OFFLINE is thrown. If the device could not be claimed
     * within the time-out, a JposException with JPOS_E_TIMEOUT is thrown.
	 * 
	 */
	public synchronized void claim(int timeout) throws JposException {
    		if(tracer.isOn()){
    			enhTrace(this.getClass().getName(),getinstanceID(),gettimeStamp()-getFsttmStamp(),"claim,"+timeout);
    		}
		DeviceServiceState d = getDeviceServiceState();
		d.isOpen();
		checkTimeoutArg(timeout);
	        checkOnline();
        	
        	// already claimed
        	if (d.getClaimed())	return;

        	// claim physical device
        	Exception e = null;
        	// The first attempt runs only when no registered service holds the claim. Otherwise it
        	// is skipped, and e stays null until a retry fails.
        	try {
                if (getClaimedService() == null) {
			getDeviceServiceImp().claim(timeout);
        		d.setClaimed(true);	
        		return;
		}
        		} catch (JposException _e) {
        			// OFFLINE always ends claim() at once, in every attempt below as well. Any
        			// other failure is kept only as the cause of a later JPOS_E_TIMEOUT.
        			if (_e.getErrorCode() == JposConst.JPOS_E_OFFLINE) throw _e;
        			else e = _e;
        		}
        		
        		// return failure immediatly
        		if (timeout == 0) 
        			throw new JposException(JposConst.JPOS_E_TIMEOUT, String.valueOf(JposConst.JPOS_E_TIMEOUT), e);

        		// return or report failure with timeout
        		if (timeout == -1) {
        			// wait forever
                    while (true) {
        						try {
        							getDeviceServiceImp().claim(timeout);
        		        			d.setClaimed(true);
        						} catch (JposException _e) {
        							if (_e.getErrorCode() == JposConst.JPOS_E_OFFLINE) throw _e;
        							else e = _e;
        						} catch (Exception _e) {
        							e = _e;
        						}
        		        		
        		        		if (d.getClaimed())	
        		        			return; 

        		        		try { Thread.currentThread().sleep(getClaimPollingWait());} catch (InterruptedException Exception) {
        		        			Thread.currentThread().interrupt();
        		        			throw new JposException(JposConst.JPOS_E_TIMEOUT, String.valueOf(JposConst.JPOS_E_TIMEOUT), e);
        		        		}
        			}
        		} else {
        			// wait for timeout milliseconds
        			final AtomicBoolean expired = new AtomicBoolean(false);
        			// The timer only raises a flag, and the loop tests it between attempts. Each
        			// attempt also gets the full timeout, so a timeout of 1000 with 200 ms polls
        			// gives about five attempts plus the time spent inside each imp claim.
        			Timer timer = new Timer(new Timerable() {
						public void timerExpired() {
        		        			expired.set(true);
        		        			}});
        			timer.setTime(timeout);
        			timer.start();
        			while (!expired.get()) {
        				try {
        					getDeviceServiceImp().claim(timeout);
        		        	d.setClaimed(true);
        				} catch (JposException _e) {
        					if (_e.getErrorCode() == JposConst.JPOS_E_OFFLINE) throw _e;
        					else e = _e;
        				} catch (Exception _e) {
        					e = _e;
        				}
        				if (d.getClaimed())	
        					return; 

        				try { Thread.currentThread().sleep(getClaimPollingWait());} catch (InterruptedException Exception) { ; }
        			}
        			// Reached only after the flag is set with no successful claim, so the last
        			// non-offline failure becomes the cause.
        			if (expired.get() && d.getClaimed() == false)
        				throw new JposException(JposConst.JPOS_E_TIMEOUT, String.valueOf(JposConst.JPOS_E_TIMEOUT), e);
        		}
	}


	/**
	 * open
	 * The open() method enables access to the underlying DeviceService instance. After a successful completion of this method  
     * the [State] property is JPOS_S_IDLE and the [DeviceService] instance is registered as opened.
	 * 
	 */
	public synchronized void open(String logicalName, EventCallbacks eventCallbacks) throws JposException {
    		if(tracer.isOn()){
    			enhTrace(this.getClass().getName(),getinstanceID(),gettimeStamp()-getFsttmStamp(),"open,"+logicalName);
    		}
    		// Set the reference to this instance in the [DeviceServiceState] class
    		getDeviceServiceState().setDeviceService(this);
    		getDeviceServiceState().initProperties();
    		
		this.eventCallbacks = eventCallbacks;
    		
    		// Creation of the EventQueueManager
    		this.eventQueueManager = new EventQueueManager(eventCallbacks, newEventProcessing(), getinstanceID());
    		
    		// An input service's queue starts with the state's DataEventEnabled value; output
    		// services always let data events through.
    		if (this instanceof InputDeviceService ) {
    			getEventQueueManager().setDataEventEnabled(((InputDeviceServiceState) getDeviceServiceState()).getDataEventEnabled());
    		} else if (this instanceof OutputDeviceService ) {
    			getEventQueueManager().setDataEventEnabled(true);
    		} 
		
		// Open the physical deviceservice; if it fails, the event thread is ended again
    		try {
    			getDeviceServiceImp().open(logicalName, eventCallbacks);
    		} catch (JposException e) {
    			this.eventQueueManager.terminate();
    			this.eventQueueManager = null;
    			throw e;
    		}
    		
    		// set the state of the device to JPOS_S_IDLE
    		getDeviceServiceState().setState(JposConst.JPOS_S_IDLE);
    		
    		// Register Opened DeviceService
    		ServiceRegistry.getInstance().addDeviceService(getDeviceServiceState().getServiceKey(),this);
	}

	/**
	 * close
	 * The close() method disables access to the underlying DeviceService instance. A claimed device is disabled and
     * released first. After a successful completion, the [State] property is set to JPOS_S_CLOSED.
	 * 
	 */
	
	public synchronized void close() throws JposException {
	    	if(tracer.isOn()){
    			enhTrace(this.getClass().getName(),getinstanceID(),gettimeStamp()-getFsttmStamp(),"close");
		}
    		DeviceServiceState d = getDeviceServiceState();
    		d.isOpen(); 
    		// An enabled device is disabled before release(), which subclasses implement.
    		if (getClaimed()) {
    			
    			// disable service
    			if (getDeviceEnabled()) setDeviceEnabled(false);
    			
    			release();
    		}
            getDeviceServiceImp().close();
            this.eventCallbacks = null;
            // Callbacks and queue manager are cleared before the state turns CLOSED, so
            // getEventSource and getEventQueueManager then throw JPOS_E_CLOSED.
            this.eventQueueManager.terminate();
    		this.eventQueueManager = null;
    		d.setState(JposConst.JPOS_S_CLOSED);
    		// deregister closed DeviceService
    		ServiceRegistry.getInstance().removeDeviceService(d.getServiceKey(),this);
	}

    
    
	/**
	 * checkHealth
	 * The checkHealth() method tests the device. The device must be open, claimed and enabled.
     * 
     * The level of the health check is set by the level parameter.  This parameter has three possible values:
     * 
     *	 JPOS_CH_INTERNAL   This is an internal test, in which the device itself is queried as to its health state.
     *	 JPOS_CH_EXTERNAL   This is an external test.
     *	 JPOS_CH_INTERACTIVE This is an interactive test.
     *
     * Any other value results in a JposException with JPOS_E_ILLEGAL.
	 * 
	 */
	public synchronized void checkHealth(int level) throws JposException {
                
    		if(tracer.isOn()){
    			enhTrace(this.getClass().getName(),getinstanceID(),gettimeStamp()-getFsttmStamp(),"checkHealth,"+level);
                }
    		DeviceServiceState d = getDeviceServiceState();
    		// Open, claimed and enabled are checked before the level, so a bad level on a disabled
    		// device reports that state error first.
    		d.isOpenClaimEnable(); 
    		checkCheckHealthArg(level);
    	        
    		getDeviceServiceImp().checkHealth(level); 
	}
	
   /**
     * directIO
     *
     * The directIO() method provides the ability to directly access a device by using 
     * an externally defined command interface. The method is used to access advanced 
     * or device-specific functionality without having to define a class-specific method 
     * in the base JavaPOS specification.
     * 
     */

	public synchronized void directIO(int directIOCMD, int[] directIOData, Object directIOObject)  throws JposException {
		
		// Non-null data is traced in hex form; null is traced as text.
		if(tracer.isOn()){
			if( directIOData != null ){
			   enhTrace(this.getClass().getName(),getinstanceID(),gettimeStamp()-getFsttmStamp(),"directIO,"+directIOCMD+","+Util.toFormatedHexString(directIOData)+","+directIOObject);
		        } else {
			   enhTrace(this.getClass().getName(),getinstanceID(),gettimeStamp()-getFsttmStamp(),"directIO,"+directIOCMD+","+directIOData+","+directIOObject);
			}
		}
		DeviceServiceState d = getDeviceServiceState();
		// Only an open device is required; directIO needs no claim or enable.
		d.isOpen();
	
		getDeviceServiceImp().directIO(directIOCMD,directIOData,directIOObject);
	}

	/**
	 * release
	 * Releases the claimed device. Implemented by the device class specific subclasses.
	 * 
	 */
	public abstract void release() throws JposException;
	
        /**
         * Indicates whether the physical device is connected and available for
         * operation, as reported by the DeviceServiceImp.
         */
        protected boolean isOnline() {
                // A service with no imp counts as offline, so claim and enabling fail with
                // JPOS_E_OFFLINE.
                return ((null == getDeviceServiceImp()) ? false :getDeviceServiceImp().isOnline());
        }
        
        protected void checkOnline() throws JposException {
                if (! isOnline()) {
                        throw new JposException(JposConst.JPOS_E_OFFLINE);
                }
        }


	/**
	 * releaseSharable
	 * Releases a shared claim on the device.
         *
         * Rules
         *  [Claimed] must equal TRUE or a JposException with JPOS_E_ILLEGAL is thrown.
         *
         * A successful completion of this method results in [Claimed] being FALSE.
	 * 
	 */

	protected synchronized void releaseSharable() throws JposException {
	    	if(tracer.isOn()){
                	enhTrace(this.getClass().getName(),getinstanceID(),gettimeStamp()-getFsttmStamp(),"releaseSharable");
	    	}
    		DeviceServiceState d = getDeviceServiceState();
    		d.isOpen();
    		
    		// Unlike releaseExclusive, this leaves the enabled state, the queued events and any
    		// ERROR state as they are.
    		if (d.getClaimed() == false)
    			throw new JposException(JposConst.JPOS_E_ILLEGAL);
    		    	
    		// physical disable 	    	
   	    	getDeviceServiceImp().release();	
    		
		// update virtual disable 
		d.setClaimed(false);
	}
	
	/**
	 * releaseExclusive
	 * Releases an exclusive claim on the device.
         *
         * Rules
         *  [Claimed] must equal TRUE or a JposException with JPOS_E_ILLEGAL is thrown.
         *  An enabled device is disabled first.
         *
         * A successful completion of this method results in [Claimed] being FALSE, all pending events
         * removed and an error state reset to JPOS_S_IDLE.
	 * 
	 */

	protected synchronized void releaseExclusive() throws JposException {
	    	if(tracer.isOn()){
                	enhTrace(this.getClass().getName(),getinstanceID(),gettimeStamp()-getFsttmStamp(),"releaseExclusive");
	    	}
    		DeviceServiceState d = getDeviceServiceState();
    		d.isOpen();
    		
    		if (d.getClaimed() == false) throw new JposException(JposConst.JPOS_E_ILLEGAL);
 
 		// Disabling comes before the physical release, and the claim flag is cleared only after
 		// the imp release succeeds.
 		if (getDeviceEnabled()) setDeviceEnabled(false);   		    	
    		
    		// physical disable 	    	
   	    	getDeviceServiceImp().release();	
    		
		// update virtual disable 
		d.setClaimed(false);
		
		// remove any pending event
		getEventQueueManager().removeAllEvents();
		
		// set to idle
		if (d.getState() == JposConst.JPOS_S_ERROR)
         		d.setState(JposConst.JPOS_S_IDLE);
           		
           	if (this instanceof InputDeviceService)
           	    ((InputDeviceServiceState) d).setDataCount(0);

	}
	
	/**
	 * getDeviceCategory
	 * Returns the default device category of this service.
	 * 
	 */
        public String getDeviceCategory() {
          return DEFAULT_DEVICESERVICE_DEVCAT;
        }
        
        synchronized DeviceServiceImp getDeviceServiceImp() {
           return deviceServiceImp;
        }
        
	protected synchronized void setDeviceServiceImp(DeviceServiceImp deviceServiceImp) {
                this.deviceServiceImp = deviceServiceImp;
        }
        
	public DeviceServiceState getDeviceServiceState() {
            return deviceServiceState;
        }
    
	protected synchronized void setDeviceServiceState(DeviceServiceState deviceServiceState) {
                this.deviceServiceState = deviceServiceState;
        }
	
	/**
	 * newEventProcessing
	 */
	protected EventProcessing newEventProcessing() {
		return new DefaultEventProcessing();
	}
	
	/**
	 * getEventQueueManager()
	 */
	public EventQueueManager getEventQueueManager() throws JposException {
	    	// Null before open() and after close().
	    	if (eventQueueManager == null)
	    		throw new JposException(JposConst.JPOS_E_CLOSED);
		return eventQueueManager;
	}
	
	public Object getEventSource() throws JposException {
	    	// Null before open() and after close().
	    	if (eventCallbacks == null)
	    		throw new JposException(JposConst.JPOS_E_CLOSED);
		return eventCallbacks.getEventSource();
	}
	/**
	 * Simple Check
	 */
	protected void checkZeroArg(int Value) throws JposException {
		if(Value == 0)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	protected void checkNullArg(Object Value) throws JposException {
		if(Value == null)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	protected void checkNegativeArg(int Value) throws JposException {
		if(Value < 0)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	protected void checkTimeoutArg(int Value) throws JposException {
		// Minus one is allowed as "wait forever"; minus two and below are illegal.
		if(Value < -1)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	protected void checkIntArrayArg(int[] Value) throws JposException {
		// Both null and a zero-length array are illegal.
		if((Value == null) || (Value.length < 1))
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	
        protected void checkCheckHealthArg(int Value) throws JposException {
            // Only the three health check levels pass; any other value is illegal.
            switch (Value) {
                case JposConst.JPOS_CH_INTERNAL:
                case JposConst.JPOS_CH_EXTERNAL:
                case JposConst.JPOS_CH_INTERACTIVE:
                    break;
                default:
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
        }
	    
	/**
	 * checkClaimedService
	 */
	protected void checkClaimedService() throws JposException {
    		DeviceServiceState d = getDeviceServiceState();
    		DeviceService svc;
		// Passes when nobody holds the claim or when this instance holds it.
		if((svc = ServiceRegistry.getInstance().getClaimedService(d.getServiceKey())) != null){
			if(svc != this )
			    throw new JposException(JposConst.JPOS_E_CLAIMED);
		}
	}

	/**
	 * getClaimedService
	 */
	protected DeviceService getClaimedService() {
		return ServiceRegistry.getInstance().getClaimedService(getDeviceServiceState().getServiceKey());
	}

	
	/**
	 * getClaimPollingWait
	 */
	protected int getClaimPollingWait() {
	    	// Subclasses may override this to change the retry gap of claim(); it is 200 ms by
	    	// default.
	    	return CLAIM_POLLING_TIMEOUT;
	}
	
	/**
	 * deleteInstance
	 */
	public synchronized void deleteInstance() throws JposException {
		// The imp is deleted before the state is marked zombified.
		getDeviceServiceImp().deleteImp();
		getDeviceServiceState().setZombified(true);
	}
	
	/**
	 * preEventProcessing
	 */
	protected void preEventProcessing(ErrorEvent event) {
	}


	/**
	 * postEventProcessing
	 */
	protected void postEventProcessing(ErrorEvent event) {
	    	try {
	    	        DeviceServiceState d = getDeviceServiceState();
	    	        
	    		// An input-locus error returns to IDLE here even before the response is looked at.
	    		if (event.getErrorLocus() == JposConst.JPOS_EL_INPUT) {
	                    synchronized (d) {
                                d.setState(JposConst.JPOS_S_IDLE);
                            }
                        }
	    		
	    		// CLEAR drops all queued error events, plus queued data events and the data count
	    		// for input services, then returns to IDLE. CONTINUEINPUT leaves the service in
	    		// ERROR.
	    		if (event.getErrorResponse() == JposConst.JPOS_ER_CLEAR) {
	    		    	getEventQueueManager().removeAllErrorEvent();
		    		if (this instanceof InputDeviceService) {
		    			getEventQueueManager().removeAllDataEvent();
		    		    	((InputDeviceServiceState) d).setDataCount(0);
	    		        }
	    		    	
                                synchronized (d) {
                                    // set state back to IDLE 
                                    d.setState(JposConst.JPOS_S_IDLE);
                                }
	    		    	
	    		    	
	    		} else if (event.getErrorResponse() == JposConst.JPOS_ER_CONTINUEINPUT) {
                            synchronized (d) {
                                d.setState(JposConst.JPOS_S_ERROR);
                            }
	    		}

             } catch (JposException e) {
		        e.printStackTrace();
                }
	}

	/**
	 * preEventProcessing(DataEvent).
	 * The processing before an inputevent from JPOS CCO reached the JPOS CCO of 
         * concrete device. 
	 */

	protected synchronized void preEventProcessing(DataEvent event) {
		if (this instanceof InputDeviceService) {
                      try {
		        InputDeviceServiceState d = (InputDeviceServiceState) getDeviceServiceState();

                      ((InputDeviceService) this).setDataEventEnabled(false);

                       // The count never goes below zero, even if events are delivered without a
                       // matching newDataEventPosted.
                       synchronized (d) {
                       if (d.getDataCount() > 0)
                            d.setDataCount(d.getDataCount()-1);
                       }
                             
                    } catch (JposException e) {
		        e.printStackTrace();
                    }
		}
	}

	/**
	 * postEventProcessing(DataEvent). 
         * The processing after the inputevent from concrete device to JPOS CCO
	 */
	protected synchronized void postEventProcessing(DataEvent event) { 
             
        }

	/**
	 * newDataEventPosted
	 */
	protected void newDataEventPosted() {
		if (this instanceof InputDeviceService) {
		    // this has to be an inputdeviceservice for increment counter
		    InputDeviceServiceState d = (InputDeviceServiceState) getDeviceServiceState();
		    synchronized (d) { 
			try {
		   	  // The count is changed only while holding the state's lock, which is the same lock
		   	  // the property getters take.
		   	  d.setDataCount(d.getDataCount()+1);
                        } catch (JposException e) {
				e.printStackTrace();
	                }
		    }
	    } 
	}

	/**
	 * newErrorEventPosted
	 */
	protected void newErrorEventPosted(ErrorEvent event) {
		DeviceServiceState d = null;
		try {
			// set device service in error state
			d = getDeviceServiceState();
			
                     // Every posted error event puts the service in ERROR, whatever its locus.
                     // postEventProcessing decides later whether it returns to IDLE.
                     synchronized (d) {
		         d.setState(JposConst.JPOS_S_ERROR);
                    }
		
			if (event.getErrorLocus() == JposConst.JPOS_EL_INPUT) {
			    // Only when data events are still queued, an INPUT_DATA error with CONTINUEINPUT
			    // is put in front of the queue. This makes it delivered ahead of that queued data.
			    if (getEventQueueManager().isEnqueuedDataEvent()) {
				// enqueue an input data errorevent in front of the queue
				ErrorEvent errorEvent = new ErrorEvent(
					event.getSource(), event.getErrorCode(),
					event.getErrorCodeExtended(), JposConst.JPOS_EL_INPUT_DATA,
					JposConst.JPOS_ER_CONTINUEINPUT);
				getEventQueueManager().enqueueInFront(errorEvent);
			    }
			}
		} catch (JposException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 	Default Event Processing
	 * 
	 */
	protected class DefaultEventProcessing implements EventProcessing {
		
		public void preEventProcessing(ErrorEvent event) { DeviceService.this.preEventProcessing(event); }
		public void postEventProcessing(ErrorEvent event) { DeviceService.this.postEventProcessing(event);  }

		public void preEventProcessing(DataEvent event) { DeviceService.this.preEventProcessing(event); }
		public void postEventProcessing(DataEvent event) { DeviceService.this.postEventProcessing(event);  }

		public void newDataEventPosted() { DeviceService.this.newDataEventPosted();  }
		public void newErrorEventPosted(ErrorEvent event) { DeviceService.this.newErrorEventPosted(event);  }
			
	}      
	

	/**
	 * enhTrace
	 * This method allows to print with the JavaJUtil fullfeature tracer
	 * a more suitable output as the tracer.println(ON,String) offer.
	 * The output contains now a time and id stamp. It took in the
	 * attribute:
	 * clazz: is the classname where the printout happens
	 * instanceID: is the instance where the printout happens
	 * timeStamp: is the time where the printout happens
	 * method_args: is the related property and the relating value
	 *
	 */ 
	
	public void enhTrace(String clazz, String instanceID,
		long timeStamp,String method_args){

		// Written at trace level 1 as "class,instanceID,elapsedMillis,method,args".
		tracer.println(1,
			clazz + "," +
			instanceID + "," +
			timeStamp + ","  +
			method_args);
	}

	/**
	 * gettimeStamp
	 */

	public long gettimeStamp(){
		return System.currentTimeMillis();
	}

	/**
	 * getFsttmStamp
	 */
	public static long getFsttmStamp(){
		// Static and set by the first call from any instance, so all trace times across services
		// are milliseconds since that one moment.
		if(timestmp == -1){
			timestmp = System.currentTimeMillis();	
		}
		return timestmp;
	}

	/**
	 * getinstanceID
	 */

	public String getinstanceID(){
		// Keeps the part of toString() from '@' on, '@' included. For example "Svc@1a2b" gives
		// "@1a2b". A toString without '@' makes substring throw.
		return this.toString().substring(this.toString().indexOf("@"),this.toString().length());
	}
	
}
