/*
 * Exposes the JavaPOS signature capture properties and methods over a SignatureCaptureServiceState
 * that holds the property values and a SignatureCaptureServiceImp that drives the device. Getters
 * lock the state object and run its isOpen check before returning the stored value. The captured
 * point array and raw data use the stricter isOpenClaimEnable check instead. Setters and the
 * capture methods are synchronized on the service and call the implementation before storing
 * anything, so a failing device call leaves the stored property unchanged.
 */
package com.ibm.jpos.services;

import java.awt.Point;

import jpos.JposException;
import jpos.services.SignatureCaptureService14;

public abstract class SignatureCaptureService extends DeviceService implements InputDeviceService, SignatureCaptureService14 {

	public static final String	SIGNATURECAPTURE_DEVCAT = "com.ibm.jpos.services.SignatureCaptureService";

	public SignatureCaptureService(SignatureCaptureServiceImp	deviceServiceImp)
	{
		super(deviceServiceImp);
		// Installing this state is required because each accessor casts getDeviceServiceState() to
		// SignatureCaptureServiceState.
		setDeviceServiceState(new SignatureCaptureServiceState());
	}
	/**
	 * The capability getters return whatever the state reports; SignatureCaptureServiceState
	 * answers false for all three.
	 */
	public boolean getCapDisplay() throws JposException {
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		synchronized (state) {
			state.isOpen();
			return(state.getCapDisplay());
		}
	}
	public boolean getCapRealTimeData() throws JposException {
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		synchronized (state) {
			state.isOpen();
			return(state.getCapRealTimeData());
		}
	}
	public boolean getCapUserTerminated() throws JposException {
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		synchronized (state) {
			state.isOpen();
			return(state.getCapUserTerminated());
		}
	}
	public boolean getAutoDisable() throws JposException {
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		synchronized (state) {
			state.isOpen();
			return(state.getAutoDisable());
		}
	}
	public synchronized void setAutoDisable(boolean disable)
		throws JposException {
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		state.isOpen();
		getSignatureCaptureServiceImp().setAutoDisable(disable);
		state.setAutoDisable(disable);
	}
	public int getDataCount() throws JposException {
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		synchronized (state) {
			state.isOpen();
			return(state.getDataCount());
		}
	}
	public boolean getDataEventEnabled() throws JposException {
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		synchronized (state) {
			state.isOpen();
			return(state.getDataEventEnabled());
		}
	}
	public synchronized void setDataEventEnabled(boolean enabled)
		throws JposException {
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		state.isOpen();
		// Unlike the scanner service, every call reaches the implementation even when the value is
		// unchanged, and the event queue manager is not told.
		getSignatureCaptureServiceImp().setDataEventEnabled(enabled);
		state.setDataEventEnabled(enabled);
	}
	public int getMaximumX() throws JposException{
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		synchronized (state) {
			state.isOpen();
			return(state.getMaximumX());
		}
	}
	public int getMaximumY() throws JposException{
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		synchronized (state) {
			state.isOpen();
			return(state.getMaximumY());
		}
	}
	public Point[] getPointArray() throws JposException {
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		synchronized (state) {
			// Point data needs the open, claimed and enabled check, not the isOpen check used by
			// the plain property getters.
			state.isOpenClaimEnable();
			return(state.getPointArray());
		}
	}
	public byte[] getRawData() throws JposException {
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return(state.getRawData());
		}
	}
	public boolean getRealTimeDataEnabled() throws JposException {
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		synchronized (state) {
			state.isOpen();
			return(state.getRealTimeDataEnabled());
		}
	}
	public synchronized void setRealTimeDataEnabled(boolean enabled)
		throws JposException {
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		state.isOpen();
		getSignatureCaptureServiceImp().setRealTimeDataEnabled(enabled);
		state.setRealTimeDataEnabled(enabled);
	}
	public synchronized void release() throws JposException	{
		super.releaseExclusive();
	}
	public synchronized void beginCapture(String formName) throws JposException{
		DeviceServiceState state = getSignatureCaptureServiceState();
		// The null check on formName runs before the open, claim and enable check, so a null name
		// is tested before the device state.
		state.checkNullValue (formName);
		state.isOpenClaimEnable();
		getSignatureCaptureServiceImp().beginCapture(formName);
	}
	public synchronized void clearInput() throws JposException{
		/*
		Clears the device buffers and the queued data and error events,
		and resets DataCount to zero.
		*/
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		state.isOpenClaim();
		// DataCount is reset only after the implementation and both event removals return; unlike
		// the scanner's clearInput, no change to the idle state follows here.
		getSignatureCaptureServiceImp().clearInput();
		this.getEventQueueManager().removeAllDataEvent();
		this.getEventQueueManager().removeAllErrorEvent();
		getSignatureCaptureServiceState().setDataCount(0);
	}
	public synchronized void endCapture() throws JposException{
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		// Ending a capture requires the device to be open, claimed and enabled, the same check
		// that beginCapture applies.
		state.isOpenClaimEnable();
		getSignatureCaptureServiceImp().endCapture();
	}
	
	protected SignatureCaptureServiceState getSignatureCaptureServiceState()
	{
		return((SignatureCaptureServiceState)getDeviceServiceState());
	}
	protected SignatureCaptureServiceImp getSignatureCaptureServiceImp()
	{
		return((SignatureCaptureServiceImp)getDeviceServiceImp());
	}
	/**
	 * Returns the device category string of this device service.
	 */
	public final String	getDeviceCategory()
	{
		// Declared final so subclasses cannot change the category string.
		return(SIGNATURECAPTURE_DEVCAT);
	}
}
