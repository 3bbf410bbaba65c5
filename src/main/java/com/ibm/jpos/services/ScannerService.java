/*
 * Exposes the JavaPOS scanner properties and methods by splitting each call between a
 * ScannerServiceState that holds the property values and a ScannerServiceImp that drives the
 * device, both supplied through DeviceService. Getters lock the state object, run its isOpen check
 * and return the stored value. Setters are synchronized on the service, pass the new value to the
 * implementation first and store it in the state only after that call returns. clearInput also
 * empties the event queue manager's data and error events.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.ScannerService14;

public abstract class ScannerService extends DeviceService implements InputDeviceService, ScannerService14 {

public ScannerService(ScannerServiceImp impl) {
	super(impl);
	// The state object must be installed here, because every accessor below casts
	// getDeviceServiceState() to ScannerServiceState.
	setDeviceServiceState(new ScannerServiceState());
}
@Override
public boolean getAutoDisable() throws JposException {
	ScannerServiceState state = getScannerServiceState();
	synchronized (state) {
		state.isOpen();
		return (state.getAutoDisable());
	}
}
@Override
public synchronized void setAutoDisable(boolean disable) throws JposException {
	ScannerServiceState state = getScannerServiceState();
	state.isOpen();
	getScannerServiceImp().setAutoDisable(disable);
	state.setAutoDisable(disable);
}
@Override
public int getDataCount() throws JposException {
	ScannerServiceState state = getScannerServiceState();
	synchronized (state) {
		state.isOpen();
		return (state.getDataCount());
	}
}
@Override
public boolean getDataEventEnabled() throws JposException {
	ScannerServiceState state = getScannerServiceState();
	synchronized (state) {
		state.isOpen();
		return (state.getDataEventEnabled());
	}
}
@Override
public synchronized void setDataEventEnabled(boolean enabled) throws JposException {
	ScannerServiceState state = getScannerServiceState();
	state.isOpen();
	// Skipping an unchanged value keeps the implementation and the event queue manager from being
	// told twice; for example, setting true when the stored value is already true returns at once.
	if (state.getDataEventEnabled() == enabled)
		return;
	// The implementation is called first, so if it throws, neither the queue manager nor the
	// stored property changes.
	getScannerServiceImp().setDataEventEnabled(enabled);
	this.getEventQueueManager().setDataEventEnabled(enabled);
	state.setDataEventEnabled(enabled);
}
@Override
public boolean getDecodeData() throws JposException {
	ScannerServiceState state = getScannerServiceState();
	synchronized (state) {
		state.isOpen();
		return state.getDecodeData();
	}
}
@Override
public synchronized void setDecodeData(boolean on) throws JposException {
	ScannerServiceState state = getScannerServiceState();
	state.isOpen();
	getScannerServiceImp().setDecodeData(on);
	state.setDecodeData(on);
}
@Override
public byte[] getScanData() throws JposException {
	ScannerServiceState state = getScannerServiceState();
	synchronized (state) {
		state.isOpen();
		return (state.getScanData());
	}
}
@Override
public byte[] getScanDataLabel() throws JposException {
	ScannerServiceState state = getScannerServiceState();
	synchronized (state) {
		state.isOpen();
		return (state.getScanDataLabel());
	}
}
@Override
public int getScanDataType() throws JposException {
	ScannerServiceState state = getScannerServiceState();
	synchronized (state) {
		state.isOpen();
		return (state.getScanDataType());
	}
}
@Override
public synchronized void release() throws JposException {
	super.releaseExclusive();
}
@Override
public synchronized void clearInput() throws JposException {
	/*
	Clears the device buffers and the queued data and error events,
	resets DataCount to zero and returns the state to idle.
	*/
	ScannerServiceState state = getScannerServiceState();
	state.isOpenClaim();
	// The device buffers are cleared before the queued events are removed, and DataCount and the
	// idle state are set only after both of those calls return.
	getScannerServiceImp().clearInput();
	this.getEventQueueManager().removeAllDataEvent();
	this.getEventQueueManager().removeAllErrorEvent();
	getScannerServiceState().setDataCount(0);
	getScannerServiceState().setState(JposConst.JPOS_S_IDLE);
}
protected ScannerServiceImp getScannerServiceImp() {
	return (ScannerServiceImp)getDeviceServiceImp();
}
protected ScannerServiceState getScannerServiceState() {
	return (ScannerServiceState) getDeviceServiceState();
}
@Override
public final String getDeviceCategory() {
	// The method is final, so subclasses keep the category string held in SCANNER_DEVCAT.
	return(SCANNER_DEVCAT);
}
static public final String SCANNER_DEVCAT = "com.ibm.jpos.services.ScannerService";
}
