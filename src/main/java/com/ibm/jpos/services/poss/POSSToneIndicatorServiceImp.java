/*
 * Plays tone-indicator sounds on a keyboard or touch device. Each sound is built from two tones
 * and repeated for a number of cycles, and is played by a background thread rather than the
 * caller. sound() and soundImmediate() take a snapshot of the current tone properties in a
 * SoundRequest and add it to the queue of a ToneManager. ToneManager's thread takes requests in
 * order, marks the service busy or idle, and drives the device through ioctl calls. Synchronous
 * callers wait on their own request object until the thread finishes it. Asynchronous results
 * arrive as an OutputCompleteEvent, or as an ErrorEvent whose response chooses retry or clear.
 * open() must run first, because it creates the manager and its thread; close() stops that thread.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.ToneIndicatorServiceImp;
import com.ibm.jpos.services.ToneIndicatorServiceState;
import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosException;

import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.ToneIndicatorConst;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.services.EventCallbacks;

public class POSSToneIndicatorServiceImp extends POSSDeviceServiceImp implements ToneIndicatorServiceImp, ToneIndicatorConst
{
	private static final String className = "POSSToneIndicatorServiceImp";

	/**
	 * Property store for this service. The pitch, volume, duration and mode values are read from
	 * it when a request is built, and the tone thread writes the idle or busy state into it.
	 */
	protected ToneIndicatorServiceState serviceState;

	/**
	 * Taken from the callbacks at open; used as the source of every OutputCompleteEvent and
	 * ErrorEvent this service posts.
	 */
	private Object eventSource;
	/**
	 * Created in open(), so close, clearOutput and sound rely on open having run first.
	 */
	private ToneManager toneManager;

	/**
	 * Stays -1 when the entry has no posNdeviceNumber property, and -1 selects the keyboard branch
	 * everywhere the number is tested.
	 */
	private int posNdeviceNumber = -1;
	/**
	 * Incremented only in the SoundRequest constructor, so the first request gets ID 1.
	 */
	private int outputIDCount;
	/**
	 * Monitor shared by the tone thread and POSSToneIndicatorErrorEvent.doneFiring(), so the
	 * thread can block until an error event's handler has run.
	 */
	private Object errorFlag = new Object();

	/**
	 * Longest piece of a tone, in milliseconds, sent in one ioctl. A 30000 ms tone is sent as
	 * 25500 ms followed by 4500 ms.
	 */
	private static final int MAX_DURATION = 25500;
	/**
	 * Extra milliseconds slept after each tone piece, beyond its device duration.
	 */
	private static final int TONE_DURATION_PAD = 100;

	protected POSSToneIndicatorServiceImp(DeviceServiceAbstraction axis) throws JposException
	{
		super(axis);
		Tracer.trace(4, className, "Constructor", "Entry");

		// Assumes the base class supplies a ToneIndicatorServiceState; any other state type fails
		// this cast.
		serviceState = (ToneIndicatorServiceState)getDeviceServiceState();

		Tracer.trace(4, className, "Constructor", "Exit");
	}

	// device characteristics; device numbers 92 and 93 are touch devices
	protected final boolean isShareableDevice() { return true; }
	protected final String getPOSSDeviceClass() { return (posNdeviceNumber == 92 || posNdeviceNumber == 93) ? "PosTouch" : "PosKeyboard"; }
	protected final boolean isCompositeDevice() { return (posNdeviceNumber == 92 || posNdeviceNumber == 93) ? false : true; }

	// property setters are intentionally no-ops
	public void setAsyncMode(boolean asyncMode) throws JposException { }
	public void setInterToneWait(int interWaitTone) throws JposException { }
	public void setTone1Duration(int tone1Duration) throws JposException { }
	public void setTone1Pitch(int tone1Pitch) throws JposException { }
	public void setTone1Volume(int tone1Volume) throws JposException { }
	public void setTone2Duration(int tone2Duration) throws JposException { }
	public void setTone2Pitch(int tone2Pitch) throws JposException { }
	public void setTone2Volume(int tone2Volume) throws JposException { }

	// implementation of ToneIndicatorServiceImp
	public void open(String deviceName, EventCallbacks callback) throws JposException 
	{
		Tracer.trace(4, className, "open()", "Entry");

		JposEntryInfo info;
		info = getDeviceServiceState().getJposEntryInfo();
		// The device number is read before super.open, so the device-class and composite answers
		// already reflect it during the rest of open. The property value must be an Integer.
		if (info.hasPropertyWithName("posNdeviceNumber"))
			posNdeviceNumber = ((Integer)info.getPropertyValue("posNdeviceNumber")).intValue();

		super.open(deviceName, callback);
		eventSource = callback.getEventSource();
		// One tone thread per open: close ends it, and a failed open starts none.
		toneManager = new ToneManager();

		Tracer.trace(4, className, "open()", "Exit");
	}

	public void close() throws JposException 
	{ 
		Tracer.trace(4, className, "close()", "Entry");

		// Returns at once; the tone thread exits only when it reaches the stop marker.
		toneManager.stop();		// don't wait on completion
		super.close();

		Tracer.trace(4, className, "close()", "Exit");
	}

	public void clearOutput() throws JposException
	{
		Tracer.trace(4, className, "clearOutput()", "Entry");

		// Discards all queued SoundRequests; the request currently sounding ends
		// before its next cycle.  The output ID count is not altered.
		toneManager.clear();

		Tracer.trace(4, className, "clearOutput()", "Exit");
	}

	public void sound(int numberOfCycles, int interSoundWait) throws JposException 
	{
		Tracer.trace(4, className, "sound()", "Entry");

		// The async mode in effect at call time decides how this request reports its result.
		enqueueSound(numberOfCycles, interSoundWait, serviceState.getAsyncMode());

		Tracer.trace(4, className, "sound()", "Exit");
	}

	public void soundImmediate() throws JposException
	{
		Tracer.trace(4, className, "soundImmediate()", "Entry");

		// Drop any pending SoundRequests first.
		clearOutput();

		// Sound one cycle synchronously.
		enqueueSound(1, 0, false);

		Tracer.trace(4, className, "soundImmediate()", "Exit");
	}

	protected void enqueueSound(int numberOfCycles, int interSoundWait, boolean async) throws JposException
	{
		Tracer.trace(4, className, "enqueueSound()", "Entry");

		// an endless sound (-1 cycles) is illegal when sounding synchronously
		if (async == false && numberOfCycles == JposConst.JPOS_FOREVER)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);

		// Copies the tone properties now, so a queued request plays the values set when it was
		// made. Building the request also assigns its output ID.
		SoundRequest request = new POSSToneIndicatorServiceImp.SoundRequest(numberOfCycles, interSoundWait, async,
			serviceState.getTone1Duration(), serviceState.getTone1Pitch(), serviceState.getTone1Volume(),
			serviceState.getTone2Duration(), serviceState.getTone2Pitch(), serviceState.getTone2Volume(),
			serviceState.getInterToneWait());

		if (async)
		{
			// Publish the output ID that we'll be posting as part of the OutputCompleteEvent.
			serviceState.setOutputID(request.outputID);

			// This method was invoked asynchronously.  We add this request to the manager, then return
			// without waiting for it to be processed.
			toneManager.add(request);
		}
		else
		{
			// This method was invoked synchronously.  In that case we'll wait until
			// tone request processing has finished
			synchronized (request)
			{
				// The caller holds the request's monitor until wait() releases it. The tone thread
				// must take that same monitor to call notify, so the notification cannot arrive
				// before the wait starts.
				toneManager.add(request);
				try
				{
					// An interrupt ends the wait early; the request stays queued and errorCode may
					// still read success.
					request.wait();
				}
				catch (InterruptedException e) { /* do nothing */ }
			}

			// Errors of a synchronous request are reported by exception.
			if (request.errorCode != JposConst.JPOS_SUCCESS)
				throw new JposException(request.errorCode);
		}

		Tracer.trace(4, className, "enqueueSound()", "Exit");
	}


	private class SoundRequest
	{
		int cycles;
		int interSoundWait;
		boolean async;

		int tone1Duration;
		int tone1Pitch;
		int tone1Volume;

		int tone2Duration;
		int tone2Pitch;
		int tone2Volume;
		int interToneWait;

		int outputID;

		/**
		 * Written by the tone thread after processing. stop() also sets JPOS_E_CLOSED here to mark
		 * the request that ends the thread.
		 */
		int errorCode = JposConst.JPOS_SUCCESS;

		private SoundRequest(int numberOfCycles, int intersoundWait, boolean asynch, int tone1Duration, int tone1Pitch,
			int tone1Volume, int tone2Duration, int tone2Pitch, int tone2Volume, int interToneWait)
		{
			this.cycles = numberOfCycles;
			this.interSoundWait = intersoundWait;
			this.async = asynch;

			this.tone1Duration = tone1Duration;
			this.tone1Pitch = tone1Pitch;
			this.tone1Volume = tone1Volume;

			this.tone2Duration = tone2Duration;
			this.tone2Pitch = tone2Pitch;
			this.tone2Volume = tone2Volume;

			this.interToneWait = interToneWait;

			outputID = ++outputIDCount;
		}
	}

	private class ToneManager implements Runnable
	{
		private Vector requestQueue;
		/**
		 * Written by clear() on the caller's thread and checked by the tone thread before each
		 * cycle. It is reset at the start of every request, so a clear made before a request
		 * starts does not cut that request short.
		 */
		private boolean clearProcessed;

		private Thread toneThread;

		private ToneManager()
		{
			requestQueue = new Vector();
			clearProcessed = false;
			// The thread starts in the constructor, so each ToneManager owns exactly one running
			// tone thread.
			toneThread = new Thread(this);
			toneThread.start();			
		}

		public void run()
		{
			Tracer.trace(4, className, "ToneManager.run()", "Entry");

			SoundRequest request;

			while (true)
			{
				Tracer.trace(4, className, "ToneManager.run()", "reading request queue");
				synchronized (requestQueue)
				{
					// The service is marked idle each time the queue is found empty, before
					// waiting. The loop re-checks after every wake-up.
					while (requestQueue.isEmpty())
					{
						try
						{
							serviceState.setState(JposConst.JPOS_S_IDLE);
						}
						catch (JposException e2) { /* do nothing */ }

						try
						{
							requestQueue.wait();
						}
						catch (InterruptedException e) { /* do nothing */ }
					}

					// Takes the head of the queue, so requests placed with addToFront() are
					// handled before older ones.
					request = (SoundRequest)requestQueue.elementAt(0);
					requestQueue.removeElementAt(0);
				}
				Tracer.trace(4, className, "ToneManager.run()", "request was read from queue");

				Tracer.trace(4, className, "ToneManager.run()", "request.errorCode == " + request.errorCode);

				if (request.errorCode == JposConst.JPOS_E_CLOSED)
				{
					Tracer.trace(4, className, "ToneManager.run()", "request.errorCode == JPOS_E_CLOSED; returning from run()");
					// Exits without notifying anyone or posting events.
					return;
				}

				try
				{
					serviceState.setState(JposConst.JPOS_S_BUSY);
				}
				catch (JposException e1) { /* do nothing */ }

				if (request.errorCode == JposConst.JPOS_SUCCESS)
				{
					Tracer.trace(4, className, "ToneManager.run()", "request.errorCode == JPOS_SUCCESS; processing...");
					try
					{
						clearProcessed = false;
						// JPOS_FOREVER repeats until a clear or an error. With cycles = 3, iCycle
						// runs 0, 1 and 2.
						for (int iCycle = 0; ((request.cycles == JposConst.JPOS_FOREVER) || (iCycle < request.cycles)); iCycle++)
						{
							// Checked only at the start of a cycle, so a clear lets the cycle
							// already sounding finish.
							if (clearProcessed)
								break;
	
							generateTone(request.tone1Duration, request.tone1Pitch, request.tone1Volume);
							
							// the inter-tone wait is skipped if it is 0
							if (request.interToneWait > 0)
								Thread.sleep(request.interToneWait);

							generateTone(request.tone2Duration, request.tone2Pitch, request.tone2Volume);
	
							// The inter-sound wait falls only between cycles. With cycles = 3 it
							// happens after cycles 0 and 1, but not after 2.
							if (((request.cycles == JposConst.JPOS_FOREVER) || (iCycle < request.cycles - 1)) &&
								(request.interSoundWait > 0))
							{
								Thread.sleep(request.interSoundWait);
							}
						}
					}
					catch (InterruptedException e)
					{
						/* do nothing */
					}
					catch (JposException e)
					{
						request.errorCode = e.getErrorCode();
					}
					catch (Exception e)
					{
						// Unexpected exceptions are only traced; errorCode stays success.
						Tracer.trace(4, className, "ToneManager.run()", "unexpected exception: " + e.getMessage());
					}
				}

				if (request.async == false)
				{
					// Extended errors are reported to synchronous callers as failures.
					if (request.errorCode == JposConst.JPOS_E_EXTENDED)
						request.errorCode = JposConst.JPOS_E_FAILURE;

					Tracer.trace(4, className, "ToneManager.run()", "notifying of synchronous request completion");
					synchronized (request)
					{
						// Wakes the caller blocked in enqueueSound(), which then reads errorCode.
						request.notify();
					}
					Tracer.trace(4, className, "ToneManager.run()", "notification complete");
				}
				else
				{
					if (request.errorCode == JposConst.JPOS_E_EXTENDED)
					{
						// extended errors of asynchronous requests are dropped without an event
					}
					else if (request.errorCode == JposConst.JPOS_SUCCESS)
					{
						Tracer.trace(4, className, "ToneManager.run()", "posting OutputCompleteEvent");
						OutputCompleteEvent outcompEvent = new OutputCompleteEvent(eventSource, request.outputID);
						try
						{
							getEventQueueManager().postEvent(outcompEvent);
						}
						catch (JposException e) { /* do nothing */ }
					}
					else
					{
						// The event starts with JPOS_ER_RETRY as its response; the handler may
						// change it.
						JposEventContainer errorEvent = new POSSToneIndicatorErrorEvent(request.errorCode);

						// Wait until the error event's handler is done firing before reading
						// its response.  errorFlag provides a simple mechanism to synchronize this.
						Tracer.trace(4, className, "ToneManager.run()", "synchronizing on errorFlag");
						// Posting and waiting both happen while holding errorFlag. doneFiring()
						// needs this monitor to notify, so its notify cannot come before this wait
						// begins.
						synchronized (errorFlag) {
							Tracer.trace(4, className, "ToneManager.run()", "posting ErrorEvent");
							try
							{
								getEventQueueManager().postEvent(errorEvent);
							}
							catch (JposException e1) { /* do nothing */ }
	
							try
							{
								Tracer.trace(4, className, "ToneManager.run()", "waiting on errorFlag notification");
								errorFlag.wait();
								Tracer.trace(4, className, "ToneManager.run()", "wait satisfied");
							}
							catch (InterruptedException e) { /* do nothing*/ }

						}

						// The response is read after the handler has run. Any response other than
						// JPOS_ER_CLEAR is handled as a retry.
						if (((ErrorEvent)errorEvent.getJposEvent()).getErrorResponse() == JposConst.JPOS_ER_CLEAR)
						{
							Tracer.trace(4, className, "ToneManager.run()", "errorResponse == JPOS_ER_CLEAR");
							try
							{
								clearOutput();
							}
							catch (JposException e) { /* do nothing */ }
						}
						else
						{
							Tracer.trace(4, className, "ToneManager.run()", "errorResponse == JPOS_ER_RETRY");
							// The request is put back ahead of all queued requests.
							addToFront(request);
						}
					}
				}
			}
		}

		void stop()
		{
			Tracer.trace(4, className, "ToneManager.stop()", "Entry");

			// clear() runs first, so queued requests are discarded and their synchronous callers
			// are released. The stop marker is then put at the front, so the thread ends after at
			// most the current request.
			clear();
			// a request marked JPOS_E_CLOSED ends the tone thread; its other values are unused
			SoundRequest request = new SoundRequest(0, 0, true, 0, 0, 0, 0, 0, 0, 0);
			request.errorCode = JposConst.JPOS_E_CLOSED;
			addToFront(request);

			Tracer.trace(4, className, "ToneManager.stop()", "Exit");
		}
		
		void add(SoundRequest request)
		{
			Tracer.trace(4, className, "ToneManager.add()", "Entry");

			synchronized (requestQueue)
			{
				requestQueue.addElement(request);
				// Wakes the tone thread if it is waiting on an empty queue.
				requestQueue.notify();
			}

			Tracer.trace(4, className, "ToneManager.add()", "Exit");
		}

		void addToFront(SoundRequest request)
		{
			Tracer.trace(4, className, "ToneManager.addToFront()", "Entry");

			synchronized (requestQueue)
			{
				requestQueue.insertElementAt(request, 0);
				requestQueue.notify();
			}

			Tracer.trace(4, className, "ToneManager.addToFront()", "Exit");
		}

		void clear()
		{
			Tracer.trace(4, className, "ToneManager.clear()", "Entry");

			Vector removed;
			synchronized (requestQueue)
			{
				// Copying the queue lets the waiting callers be notified after the queue lock is
				// released.
				removed = (Vector)requestQueue.clone();
				requestQueue.removeAllElements();
			}
			// Release synchronous callers whose requests were discarded.
			for (int i = 0; i < removed.size(); i++)
			{
				SoundRequest removedRequest = (SoundRequest)removed.elementAt(i);
				// Only synchronous callers wait on their request. Their errorCode is still
				// success, so sound() returns normally.
				if (removedRequest.async == false)
				{
					synchronized (removedRequest)
					{
						removedRequest.notify();
					}
				}
			}
			clearProcessed = true;

			Tracer.trace(4, className, "ToneManager.clear()", "Exit");
		}

		private void generateTone(int duration, int pitch, int volume) throws JposException, InterruptedException
		{
			Tracer.trace(4, className, "ToneManager.generateTone()", "Entry");

			// Checked before playing, so an offline device fails the request even for a silent
			// tone.
			if (!isOnline())
				throw new JposException(JposConst.JPOS_E_OFFLINE);

			if (pitch <= 0 || volume <= 0)
			{
				// A pitch or volume of zero or less plays nothing but still takes the full
				// duration in milliseconds, keeping the cycle timing.
				Thread.sleep(duration);
			}
			else
			{
				// continue to generate subsequent tones so long as the requested duration > MAX_DURATION
				while (duration > 0)
				{
					// For 30000 ms: the first piece is 25500, giving 255, and the second is 4500,
					// giving 45. After that, duration becomes -21000 and the loop ends.
					int localDuration = calcDuration((duration > MAX_DURATION) ? MAX_DURATION : duration);
					PosArg[] posArgs = new PosArg[3];
					try
					{
						if (posNdeviceNumber == 92 || posNdeviceNumber == 93)
						{
							posArgs[0] = new PosArg("touchToneDuration", localDuration);
							posArgs[1] = new PosArg("touchToneFreq", calcFreq(pitch));
							posArgs[2] = new PosArg("touchToneVolume", calcVolume(volume));

							// Online status is re-checked before each ioctl, so a device going
							// offline partway through fails with JPOS_E_OFFLINE.
							if (!isOnline())
								throw new JposException(JposConst.JPOS_E_OFFLINE);
							getPosDevice().ioctl(305, posArgs);
							if (!isOnline())
								throw new JposException(JposConst.JPOS_E_OFFLINE);
							getPosDevice().ioctl(6702);
						}
						else 
						{
							posArgs[0] = new PosArg("toneDuration", localDuration);
							posArgs[1] = new PosArg("toneFreq", calcFreq(pitch));
							posArgs[2] = new PosArg("toneVolume", calcVolume(volume));

							if (!isOnline())
								throw new JposException(JposConst.JPOS_E_OFFLINE);
							getPosDevice().ioctl(305, posArgs);
							if (!isOnline())
								throw new JposException(JposConst.JPOS_E_OFFLINE);
							getPosDevice().ioctl(4705);
						}
					}
					catch(PosException e)
					{
						if (e.getErrorCode() == 317)
							throw new JposException(JposConst.JPOS_E_OFFLINE, e.getMessage(), e);
						else
							throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
					}
					// need to wait for duration before sending next request so that the first
					// tone is complete.
					Thread.sleep(localDuration * 100 + TONE_DURATION_PAD);
					// Subtracts the full chunk size rather than the rounded piece, so any duration
					// of 25500 ms or less plays as one piece.
					duration -= MAX_DURATION;
				}
			}

			Tracer.trace(4, className, "ToneManager.generateTone()", "Exit");
		}

		// currently has no callers
		private void stopTone()
		{
			Tracer.trace(4, className, "ToneManager.stopTone()", "Entry");

			try {
				if (posNdeviceNumber == 92 || posNdeviceNumber == 93)
					getPosDevice().ioctl(6701);
				else
					getPosDevice().ioctl(4704);
			}
			catch (PosException e) { /* do nothing */ }

			Tracer.trace(4, className, "ToneManager.stopTone()", "Exit");
		}

		private int calcDuration(int duration)
		{
			// Any duration under 200 ms, including 0, becomes 2, the shortest value the device
			// accepts (200 ms).
			if (duration < 200)
			{
				// 2 -> shortest duration
				return 2;
			}
			else
			{
				// The device handler wants the duration expressed as a multiple of 1/100 second.
				return (duration - duration % 100) / 100;
			}
		}

		private int calcFreq(int freq)
		{
			// Maps pitch into three bands: below 1088 gives 1, 1088 to 1649 gives 2, and 1650 or
			// more gives 3.
			if (freq < 1088)
			{
				return 1;					
			}
			else if (freq < 1650)
			{
				return 2;
			}
			else
			{
				return 3;
			}
		}

		private int calcVolume(int volume)
		{
			// Only two levels are produced: volume under 50 gives 1, and anything else gives 3.
			if (volume < 50) 
			{
				return 1;
			}
			else
			{
				return 3;
			}
		}
	}

	// error event whose completed firing releases the waiting tone thread
	private class POSSToneIndicatorErrorEvent implements JposEventContainer
	{
		private ErrorEvent errorEvent;

		public POSSToneIndicatorErrorEvent(int errorCode)
		{
			// Output locus, extended code 0, and retry as the default response.
			errorEvent = new ErrorEvent(eventSource, errorCode, 0, JposConst.JPOS_EL_OUTPUT,
				JposConst.JPOS_ER_RETRY);
		}
	
		public JposEvent getJposEvent() { return errorEvent; }
		public void prepareToFire() { /* do nothing */ }
		public void doneFiring()
		{
			Tracer.trace(4, className, "POSSToneIndicatorErrorEvent.doneFiring()", "notifying errorFlag");
			synchronized (errorFlag)
			{
				// Releases the tone thread blocked on errorFlag so it can read the response set by
				// the handler.
				errorFlag.notify();
				Tracer.trace(4, className, "POSSToneIndicatorErrorEvent.doneFiring()", "notification complete");
			}
		}
	}
}
