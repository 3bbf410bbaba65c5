package com.ibm.jpos.services;

import com.ibm.jpos.util.Timer;
import com.ibm.jpos.util.Timerable;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.services.BaseService;
import jpos.services.EventCallbacks;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class adapt DeviceServiceImp to be a BaseService.
 * To implement a JavaPOS Service exported as a Class,
 * one should extend this class, and implement abstract 
 * methods.
 *
 * see {@link DeviceServiceImp DeviceServiceImp}
 */

public abstract class DeviceService implements BaseService, DeviceServiceAbstraction {

	/**
	State of this DeviceService
	*/
	private DeviceServiceState deviceServiceState;
	/**
	EventQueue for this DeviceService
	*/
	private EventQueueManager eventQueueManager;
	/**
	EventCallback for this DeviceService
	*/
	private EventCallbacks eventCallbacks;
	/**
	DeviceServiceImp for this DeviceService
	*/
	private DeviceServiceImp deviceServiceImp;

	/**
	 * <p>This class is the default implementation of the interface {@link EventProcessing EventProcessing}.
	 * You override methods of this interface if you need to do someting specific.<p>
	 * This interface is inner class of {@link DeviceService DeviceService}.
	 * <p><em>See {@link EventProcessing EventProcessing}.</em></p>	 
	 */
	protected class DefaultEventProcessing implements EventProcessing {

		/**
		* This method is called from EventQueueManager before delivering the event to the JavaPOS application.
		* You can override this method to do your special proregssing for this event.
		* @param evnt the sent event
		*/	
		public void preEventProcessing(ErrorEvent evnt) {
			// Each method here only forwards to the matching protected hook of the outer class. A
			// subclass can change event handling by overriding those hooks and keep this object.
			DeviceService.this.preEventProcessing(evnt);

		}

		/**
		* This method is called from EventQueueManager after the event have been delivered to the JavaPOS application.
		* You can override this method to do your special proregssing for this event.
		* @param evnt the sent event
		*/	
		public void postEventProcessing(ErrorEvent evnt) {
			DeviceService.this.postEventProcessing(evnt);

		}

		   public void preEventProcessing(DataEvent evnt) {
			DeviceService.this.preEventProcessing(evnt);

		}

		   public void postEventProcessing(DataEvent evnt) {
			DeviceService.this.postEventProcessing(evnt);

		}

		   public void newDataEventPosted() {
			DeviceService.this.newDataEventPosted();

		}

		   public void newErrorEventPosted(ErrorEvent evnt) {
			DeviceService.this.newErrorEventPosted(evnt);

		}

		DefaultEventProcessing() {
		}

	}

	/**
	* This method creates an instance of the DeviceService.<br>
	* Note: This constructor <b>does not</b> open this DeviceService. To a use this DeviceService,
	* the JavaPOS application must open the device through <tt>BaseService</tt> interface.
	* @param deviceServiceImp the deviceServiceImp
	* @see BaseService
	**/
	public DeviceService(DeviceServiceImp deviceServiceImp) {

		// DeviceServiceState is not initialized here;
		// BaseService#open(String logicalName,EventCallBacks cb) opens this service


		// store DeviceServiceImp
		this.deviceServiceImp = deviceServiceImp;


	}

	/**
	* Returns the CapPowerReporting property.
	* @throws JposException 
	*/

	public int getCapPowerReporting() throws JposException {
		// The result of isOpen is not used; it works by throwing when the service is not open. The
		// open check and the read happen under the same lock, the state object.
		DeviceServiceState dss = getDeviceServiceState();
		synchronized (dss) {
			dss.isOpen();
			return dss.getCapPowerReporting();
		}
	}

	/**
	* Returns the PowerNotify property.
	* see getCapPowerReporting
	**/
	public int getPowerNotify() throws JposException {
		DeviceServiceState dss = getDeviceServiceState();
		synchronized (dss) {
			dss.isOpen();
			return dss.getPowerNotify();
		}
	}

	/**
	* see getCapPowerReporting
	**/
	public void setPowerNotify(int powerNotify) throws JposException {

		// PowerNotify may change only while the device is disabled and CapPowerReporting is not
		// PR_NONE. Otherwise E_ILLEGAL is thrown.
		DeviceServiceState dss = getDeviceServiceState();
		dss.isOpen();

		if (dss.getDeviceEnabled() == true) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}

		if (dss.getCapPowerReporting() == JposConst.JPOS_PR_NONE) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}

		// The implementation goes first, so the stored value changes only after the implementation
		// has accepted it.
		getDeviceServiceImp().setPowerNotify(powerNotify);
		dss.setPowerNotify(powerNotify);
	}


	/**
	* see getCapPowerReporting
	* @throws JposException 
	**/
	public int getPowerState() throws JposException {
		DeviceServiceState dss = getDeviceServiceState();
		synchronized (dss) {
			dss.isOpen();
			return dss.getPowerState();
		}
	}

	/**
	* This property indicates the text representation of the results of the most recently completed CheckHealth method.  
	*/
	public String getCheckHealthText() throws JposException {
		DeviceServiceState dss = getDeviceServiceState();
		synchronized (dss) {
			dss.isOpen();
			return dss.getCheckHealthText();
		}
	}


	/**
	* This property indicates whether or not exclusive use of the device has been claimed. Whenever a 
	* device is released, this property is set to false and the DeviceEnabled property is also set to false.
	* 
	*/
	public boolean getClaimed() throws JposException {
		DeviceServiceState dss = getDeviceServiceState();
		synchronized (dss) {
			dss.isOpen();
			return dss.getClaimed();
		}
	}

	/**
	* This property indicates whether or not the device is enabled.
	* 
	*/
	public boolean getDeviceEnabled() throws JposException {
		DeviceServiceState dss = getDeviceServiceState();
		synchronized (dss) {
			dss.isOpen();
			return dss.getDeviceEnabled();
		}
	}

	/**
	* Enables or disables the device. The device must be open and claimed.
	* 
	*/
	public synchronized void setDeviceEnabled(boolean deviceEnabled) throws JposException {

		//throw if not open or not claimed
		getDeviceServiceState().isOpenClaim();
		// The stored DeviceEnabled changes only if the implementation call returns without
		// throwing.
		getDeviceServiceImp().setDeviceEnabled(deviceEnabled);
		getDeviceServiceState().setDeviceEnabled(deviceEnabled);

	}

	/**
	* Returns the device service description.
	* @return description the description of the device service
	*/
	public String getDeviceServiceDescription() throws JposException {
		DeviceServiceState dss = getDeviceServiceState();
		synchronized (dss) {
			dss.isOpen();
			return dss.getDeviceServiceDescription();
		}
	}

	/**
	* Returns the device service version. No open check is done.
	* @return the device service version
	*/
	public int getDeviceServiceVersion() throws JposException {
		// There is no open check, so this can be read before open. It still needs the state object
		// set through setDeviceServiceState.
		DeviceServiceState dss = getDeviceServiceState();
		synchronized (dss) {
			return dss.getDeviceServiceVersion();
		}
	}

	/**
	* The application can use this property to prevent the device service from firing events. 
	* If the FreezeEvents property is true, events are still queued. 
	* If an event occurs while the FreezeEvents property is true, but is no longer relevant, 
	* the event can be cleared from the queue by setting the DeviceEnabled property to false. 
	* Events that remain in the queue are fired after either the device is enabled or the FreezeEvents property is reset to false.
	* 
	*/
	public boolean getFreezeEvents() throws JposException {
		DeviceServiceState dss = getDeviceServiceState();
		synchronized (dss) {
			dss.isOpen();
			return dss.getFreezeEvents();
		}
	}

	/**
	* see getFreezeEvents
	*/
	public synchronized void setFreezeEvents(boolean freezeEvents) throws JposException {
		// Changes go first to the implementation, then to the queue, then to the state. If the
		// implementation throws, the queue and the state keep the old value. An equal value
		// returns before anything is forwarded.
		DeviceServiceState dss = getDeviceServiceState();

		dss.isOpen();

		// if same value then do nothing
		if (dss.getFreezeEvents() == freezeEvents) {
			return;
		}

		// forward to DeviceServiceImp
		getDeviceServiceImp().setFreezeEvents(freezeEvents);

		// forward to the event queue
		getEventQueueManager().setFreezeEvents(freezeEvents);

		// set
		dss.setFreezeEvents(freezeEvents);

	}

	/**
	* This property contains a user-friendly description of the device, as defined in the service registry or configuration file.
	* 
	*/
	public String getPhysicalDeviceDescription() throws JposException {
		DeviceServiceState dss = getDeviceServiceState();
		synchronized (dss) {
			dss.isOpen();
			return dss.getPhysicalDeviceDescription();
		}
	}

	/**
	* This property contains a unique identifier for the device, as defined in the service registry or configuration file. It is hardware specific.
	* 
	*/
	public String getPhysicalDeviceName() throws JposException {
		DeviceServiceState dss = getDeviceServiceState();
		synchronized (dss) {
			dss.isOpen();
			return dss.getPhysicalDeviceName();
		}
	}


	/**
	* This property indicates the current state of the device. It is updated only when an error occurs.
	* 
	*/
	public int getState() throws JposException {
		// no open check, so this can be read even when closed
		return getDeviceServiceState().getState();
	}

	/**
	* Claims exclusive-use of the device for this program. During this time, only this program can upwardly communicate with that logical device.
	* 
	* @param timeout The timeout argument specifies in milliseconds how long the method waits to claim the requested service. The following values for the timeout argument are possible: 
	* <ul>
	* <li>greater than 0 Time to wait to claim the device in milliseconds.
	* <li>0 The device is checked once. If it is available, it is claimed and the method returns successfully. If it is not available, exception E_TIMEOUT is thrown.
	* <li>(-1) Wait until the device is successfully claimed.
	* </ul>
	*/
	public synchronized void claim(int timeout) throws JposException {

		DeviceServiceState dss = getDeviceServiceState();

		// The checks run in this order: open, timeout range, online, then already claimed. So a
		// holder that claims again while offline still gets E_OFFLINE.
		dss.isOpen();

		//E_ILLEGAL
		checkTimeoutArg(timeout);

		//E_OFFLINE
		checkOnline();

		// previous exclusive claim is in action, so return
		if (dss.getClaimed() == true) {
			// A repeated claim by the current holder succeeds and does nothing.
			return;
		}

		// start effective claim only if no other service are exclusive claimed
		// if other services are exclusive claimed, the can not be claimed during this claim
		// On start, no claimed services exist, so , this is the first case.
		Exception ex = null;

		// The first attempt runs only when the registry holds no claimed service for this key.
		// Otherwise control falls through to the timeout handling without an attempt.
		if (getClaimedService() == null) {

			try {
				getDeviceServiceImp().claim(timeout);
				dss.setClaimed(true);
				// everything went well
				return;

			} catch (JposException e) {
				// device went offline
				if (e.getErrorCode() == JposConst.JPOS_E_OFFLINE) {
					throw e;
				} else {
					// Failures other than E_OFFLINE are kept, so they can become the cause of a
					// later E_TIMEOUT.
					ex = e;
				}
			}
		}

		// when timeout is 0, no more claiming
		// this is the second case
		// this claim is checked only at the first time
		if (timeout == 0) {
			// With timeout 0 there is one attempt at most. The cause is null when another service
			// held the claim and no attempt was made.
			throw new JposException(JposConst.JPOS_E_TIMEOUT, String.valueOf(JposConst.JPOS_E_TIMEOUT), ex);

			// when timeout is -1 (wait to claim device)
			// repeated claim
			// this is the third case
		} else if (timeout == -1) {
			// This loop ends only on a successful claim or on E_OFFLINE. Every other failure is
			// retried after getClaimPollingWait milliseconds.
			while(true) {
				try {
					// needs to wait claim()
					getDeviceServiceImp().claim(timeout);
					dss.setClaimed(true);
					// everything went well
					return;
					// an offline device stops the polling
				} catch (JposException e) {
					if (e.getErrorCode() == JposConst.JPOS_E_OFFLINE) {
						throw e;
					} else {
						ex = e;
					}
				} catch (Exception anotherE) {
					ex = anotherE;
				}

				// This is reached only after the implementation threw. It returns only if the
				// claimed state was set anyway.
				if (dss.getClaimed())
					return;

				// wait before polling again
				try {
					Thread.sleep(getClaimPollingWait());
				} catch (InterruptedException ee) {
					Thread.currentThread().interrupt();
					throw new JposException(JposConst.JPOS_E_TIMEOUT, String.valueOf(JposConst.JPOS_E_TIMEOUT), ex);
				}
			}

			// when timeout is some milliseconds
			// repeated claim
			// this is the fourht case
		} else {
			/////////////////////////////////////
			//             Timer
			/////////////////////////////////////
			final AtomicBoolean expired = new AtomicBoolean(false);
			// The timer callback only raises the flag, and the loop reads it between attempts.
			// Each pass costs the implementation's claim time plus the wait, which is 200 ms by
			// default. For example, with a timeout of 1000 and quick failed attempts, about five
			// attempts fit.
			Timer timer = new Timer(new Timerable() {
				public void timerExpired() {
					expired.set(true);
				}
			});
			timer.setTime(timeout);
			timer.start();

			while(!expired.get()) {
				try {
					// needs to wait claim()
					getDeviceServiceImp().claim(timeout);
					// There is no return here; the claimed check below ends the loop on success.
					dss.setClaimed(true);
					// everything went well
				} catch (JposException e) {
					if (e.getErrorCode() == JposConst.JPOS_E_OFFLINE) {
						throw e;
					} else {
						ex = e;
					}
				} catch (Exception anotherE) {
					ex = anotherE;
				}

				// time out expired so stop repeated claim
				// if this device does not claimed, then throw an exception
				if (dss.getClaimed())
					return;

				// wait before polling again
				try {
					Thread.sleep(getClaimPollingWait());
				} catch (InterruptedException ee) {

				}
			}

			// The loop exits only by returning or by the timer flag. So reaching this point means
			// the time ran out without a claim.
			if (expired.get() && dss.getClaimed() == false) {
				throw new JposException(JposConst.JPOS_E_TIMEOUT, String.valueOf(JposConst.JPOS_E_TIMEOUT), ex);
			}
		}

	}

	/**
	* Starts all of the communications with the device. After this <b>open</b> method is called, 
	* the device cannot be accessed until the close method is called.<br>
	* Internally, this <b>open</b> method initiates 
	* the state of the instance, creates an instance of EventQueueManager, invokes DeviceServiceImp#open(), 
	* changes the state of this instance, and registrars this instance into {@link ServiceRegistry ServiceRegistry}.<br>
	* @see DeviceServiceImp#open
	* @see ServiceRegistry
	* @see EventQueueManager
	*/
	public synchronized void open(String logicalDeviceName, EventCallbacks cb) throws JposException {

		// store deviceService to DeviceServiceState and initialize its properties
		getDeviceServiceState().setDeviceService(this);
		// The properties are reset on every open, before the queue is built. The queue then reads
		// DataEventEnabled from this fresh state.
		getDeviceServiceState().initProperties();


		// keep a copy of the callbacks; events are delivered through the EventQueueManager
		this.eventCallbacks = cb;

		// set up the event queue
		eventQueueManager = new EventQueueManager(cb, newEventProcessing());

		// input devices take DataEventEnabled from their state
		if (this instanceof InputDeviceService) {
			// Input services must use an InputDeviceServiceState, or this cast fails.
			eventQueueManager.setDataEventEnabled(((InputDeviceServiceState) getDeviceServiceState()).getDataEventEnabled());

			// output device always reply the message, so default is to reply the event
		} else if (this instanceof OutputDeviceService) {
			eventQueueManager.setDataEventEnabled(true);
		}

		// The queue exists before the implementation opens. The state becomes S_IDLE and the
		// registry entry is added only after this call returns. If it throws, the service is
		// neither idle nor registered.
		getDeviceServiceImp().open(logicalDeviceName, cb);

		// change the state
		getDeviceServiceState().setState(JposConst.JPOS_S_IDLE);

		// register
		ServiceRegistry.getInstance().addDeviceService(getDeviceServiceState().getServiceKey(), this);
	}

	/**
	Close usual BaseService method.
	* @see #release
	**/

	public synchronized void close() throws JposException {

		DeviceServiceState dss = getDeviceServiceState();

		dss.isOpen();

		// The device is disabled before it is released, and released before the implementation
		// closes.
		if (getClaimed() == true) {

			// disable all devices
			if (getDeviceEnabled() == true) {
				setDeviceEnabled(false);
			}

			release();
		}

		getDeviceServiceImp().close();

		// change the state
		eventCallbacks = null;
		// After this, getEventQueueManager and getEventSource throw E_CLOSED.
		eventQueueManager.terminate();
		eventQueueManager = null;
		dss.setState(JposConst.JPOS_S_CLOSED);

		// deregister
		ServiceRegistry.getInstance().removeDeviceService(dss.getServiceKey(), this);
	}

	/**
	* checkHealth(int level) : Verifies the state of the device, and reports the results in the CheckHealthText property.
	* @param level is the type of check health test to execute.
	* 	<ul>
	* 	<li>INTERNAL - performs an internal test. This level is mandatory.
	*	<li>EXTERNAL - performs an external test and requires the operator to perform the test.
	*	<li>INTERACTIVE - performs an interactive test, which can ask the operator questions.
	*	</ul>
	*/
	public synchronized void checkHealth(int level) throws JposException {

		DeviceServiceState dss = getDeviceServiceState();

		// checkHealth needs the device open, claimed and enabled. The level is checked only after
		// the state.
		dss.isOpenClaimEnable();

		checkCheckHealthArg(level);

		getDeviceServiceImp().checkHealth(level);

	}

	/**
	*  directIO : This method is interpreted by each Control Object.
	* Each Control Object should document what it supports.
	* Appropriate extensions to JavaPOS Control Objects may be created through this method.
	* @param command is the command identification number.		<br>
	* @param data is the address of the array of integers used to return the results of the method, 
	* or to send a single integer value to the method. The type of the array is integer because it is 
	* possible to return multiple values in this parameter. The direction of the data is determined for each command.
	* @param object A generic argument used to input or output data to the device. 
	* Defined as Object since the type of the argument is not known until runtime. To the extent possible, 
	* objects passed to this parameter should not be dependent on the underlying operating system and should always define their parameter list.
	* @exception JposException Standard error set: HARDWARE_ERROR,ILLEGAL_ERROR... and so on.  (Also extended error)
	* @see BaseService#directIO
	*/
	public synchronized void directIO(int command, int[] data, Object object) throws JposException {

		DeviceServiceState dss = getDeviceServiceState();

		dss.isOpen();

		// no claim is required

		getDeviceServiceImp().directIO(command, data, object);
	}

	/**
	Releases the device.
	**/
	public abstract void release() throws JposException;

	/**
	isOnline;
	check if the DeviceServiceImp isOnline();
	@return online
	**/
	protected boolean isOnline() {
		// A missing implementation counts as offline, so claim then fails with E_OFFLINE.
		if (getDeviceServiceImp() == null)
			return false;

		return getDeviceServiceImp().isOnline();
	}

	/**
	check the state "Online"
	@exception JposException("E_OFFLINE") if not online
	**/
	protected void checkOnline() throws JposException {
		if (isOnline() == false) {
			throw new JposException(JposConst.JPOS_E_OFFLINE);
		}
	}


	/**
	release.
	check feasibility and forward the release to the DeviceServiceImp.
	Pending events are kept in the EventQueue.
	**/
	protected synchronized void releaseSharable() throws JposException {

		// This releases the claim but leaves DeviceEnabled, queued events and DataCount untouched.
		DeviceServiceState dss = getDeviceServiceState();

		dss.isOpen();

		// must be open.

		// must be claimed
		if (dss.getClaimed() != true) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}

		// forward to DeviceServiceImp
		getDeviceServiceImp().release();
		dss.setClaimed(false);

	}


	/**
	 * This disables the device, releases the claim, empties the whole event queue and resets
	 * DataCount to 0 for input services.
	 */
	protected synchronized void releaseExclusive() throws JposException {

		DeviceServiceState dss = getDeviceServiceState();

		dss.isOpen(); 

		// must not already released
		if (dss.getClaimed() != true) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}

		// disable devices
		if (getDeviceEnabled() == true) {
			setDeviceEnabled(false);
		}

		// forward to DeviceServiceImp
		getDeviceServiceImp().release();
		dss.setClaimed(false);

		// clear JOS event queue
		getEventQueueManager().removeAllEvents();

		// initialize properties not handled by DeviceService
		if (this instanceof InputDeviceService) {
			((InputDeviceServiceState) dss).setDataCount(0);
		}
	}


	// object methods

	public String getDeviceCategory() {
		return DEFAULT_DEVICESERVICE_DEVCAT;
	}

	/**
	Getter. Operand is DeviceServiceImp.
	**/
	synchronized DeviceServiceImp getDeviceServiceImp() {
		return deviceServiceImp;
	}

	/**
	Setter. Operand is DeviceServiceImp.
	**/
	protected synchronized void setDeviceServiceImp(DeviceServiceImp val) {
		deviceServiceImp = val;
	}

	/**
	Getter. Operand is the State of this DeviceService.
	**/
	public DeviceServiceState getDeviceServiceState() {
		// This must be set before open, because open dereferences it at once.
		return deviceServiceState;
	}

	/**
	Setter. Operand is the State of this DeviceService.
	**/
	protected synchronized void setDeviceServiceState(DeviceServiceState dss) {
		deviceServiceState = dss;
	}

	/**
	 * This is called on every open, so each queue manager gets its own processing object. Override
	 * it to supply a different one.
	 */
	protected EventProcessing newEventProcessing() {
		return new DefaultEventProcessing();
	}

	/**
	Getter. Operand is the EventQueueManager of this DeviceService.
	**/
	public EventQueueManager getEventQueueManager() throws JposException {
		// The field is null before the first open and after close.
		if(eventQueueManager == null) {
			throw new JposException(JposConst.JPOS_E_CLOSED);
		}
		return eventQueueManager;
	}

	/**
	 * The callbacks are kept only from open until close.
	 */
	public Object getEventSource() throws JposException {
		if (eventCallbacks == null) {
			throw new JposException(JposConst.JPOS_E_CLOSED);
		}
		return eventCallbacks.getEventSource();
	}

	protected void checkZeroArg(int val) throws JposException {
		if (val == 0)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	protected void checkNullArg(Object val) throws JposException {
		if (val == null)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);	
	}

	protected void checkNegativeArg(int val) throws JposException {
		if (val < 0)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	protected void checkTimeoutArg(int val) throws JposException {
		// -1 means wait indefinitely. Anything lower, for example -2, is rejected.
		if (val < -1)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	protected void checkIntArrayArg(int[] val) throws JposException {
		// A null or zero-length array is rejected. Commands that return values need at least one
		// slot.
		if (val == null || val.length < 1)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	protected void checkCheckHealthArg(int val) throws JposException {
		if (val != JposConst.JPOS_CH_INTERNAL && val != JposConst.JPOS_CH_EXTERNAL && val != JposConst.JPOS_CH_INTERACTIVE)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/************************************
	* check if the device is already claimed by another service
	* and raise E_CLAIMED in that case
	**************************************/
	protected void checkClaimedService() throws JposException {
		DeviceServiceState myDss = getDeviceServiceState();

		// The lookup is keyed by the service key, so instances that share a key compete for one
		// claim.
		DeviceService claimedService = ServiceRegistry.getInstance().getClaimedService(myDss.getServiceKey());

		// if somebody claimed this device the claimedService is not null
		if (claimedService != null) {
			// claimed service can be myself in shared claim !!!!
			if (claimedService != this) {
				// A claim held by this same instance passes. Only a different instance raises
				// E_CLAIMED.
				throw new JposException(JposConst.JPOS_E_CLAIMED);
			}
		}
	}

	/************************************
	* 
	* @return DeviceService a service that is claimed
	**************************************/
	protected DeviceService getClaimedService() {
		return ServiceRegistry.getInstance().getClaimedService(getDeviceServiceState().getServiceKey());
	}

	/**
	* define how much time is the polling interval by default it is
	* 200 msec
	* @return time the number of millisecond
	*/
	protected int getClaimPollingWait() {
		// Override this to change the pause between claim attempts. The default is
		// CLAIM_POLLING_TIMEOUT, 200 ms.
		return CLAIM_POLLING_TIMEOUT;
	}

	/**
	* Delete an instance
	*/
	public synchronized void deleteInstance() throws JposException {
		// There is no open check. The state is marked zombified only after the implementation has
		// been deleted.
		getDeviceServiceImp().deleteImp();
		getDeviceServiceState().setZombified(true);
	}

	/**
	* This method is called from EventQueueManager before delivering the event to the JavaPOS application.
	* You can override this method to do your special proregssing for this event.
	* @param evnt the sent event
	*/	
	protected void preEventProcessing(ErrorEvent evnt) {
	}

	/**
	* This method is called from EventQueueManager after the event have been delivered to the JavaPOS application.
	* You can override this method to do your special proregssing for this event.
	* @param evnt the sent event
	*/	
	protected void postEventProcessing(ErrorEvent evnt) {
		// Exceptions are printed, not rethrown, because the queue manager calls this after
		// delivery.
		DeviceServiceState dss = null;

		try {
			// modify state -- FIXME: not Atomic
			dss = getDeviceServiceState();

			// An input-locus error returns the state to S_IDLE once the application has seen it.
			if (evnt.getErrorLocus() == JposConst.JPOS_EL_INPUT) {
				synchronized (dss) {
					dss.setState(JposConst.JPOS_S_IDLE);
				}
			}

			// ER_CLEAR drops all queued error events. For input services it also drops data events
			// and resets DataCount to 0.
			if ((evnt.getErrorResponse() == JposConst.JPOS_ER_CLEAR)) {
				getEventQueueManager().removeAllErrorEvent();

				// input devices also drop their pending data events
				if (this instanceof InputDeviceService) {
					getEventQueueManager().removeAllDataEvent();
					((InputDeviceServiceState) dss).setDataCount(0);

				}
				synchronized (dss) {
					dss.setState(JposConst.JPOS_S_IDLE);
				}
				return;
			}

			// CONTINUEINPUT leaves the device in S_ERROR. Any other response keeps whatever state
			// was set above.
			if (evnt.getErrorResponse() == JposConst.JPOS_ER_CONTINUEINPUT) {
				synchronized (dss) {
					dss.setState(JposConst.JPOS_S_ERROR);
				}
				return;
			}
		} catch (JposException e) {
			 e.printStackTrace();
		}
	}

	/**
	* This method is called from EventQueueManager before delivering the event to the JavaPOS application.
	* You can override this method to do your special proregssing for this event.
	* The default implementation handles the following things:
	*   1. sets to false the dataEventEnabled property of the DeviceService
	*   2. decrements the dataCount
	* dataCount and dataEventEnabled are states which are only used with InputDeviceService.
	*  
	* @param evnt the sent event
	*/	
	protected synchronized void preEventProcessing(DataEvent evnt) {
		// DataEventEnabled is cleared before each delivery, so the application must re-enable it
		// to get the next data event.
		if (this instanceof InputDeviceService) {
			try {
				InputDeviceServiceState dss = (InputDeviceServiceState) getDeviceServiceState();

				// no further data events until the application re-enables them
				((InputDeviceService) this).setDataEventEnabled(false);

				// DataCount stops at 0. For example, 3 becomes 2, but 0 stays 0.
				synchronized (dss) {
					if (dss.getDataCount() <= 0) // the datacount cannot be negative number
						return;
					dss.setDataCount(dss.getDataCount() - 1);
				}
			} catch (JposException e) {
				 e.printStackTrace();
			}
		}
	}

	/**
	* This method is called from EventQueueManager after the event have been delivered to the JavaPOS application.
	* You can override this method to do your special proregssing for this event.
	* The default implementation does nothing.
	*  
	* @param evnt the sent event
	*/	
	protected synchronized void postEventProcessing(DataEvent evnt) {
	}

	/**
	* this method is called by DefaultEventProcessing.
	*/
	protected void newDataEventPosted() {
		// This is the counterpart of the decrement in preEventProcessing. Each posted data event
		// adds one to DataCount.
		if (this instanceof InputDeviceService) {
			InputDeviceServiceState dss = (InputDeviceServiceState) getDeviceServiceState();
			synchronized (dss) {
				try {
					dss.setDataCount(dss.getDataCount() + 1);
				} catch (JposException e) {
					 e.printStackTrace();
				}
			}
		}
	}

	/**
	* this method is called by  DefaultEventProcessing.
	*/
	protected void newErrorEventPosted(ErrorEvent evnt) {
		DeviceServiceState dss = null;
		try {
			// modify state -- FIXME: not Atomic
			dss = getDeviceServiceState();
			// The state becomes S_ERROR as soon as an error is posted, before delivery.
			synchronized (dss) {
				dss.setState(JposConst.JPOS_S_ERROR);
			}

			if (evnt.getErrorLocus() == JposConst.JPOS_EL_INPUT) {

				// data events are still waiting in the queue

				if (this.getEventQueueManager().isEnqueuedDataEvent()) {
					//enqueue an input data error in front of them
					ErrorEvent ev = new ErrorEvent(evnt.getSource(), evnt.getErrorCode(), evnt.getErrorCodeExtended(), JposConst.JPOS_EL_INPUT_DATA, JposConst.JPOS_ER_CONTINUEINPUT);
					// A copy with locus INPUT_DATA and response CONTINUEINPUT goes to the front of
					// the queue. It is delivered before the data events still waiting there.
					getEventQueueManager().enqueueInFront(ev);
				}
			}
		} catch (JposException e) {
			 e.printStackTrace();
		}
	}

	/**
	This is the default value for the {@link #getClaimPollingWait()}.
	*/
	public static final int CLAIM_POLLING_TIMEOUT = 200;
	/**
	 * This is the value getDeviceCategory returns unless a subclass overrides it.
	 */
	public static final String DEFAULT_DEVICESERVICE_DEVCAT = "com.ibm.jpos.services.DeviceService";
}
