/*
 * Defines the abstract base for tone indicator services: each property getter reads a cached value
 * from a ToneIndicatorServiceState, each setter first forwards the value to the
 * ToneIndicatorServiceImp given to the constructor and only then records it in that state, and the
 * device methods check arguments and state before delegating to the implementation. Getters lock
 * the state object, while setters and device methods lock the service itself. The casts to the
 * tone indicator state and implementation types rely on the constructor having installed them.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.ToneIndicatorService14;

/**
 *
 * Base class for all JavaPOS Tone Indicator services.
 * This class does not provide any implementation.
 * It just provides means to declare settings stubs, settings gettings accessors and service methods.
 *
 */
public abstract class ToneIndicatorService extends DeviceService implements OutputDeviceService, ToneIndicatorService14 {
	// JavaPOS Tone Indicator Device category
	public static final String TONEINDICATOR_DEVCAT = "com.ibm.jpos.services.ToneIndicatorService";

	/**
	 * Installs a new ToneIndicatorServiceState right after the superclass takes the
	 * implementation; every state cast in this class depends on that type, and any other state
	 * object would make those casts throw ClassCastException.
	 */
	public ToneIndicatorService(ToneIndicatorServiceImp impl) {
		super(impl);
		setDeviceServiceState(new ToneIndicatorServiceState());
	}

	/********************* Settings *******************************/


	public synchronized void setDeviceEnabled(boolean b) throws JposException {
		getDeviceServiceState().isOpen();
		// The implementation is told first; if it throws a JposException the state update below is
		// skipped, so the recorded flag changes only after the implementation accepted it.
		getDeviceServiceImp().setDeviceEnabled(b);
		getDeviceServiceState().setDeviceEnabled(b);
	}

	public boolean getCapPitch() throws JposException {
		ToneIndicatorServiceState st = (ToneIndicatorServiceState)getDeviceServiceState();
		// Reads take the state's own lock rather than the service lock, so they do not wait while
		// a setter or sound call holds the service lock during its implementation call.
		synchronized (st) {
			st.isOpen();
			return st.getCapPitch();
		}
	}

	public boolean getCapVolume() throws JposException {
		ToneIndicatorServiceState st = (ToneIndicatorServiceState)getDeviceServiceState();
		synchronized (st) {
			st.isOpen();
			return st.getCapVolume();
		}
	}

	public boolean getAsyncMode() throws JposException {
		ToneIndicatorServiceState st = (ToneIndicatorServiceState)getDeviceServiceState();
		synchronized (st) {
			st.isOpen();
			return st.getAsyncMode();
		}
	}

	public synchronized void setAsyncMode(boolean b) throws JposException {
		ToneIndicatorServiceState st = (ToneIndicatorServiceState)getDeviceServiceState();
		// Same order as the other setters here: open and enable check, then implementation, then
		// cached value, so a value the implementation rejects never reaches the state.
		st.isOpenEnable();
		getToneIndicatorServiceImp().setAsyncMode(b);
		st.setAsyncMode(b);
	}

	public int getInterToneWait() throws JposException {
		ToneIndicatorServiceState st = (ToneIndicatorServiceState)getDeviceServiceState();
		synchronized (st) {
			st.isOpen();
			return st.getInterToneWait();
		}
	}

	public synchronized void setInterToneWait(int milisec) throws JposException {
		ToneIndicatorServiceState st = (ToneIndicatorServiceState)getDeviceServiceState();
		st.isOpenEnable();
		getToneIndicatorServiceImp().setInterToneWait(milisec);
		// The state setter also runs checkNegativeValue on this wait, but only after the
		// implementation has already received the value.
		st.setInterToneWait(milisec);
	}

	public int getOutputID() throws JposException {
		ToneIndicatorServiceState st = (ToneIndicatorServiceState)getDeviceServiceState();
		synchronized (st) {
			st.isOpen();
			return st.getOutputID();
		}
	}

	public int getTone1Duration() throws JposException {
		ToneIndicatorServiceState st = (ToneIndicatorServiceState)getDeviceServiceState();
		synchronized (st) {
			st.isOpen();
			return st.getTone1Duration();
		}
	}

	public synchronized void setTone1Duration(int milisec) throws JposException {
		ToneIndicatorServiceState st = (ToneIndicatorServiceState)getDeviceServiceState();
		st.isOpenEnable();
		getToneIndicatorServiceImp().setTone1Duration(milisec);
		st.setTone1Duration(milisec);
	}

	public int getTone1Pitch() throws JposException {
		ToneIndicatorServiceState st = (ToneIndicatorServiceState)getDeviceServiceState();
		synchronized (st) {
			st.isOpen();
			return st.getTone1Pitch();
		}
	}

	public synchronized void setTone1Pitch(int pitch) throws JposException {
		ToneIndicatorServiceState st = (ToneIndicatorServiceState)getDeviceServiceState();
		st.isOpenEnable();
		getToneIndicatorServiceImp().setTone1Pitch(pitch);
		st.setTone1Pitch(pitch);
	}

	public int getTone1Volume() throws JposException {
		ToneIndicatorServiceState st = (ToneIndicatorServiceState)getDeviceServiceState();
		synchronized (st) {
			st.isOpen();
			return st.getTone1Volume();
		}
	}

	public synchronized void setTone1Volume(int percent) throws JposException {
		ToneIndicatorServiceState st = (ToneIndicatorServiceState)getDeviceServiceState();
		st.isOpenEnable();
		getToneIndicatorServiceImp().setTone1Volume(percent);
		st.setTone1Volume(percent);
	}

	public int getTone2Duration() throws JposException {
		ToneIndicatorServiceState st = (ToneIndicatorServiceState)getDeviceServiceState();
		synchronized (st) {
			st.isOpen();
			return st.getTone2Duration();
		}
	}

	public synchronized void setTone2Duration(int milisec) throws JposException {
		ToneIndicatorServiceState st = (ToneIndicatorServiceState)getDeviceServiceState();
		st.isOpenEnable();
		getToneIndicatorServiceImp().setTone2Duration(milisec);
		st.setTone2Duration(milisec);
	}

	public int getTone2Pitch() throws JposException {
		ToneIndicatorServiceState st = (ToneIndicatorServiceState)getDeviceServiceState();
		synchronized (st) {
			st.isOpen();
			return st.getTone2Pitch();
		}
	}

	public synchronized void setTone2Pitch(int pitch) throws JposException {
		ToneIndicatorServiceState st = (ToneIndicatorServiceState)getDeviceServiceState();
		st.isOpenEnable();
		getToneIndicatorServiceImp().setTone2Pitch(pitch);
		st.setTone2Pitch(pitch);
	}

	public int getTone2Volume() throws JposException {
		ToneIndicatorServiceState st = (ToneIndicatorServiceState)getDeviceServiceState();
		synchronized (st) {
			st.isOpen();
			return st.getTone2Volume();
		}
	}

	public synchronized void setTone2Volume(int percent) throws JposException {
		ToneIndicatorServiceState st = (ToneIndicatorServiceState)getDeviceServiceState();
		st.isOpenEnable();
		getToneIndicatorServiceImp().setTone2Volume(percent);
		st.setTone2Volume(percent);
	}

	/*********************** Methods *****************************/

	public synchronized void release() throws JposException {
		// Delegates to releaseSharable in the superclass; there is no tone-specific release step.
		super.releaseSharable();
	}

	public synchronized void checkHealth(int healthLevel) throws JposException {
		getDeviceServiceState().isOpenEnable();
		// The state check runs before the level argument is validated, so an exception from the
		// state check is raised ahead of any argument error.
		checkCheckHealthArg(healthLevel);
		getDeviceServiceImp().checkHealth(healthLevel);
	}

	public synchronized void clearOutput() throws JposException {
		getToneIndicatorServiceState().isOpenEnable();
		getToneIndicatorServiceImp().clearOutput();
		// Error events are removed through the event queue manager only after the implementation
		// has cleared its output without throwing.
		getEventQueueManager().removeAllErrorEvent();
	}

	public synchronized void sound(int numberOfCycles, int interSoundWait) throws JposException {
		DeviceServiceState st = getToneIndicatorServiceState();

		// Arguments are checked before the state and claim checks, so sound(0, 100) throws
		// JPOS_E_ILLEGAL from checkNumberOfCyclesArg whatever the device state is.
		checkNumberOfCyclesArg(numberOfCycles);
		checkNegativeArg(interSoundWait);
		st.isOpenEnable();
		checkClaimedService();

		// Reached only when every check above passed; both arguments are passed through unchanged.
		getToneIndicatorServiceImp().sound(numberOfCycles, interSoundWait);
	}

	public synchronized void soundImmediate() throws JposException {
		DeviceServiceState st = getToneIndicatorServiceState();

		st.isOpenEnable();
		checkClaimedService();

		getToneIndicatorServiceImp().soundImmediate();
	}


	// Accepts -1 (forever) or a positive cycle count
	protected void checkNumberOfCyclesArg(int n) throws JposException {
		// Worked cases: n = -1 passes, n = 3 passes, n = 0 fails the equality test and n = -2
		// fails the less-than test, and both of those throw JPOS_E_ILLEGAL.
		if ((n < -1) || (n == 0))
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	protected ToneIndicatorServiceState getToneIndicatorServiceState() {
		// Casts the state installed by the constructor; clearOutput, sound and soundImmediate use
		// it.
		return (ToneIndicatorServiceState)getDeviceServiceState();
	}

	protected ToneIndicatorServiceImp getToneIndicatorServiceImp() {
		// Casts the implementation held by the superclass back to the ToneIndicatorServiceImp type
		// the constructor accepted; every tone setter and device call goes through it.
		return (ToneIndicatorServiceImp)getDeviceServiceImp();
	}

	/**
	 * Final, so subclasses always report TONEINDICATOR_DEVCAT as their category.
	 */
	public final String getDeviceCategory() {
		return TONEINDICATOR_DEVCAT;
	}

}
