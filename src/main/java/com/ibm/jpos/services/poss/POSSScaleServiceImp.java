package com.ibm.jpos.services.poss;

import jpos.JposConst;
import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.ScaleServiceImp;
import com.ibm.jpos.services.ScaleServiceState;
import com.ibm.jpos.util.Debug;
import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.poss.Errno;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosException;
import com.ibm.poss.PosScaleData;
import com.ibm.poss.Scale;

import jpos.JposException;
import jpos.ScaleConst;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.services.EventCallbacks;

/**
 * This abstract class implements general scale functionality for POSS services
 * based on its POS Device interface.
 * <p>
 */
public abstract class POSSScaleServiceImp extends POSSDeviceServiceImp
	implements ScaleServiceImp, Errno, PosDef, Scale {

	private Exception posReadException;
	protected int posReadLen;
	ScaleReader posReadThread;
	private int sleepRead;
	// PosScaleData fields will be checked to determine result.
	private PosScaleData scdata;

	private Debug debug;
	private int errorNo;
	private Object eventSource;
	protected boolean aMode;

	private WaitObject[] wObj;
	private AsyncThread athread;
	// Set by close; both threads end their loops on it.
	private volatile boolean closed;

	/**
	 * Constructor
	 */
	protected POSSScaleServiceImp(DeviceServiceAbstraction deviceService)
		throws JposException {
		super(deviceService);

		posReadLen = -1;
		posReadThread = new ScaleReader(this);
		athread = new AsyncThread(this);
		aMode = false;
		// The reader thread sleeps this long after every read attempt.
		sleepRead = 1000; // pause between reads in ms
		scdata = new PosScaleData();
		debug = new Debug(false);
		wObj = new WaitObject[2];
	}

	/**
	 * @see com.ibm.jpos.services.poss.POSSDeviceServiceImp#open()
	 */
	public void open(String logicalName, EventCallbacks eventCallbacks)
		throws JposException {
		JposEntryInfo jei = getDeviceServiceState().getJposEntryInfo();
		int mode = 0;

		super.open(logicalName, eventCallbacks); // open and set default state
		// Kept as the source of every DataEvent and ErrorEvent this service posts.
		eventSource = eventCallbacks.getEventSource();
		if (System.getProperty("debugScale")
			!= null)
			debug.on();

		// Determine the numeric weight display mode
		if (jei.hasPropertyWithName("posNweightMode")) {
			mode = ((Integer) jei.getPropertyValue("posNweightMode")).intValue();
		}

		// Create the wait objects
		if (wObj[0] == null) {
			wObj[0] = new WaitObject("ASYNC");
			wObj[1] = new WaitObject("REG");
		}

		// Set initial value of Units based on mode.
		ScaleServiceState ss = (ScaleServiceState) getDeviceServiceState();
		// Mode values other than 0 to 3 leave the weight unit unchanged.
		switch (mode) {
			case 0 :
				ss.setWeightUnit(ScaleConst.SCAL_WU_POUND); // pound
				break;
			case 1 :
				ss.setWeightUnit(ScaleConst.SCAL_WU_KILOGRAM); // kilogram
				break;
			case 2 :
				ss.setWeightUnit(ScaleConst.SCAL_WU_OUNCE); // ounce
				break;
			case 3 :
				ss.setWeightUnit(ScaleConst.SCAL_WU_GRAM); // gram
				break;
			default :
				break;
		}
	}

	/**
	 * @see com.ibm.jpos.services.poss.POSSDeviceServiceImp#close()
	 */
	public void close() throws JposException {
		// Each open makes a new service, so the threads of the constructor end here for good.
		closed = true;
		posReadThread.interrupt();
		athread.interrupt();
		super.close();
	}

	/**
	 * @see com.ibm.jpos.services.poss.POSSDeviceServiceImp#getPOSSDeviceClass()
	 */
	protected String getPOSSDeviceClass() {
		return "PosScale";
	}

	/**
	 * @see com.ibm.jpos.services.ScaleServiceImp#clearInput()
	 */
	public void clearInput() throws JposException {
		// Ends the pending read in the reader thread and stops posting async events.
		athread.aStop();
	}

	/**
	 * @see com.ibm.jpos.services.ScaleServiceImp#setAutoDisable(boolean)
	 */
	public void setAutoDisable(boolean autoDisable) throws JposException {

	}

	/**
	 * @see com.ibm.jpos.services.ScaleServiceImp#setAsyncMode(boolean)
	 */
	public void setAsyncMode(boolean asyncMode) throws JposException {
		if (posReadThread != null)
			aMode = asyncMode;
	}

	/**
	 * @see com.ibm.jpos.services.ScaleServiceImp#setTareWeight(int)
	 */
	public void setTareWeight(int tareWeight) throws JposException {

	}

	/**
	 * @see com.ibm.jpos.services.ScaleServiceImp#setUnitPrice(long)
	 */
	public void setUnitPrice(long unitPrice) throws JposException {

	}

	/**
	 * The set weight unit will send to the device a request for the current
	 * mode, weightMode, of the scale. 
	 * <p>
	 * If the request fails, the last valid mode is kept.
	 * <p>
	 */
	protected void setWeightUnit() throws JposException {
		int rcode = 0;
		ScaleServiceState ss =
			(ScaleServiceState) getDeviceServiceState();
		int wm = ss.getWeightUnit();
		int newmode;

		// Create array of PosArg fields for this weight unit
		PosArg[] pArgs = new PosArg[1];
		pArgs[0] = new PosArg("weightMode", 0);

		// read the weightMode from the device
		try {
			// Asks the device for its current weightMode; if the ioctl fails the unit already set
			// is kept.
			getPosDevice().ioctl(305, pArgs);
		} catch (PosException pe) {
			rcode = -1;
		}

		if (rcode == 0) {
			newmode = ((Integer) pArgs[0].getValue()).intValue();
		} else {

			newmode = wm; // no change
		}

		// save it
		ss.setWeightUnit(newmode);
	}

	/**
	 * @see com.ibm.jpos.services.ScaleServiceImp#setDeviceEnabled(boolean)
	 */
	public void setDeviceEnabled(boolean enabled) throws JposException {
		super.setDeviceEnabled(enabled);

		if (enabled) {
			// A Thread can be started only once, so later enables resume the paused reader
			// instead.
			if (posReadThread.started)
				posReadThread.unpause();
			else
				startThread();
		} else {
			if (posReadThread != null)
				posReadThread.pause();
		}
	}

	/**
	 * @see com.ibm.jpos.services.ScaleServiceImp#zeroScale()
	 */
	public void zeroScale() throws JposException {
		try {
			getPosDevice().ioctl(6101);
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_FAILURE, "POSERR_SCALE_ZERO_SCALE_FAILED", e);
		}
	}

	/**
	 * @see com.ibm.jpos.services.ScaleServiceImp#readWeight(int[], int)
	 */
	public void readWeight(int[] weight, int timeout)
		throws JposException {
		// A synchronous caller that arrives during an async read first waits on the REG object
		// until the async pass signals it, then uses only the time left for its own read.
		if (athread.isRunning() && weight != null) {
			if (aMode)
				throw new JposException(JposConst.JPOS_E_ILLEGAL);

			try {
				debug.println("1st wait " + String.valueOf(timeout));
				synchronized (wObj[1]) {
					wObj[1].doWait(timeout);
					debug.print("1st wait leaving doWait ");
					if (!wObj[1].notified())
						thrower(0, true);
					timeout = wObj[1].getTimeLeft();
				}
			} catch (InterruptedException e) {
				debug.println("Readweight wait() exception 1");
			}
		}
		if (weight == null)
			athread.weight[0] = 0;
		else
			weight[0] = 0;

		if (!athread.isRunning()) {
			posReadException = null;
			posReadLen = 0;
			
			if (aMode) {
				// A device error seen by the reader is reported here instead of starting a new
				// async read; thrower resets errorNo.
				if (errorNo != 0) // set when the device read fails
					thrower(0, false);
				debug.println("Async Read");
				// Async mode returns at once; the weight arrives later as a DataEvent or an
				// ErrorEvent.
				athread.aStart(timeout);
				return;
			}
		}
		// which event are we waiting for - 1 = main 0 = async
		byte idx = (byte) (weight == null ? 0 : 1); // if async then = 0 else 1

		synchronized (wObj[idx]) {
			wObj[idx].reset();
			// Marks a read as pending so the reader thread reports its next usable reading.
			posReadThread.setData();
			try {
				debug.println("2nd wait " + String.valueOf(timeout));
				wObj[idx].doWait(timeout);
				if (!wObj[idx].notified())
					thrower(0, true);
			} catch (InterruptedException e) {
				debug.println("Readweight wait() exception 2");
			}
		}
		// Pausing the reader keeps it from overwriting scdata or clearing posReadLen while the
		// result is processed.
		posReadThread.pause();
		try {
			if (weight == null)
			{
				debug.println("ASYNC do notify");
				synchronized (wObj[1]) {
					// Releases a synchronous caller blocked in the first wait above, now that the
					// async result is in hand.
					wObj[1].doNotify();
				}
				Thread.yield();
				athread.weight[0] = processRead(!wObj[0].notified());
			} else {

				weight[0] = processRead(!wObj[1].notified());
			}
			wObj[idx].reset();
		} finally {
			posReadThread.unpause();
		}
	}

	protected void startThread() {
		posReadThread.start();
	}

	/**
	 * Throws the JposException matching the scale flags, an expired timer
	 * or the last device error, checked in that order.
	 */
	private void thrower(int flags, boolean timerExpired)
		throws JposException {
		debug.println(
				">thrower() flags timerExpired errorNo "
					+ String.valueOf(flags)
					+ " "
					+ String.valueOf(timerExpired)
					+ " "
					+ String.valueOf(errorNo));

		if (flags > 0)
			{
			// flags 1 and 2 both land on case 1; any other value is lowered by one before
			// matching, so flags 3 is under zero, 5 is overweight with extended code 201, 9
			// requires zeroing, and an unlisted value is passed on as the extended code.
			switch (flags == 1 ? 1 : flags - 1) {
				case 1 :
					throw new JposException(JposConst.JPOS_E_FAILURE, "POS_SCALE_IN_MOTION");
				case 2 :
					throw new JposException(JposConst.JPOS_E_FAILURE, "POS_SCALE_UNDER_ZERO");
				case 4 :
					throw new JposException(JposConst.JPOS_E_EXTENDED, 201);
				case 8 :
					throw new JposException(JposConst.JPOS_E_FAILURE, "POS_SCALE_REQUIRES_ZEROING");
				case 10 :
					throw new JposException(JposConst.JPOS_E_FAILURE, "POS_SCALE_NOT_READY");
				case 20 :
					throw new JposException(JposConst.JPOS_E_FAILURE, "POS_SCALE_DUPLICATE_WEIGHT");
				case 40 :
					throw new JposException(JposConst.JPOS_E_FAILURE, "POS_SCALE_HW_ERROR");

				default :
					throw new JposException(JposConst.JPOS_E_FAILURE, flags);
			}
		} else if (timerExpired)
			throw new JposException(JposConst.JPOS_E_TIMEOUT, "Timer expired");
		else if (errorNo > 0) {
			flags = errorNo;
			// errorNo is cleared before throwing, so each device error is reported once.
			errorNo = 0; // now reset it 
			switch (flags) {
				case 317 :
					throw new JposException(JposConst.JPOS_E_OFFLINE);
				case 6200 :
					throw new JposException(JposConst.JPOS_E_ILLEGAL);
				case 6201 :
					throw new JposException(JposConst.JPOS_E_FAILURE, "POSERR_SCALE_INVALID_OPERATIONS_MODE");
				case 6202 :
					throw new JposException(JposConst.JPOS_E_FAILURE, "POSERR_SCALE_INVALID_REMOTE_DISPLAY_STATE");
				case 6203 :
					throw new JposException(JposConst.JPOS_E_FAILURE, "POSERR_SCALE_INVALID_VIBRATION_FILTER");
				case 6204 :
					throw new JposException(JposConst.JPOS_E_FAILURE, "POSERR_SCALE_INVALID_WEIGHT_MODE");
				case 6205 :
					throw new JposException(JposConst.JPOS_E_FAILURE, "POSERR_SCALE_INVALID_ZERO_INDICATOR_STATE");
				case 6206 :
					throw new JposException(JposConst.JPOS_E_FAILURE, "POSERR_SCALE_INVALID_ZERO_RETURN_STATE");
				case 6207 :
					throw new JposException(JposConst.JPOS_E_FAILURE, "POSERR_SCALE_ZERO_SCALE_FAILED");
				case 6208 :
					throw new JposException(JposConst.JPOS_E_FAILURE, "POSERR_SCALE_INVALID_CLEAR_SCREEN_REQUEST");
				case 6209 :
					throw new JposException(JposConst.JPOS_E_FAILURE, "POSERR_SCALE_CONFIGURATION_ERROR");
				case 6210 :
					throw new JposException(JposConst.JPOS_E_FAILURE, "POSERR_SCALE_MSG_LENGTH_ERROR");
				default :
					throw new JposException(JposConst.JPOS_E_FAILURE);
			}
		}
	}

	/**
	 * Process a read event. Check for error conditions, else return
	 * the weight.
	 * <p>
	 * 
	 * @param timerExpired expired timer flag
	 * @return the weight if no errors
	 * @throws JposException if any error condition is found
	 */
	public int processRead(boolean timerExpired)
		throws JposException {
		debug.println(">processRead()");
		if (posReadLen > 0) {
			short flags = (short) scdata.getFlags();
			// A flag value of 1 or more is a scale condition and is thrown instead of returning a
			// weight.
			if (flags < 1) {
				debug.println(scdata.getWtVal());
				// pound readings are scaled by 10
				if (((ScaleServiceState) getDeviceServiceState())
					.getWeightUnit()
					== ScaleConst.SCAL_WU_POUND) {
					// E.g. a raw value of 25 is returned as 250 when the unit is pound; other
					// units return the raw value.
					return scdata.getWtVal() * 10;
				} else
					return scdata.getWtVal();
			} else
				thrower(flags, false);
		} else
			thrower(-22, timerExpired); // pass on timerExpired flag
		return 0;
	}

	/**
	 * Async Read Thread
	 */
	private static class AsyncThread extends Thread {
		private POSSScaleServiceImp owner;
		int[] weight;

		int timeout;
		boolean running;
		Object waiter;

		boolean queueEvents;

		AsyncThread(POSSScaleServiceImp so) {
			owner = so;
			weight = new int[1];
			running = false;
			waiter = new Object();
			queueEvents = true;
			// The thread starts right away and idles in waiter.wait() until aStart notifies it.
			start();
		}

		void aStart(int timeout) {
			this.timeout = timeout;
			queueEvents = true;
			try {
				synchronized (waiter) {
					waiter.notify();
				}
			} catch (Exception e) {
			}
		}

		void aStop() {
			owner.posReadThread.stopProcess();
			// With queueEvents false, the result of a read already in progress is dropped instead
			// of posted.
			queueEvents = false;
		}

		/**
		 * Returns if thread is processing Async readWeight
		 */
		public boolean isRunning() {
			return running;
		}

		/**
		 * This async thread function will call the weight function of the
		 * scale device and post an event when a weight is return by the device
		 * attached to the POS device interface. Any number of events could be
		 * received by the device. Each will be queued and reported to the 
		 * user as they have be returned by the device.
		 * <p>
		 */
		public void run() {
			// runs until close, triggered by notify/wait
			do {
				try {
					synchronized (waiter) {
						waiter.wait();
					}
					// Set before readWeight so both the reader and readWeight choose the async
					// wait object.
					running = true;
					owner.readWeight(null, timeout);
					try {
						if (queueEvents) {
							owner.debug.println("Queueing up an event");
							((POSSDeviceServiceImp) owner)
								.getEventQueueManager()
								.postEvent(new DataEvent(owner.eventSource, weight[0]));
							// With AutoDisable on, the device is disabled after each delivered
							// event.
							if (((ScaleServiceState) owner
								.getDeviceServiceState())
								.getAutoDisable())
								((ScaleServiceState) owner
									.getDeviceServiceState())
									.setDeviceEnabled(
									false);
						}
					} catch (Exception e) {
						if (owner.debug.isOn())
							e.printStackTrace();
					}
				} catch (InterruptedException e) {
				} catch (JposException e) {
					if (queueEvents) {
						ScaleError se =
							owner
								.new ScaleError(
									e.getErrorCode(),
									e.getErrorCodeExtended(),
									2,  // input locus
									12, // clear response
									timeout);
						owner.debug.println(
							"Queueing up an ERROR " + e.toString());
						try {
							((POSSDeviceServiceImp) owner)
								.getEventQueueManager()
								.postEvent(
								se);
						} catch (Exception ee) {
							if (owner.debug.isOn())
								ee.printStackTrace();
						}
						if ((
							(ScaleServiceState) owner
								.getDeviceServiceState())
							.getAutoDisable())
							((ScaleServiceState) owner
								.getDeviceServiceState())
								.setDeviceEnabled(
								false);
					}
				}
				// Clears the read state so the next async or synchronous read starts fresh.
				owner.posReadException = null;
				owner.posReadLen = 0;
				running = false;
			} while (!owner.closed);
		}

	}

	/**
	 * ScaleReader
	 */
	protected static class ScaleReader extends Thread 
	{
		private POSSScaleServiceImp owner;
		boolean started;
		private boolean inprocess;
		private Object tPause;
		private boolean froze;

		public synchronized void start() {
			started = true;
			super.start();
		}
		 
		public void pause() {
			froze = true;
		}
		public void unpause() {
			froze = false;
			synchronized (tPause)
				{
				tPause.notify();
				}
		}
		public void run() {
			int readLen = 0;
			do {
				try {
					if (froze)
						try {
							synchronized (tPause) {
								while (froze)
									tPause.wait();
							}
						} catch (Exception e) {
						};

					readLen = owner.getPosDevice().read(owner.scdata);
					// errorNo always reflects the latest read: cleared on success, set from the
					// exception on failure.
					owner.errorNo = 0;
					// Reads run all the time but are reported only while a readWeight is pending;
					// busy status and a zero weight with no flags are skipped so the caller keeps
					// waiting.
					if (readLen > 0 && inprocess) {
						if (owner.scdata.getFlags() == 1) {
							// scale busy, keep waiting
						} else if (
							owner.scdata.getWtVal() == 0
								&& owner.scdata.getFlags() <= 0) {
							// no weight, keep waiting
						} else
							prepGoodRead(readLen);
					}
				} catch (PosException pe) {
					owner.errorNo = pe.getErrorCode();
					if (inprocess)
						// if we have a problem, set the exception and
						// signal readWeight to quit
						{
						owner.posReadException = pe;
						// Clearing inprocess means only the first failure during a pending read
						// notifies the waiter.
						inprocess = false;
						owner.debug.println(
							"Exception built in run  about to Notify " + pe.toString());
						// Determine which wait Object to use...
						WaitObject wObj = owner.athread.isRunning()
										? owner.wObj[0] : owner.wObj[1];
						synchronized (wObj)
							{
							wObj.doNotify();
						}
					}
				}

				try {
					Thread.sleep(owner.sleepRead);
				} catch (InterruptedException ie) {
				}
				// A good read stays visible only until the sleep ends, so the waiting readWeight
				// has to process it within sleepRead ms.
				owner.posReadLen = 0;
				owner.posReadException = null;
			} while (!owner.closed);
		}

		private void prepGoodRead(int readLen) {
			inprocess = false;
			owner.posReadLen = readLen;
			owner.debug.println("Good read about to Notify");
			
			WaitObject wObj = owner.athread.isRunning()
								? owner.wObj[0] : owner.wObj[1];
			synchronized (wObj) //  we have a good read notify 
				{
				wObj.doNotify();
			}
		}

		public boolean inProcess() {
			return inprocess;
		}

		public void stopProcess() {
			inprocess = false;
		}

		public void setData() {
			inprocess = true;
		}

		ScaleReader(POSSScaleServiceImp so) {
			owner = so;
			started = false;
			inprocess = false;
			tPause = new Object();
			froze = false;
		}
	}

	/**
	 * WaitObject
	 */
	private class WaitObject {
		private boolean wasNotified;
		private boolean waiting;
		private int timeleft;
		private String tostring;

		WaitObject(String str) {
			wasNotified = false;
			waiting = false;
			timeleft = -1;

			tostring = str;
		}

		WaitObject() {
			wasNotified = false;
			waiting = false;
			timeleft = -1;
		}

		public String toString() {
			if (tostring != null)
				return tostring;
			else
				return super.toString();
		}

		public void reset() {
			wasNotified = false;
			timeleft = -1;
		}

		public void doWait(int timeout) throws InterruptedException {
			waiting = true;
			long time = System.currentTimeMillis();
			if (timeout != -1) {
				// Object.wait(0) would wait with no limit, so a zero timeout becomes a 1 ms wait.
				super.wait( timeout > 0 ? timeout : 1 );
				// remaining part of the timeout
				timeleft = timeout - (int) (System.currentTimeMillis() - time);
				if (timeleft < 0)
					timeleft = 0;
			} else {
				super.wait();
				// With timeout -1 the time left stays -1, so a following wait is also unbounded.
				timeleft = timeout;
			}
		}

		public int getTimeLeft() {
			return timeleft;
		}

		public void doNotify() throws IllegalMonitorStateException {

			super.notifyAll();
			waiting = false;
			wasNotified = true;

			debug.print(toString() + " notified ");
		}

		public boolean notified() {
			return wasNotified;
		}

		public boolean isWaiting() {
			return waiting;
		}
	}

	class ScaleError implements JposEventContainer {
		ErrorEvent jpe;
		int stime;

		ScaleError(int ecode, int ecodeex, int locus, int response, int stime) {
			this.stime = stime;
			jpe = new ErrorEvent(eventSource, ecode, ecodeex, locus, response);
		}

		/**
		 * Prepare to change state if necessary
		 */

		public void prepareToFire() {
		};

		/**
		 * Do the implementation-specific thing(s) needed when done firing
		 */
		public void doneFiring() {
			debug.println("DoneFiring " + jpe.getErrorResponse());

			switch (jpe.getErrorResponse()) {

				case jpos.JposConst.JPOS_ER_RETRY : {
					// A retry reruns the read in async mode with the original timeout, then
					// restores the caller's mode; a failure is posted as a new error event.
					boolean savedAMode = aMode;
					int[] sWeight = new int[1];
					try {
						// retry the read in async mode, then restore the mode
						setAsyncMode(true);
						readWeight(sWeight, stime);
						setAsyncMode(savedAMode);
					} catch (JposException me) {
						aMode = savedAMode;
						ScaleError se =
							new ScaleError(
								me.getErrorCode(),
								me.getErrorCodeExtended(),
								2,
								12,
								stime);
						debug.println("Queueing up an ERROR ");
						try {
							((POSSDeviceServiceImp) POSSScaleServiceImp.this)
								.getEventQueueManager()
								.postEvent(
								se);
						} catch (Exception ee) {
						}
					}
					break;
				}
				case jpos.JposConst.JPOS_ER_CLEAR :
				case jpos.JposConst.JPOS_ER_CONTINUEINPUT :
					// Clear and continue-input both end the pending read and stop further events
					// from it.
					try {
						clearInput();
					} catch (Exception e) {
					};
			}
		}

		/**
		 * Get the cooresponding Jpos event
		 */
		public JposEvent getJposEvent() {
			return jpe;
		}
	}

}
