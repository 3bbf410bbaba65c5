/*
 * Presents an MSR device's JavaPOS properties and input control by pairing a device-specific
 * MSRServiceImp with an MSRServiceState cache. Property getters lock the state object, run its
 * open check and copy the cached value out, so reads never go to the imp. Every setter runs the
 * open check, passes the value to the imp, and only then records it in the state. clearInput works
 * through the imp, the event queue manager and the state together. release hands off to the
 * inherited exclusive-claim logic.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.MSRService14;

public abstract class MSRService extends DeviceService implements InputDeviceService, MSRService14 {
    /**
     * Category string that getDeviceCategory returns; as a public constant it can be read without
     * an instance.
     */
    public static final String MSR_DEVCAT = "com.ibm.jpos.services.MSRService";
    /**
     * Class Constructor.
     */
    public MSRService(MSRServiceImp imp) {
        // The imp goes to the superclass, and getMSRServiceImp later casts it back to
        // MSRServiceImp.
        super(imp);
        // getMSRServiceState casts to this type, so every accessor below depends on this state
        // being installed here.
        setDeviceServiceState( new MSRServiceState() );
    }

    /**
     * The lock is the state object, not this service, so a read can run while a synchronized
     * setter is between its imp call and its state update; the read then returns the old value.
     */
    public boolean getCapISO() throws JposException {
        boolean value;
        MSRServiceState state = getMSRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getCapISO();
        }
        return value;
    }

    public boolean getCapJISOne() throws JposException {
        boolean value;
        MSRServiceState state = getMSRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getCapJISOne();
        }
        return value;
    }

    public boolean getCapJISTwo() throws JposException {
        boolean value;
        MSRServiceState state = getMSRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getCapJISTwo();
        }
        return value;
    }

    public String getAccountNumber() throws JposException {
        String value;
        MSRServiceState state = getMSRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getAccountNumber();
        }
        return value;
    }

    public boolean getAutoDisable() throws JposException {
        boolean value;
        MSRServiceState state = getMSRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getAutoDisable();
        }
        return value;
    }

    /**
     * The imp is told before the state is updated, so if the imp call throws, getAutoDisable keeps
     * returning the previous value.
     */
    public synchronized void setAutoDisable(boolean arg) throws JposException {
        MSRServiceState state = getMSRServiceState();
        state.isOpen();
        getMSRServiceImp().setAutoDisable(arg);
        state.setAutoDisable(arg);
    }

    public int getDataCount() throws JposException {
        int value;
        MSRServiceState state = getMSRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getDataCount();
        }
        return value;
    }

    public boolean getDataEventEnabled() throws JposException {
        boolean value;
        MSRServiceState state = getMSRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getDataEventEnabled();
        }
        return value;
    }

    /**
     * Setters synchronize on the service, not the state, so they serialize with each other and
     * with release and clearInput, but not with the getters.
     */
    public synchronized void setDataEventEnabled(boolean arg) throws JposException {
        MSRServiceState state = getMSRServiceState();
        state.isOpen();
        // Setting the current value returns right after the open check, so the imp and the event
        // queue manager see only real changes; calling setDataEventEnabled(true) twice reaches
        // them once.
        if (state.getDataEventEnabled() == arg) return;
        getMSRServiceImp().setDataEventEnabled(arg);
        // The queue manager is updated after the imp and before the state, so if either call
        // throws, getDataEventEnabled still reports the old value.
        getEventQueueManager().setDataEventEnabled(arg);
        state.setDataEventEnabled(arg);
    }

    public boolean getDecodeData() throws JposException {
        boolean value;
        MSRServiceState state = getMSRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getDecodeData();
        }
        return value;
    }

    public synchronized void setDecodeData(boolean arg) throws JposException {
        MSRServiceState state = getMSRServiceState();
        state.isOpen();
        getMSRServiceImp().setDecodeData(arg);
        state.setDecodeData(arg);
    }

   public int getErrorReportingType() throws JposException {
        int value;
        MSRServiceState state = getMSRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getErrorReportingType();
        }
        return value;
    }

    /**
     * This method does no range check; the int goes straight to the imp and then to the state.
     */
    public synchronized void setErrorReportingType(int arg) throws JposException {
        MSRServiceState state = getMSRServiceState();
        state.isOpen();
        getMSRServiceImp().setErrorReportingType(arg);
        state.setErrorReportingType(arg);
    }

    public String getExpirationDate() throws JposException {
        String value;
        MSRServiceState state = getMSRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getExpirationDate();
        }
        return value;
    }

    public String getFirstName() throws JposException {
        String value;
        MSRServiceState state = getMSRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getFirstName();
        }
        return value;
    }

    public String getMiddleInitial() throws JposException {
        String value;
        MSRServiceState state = getMSRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getMiddleInitial();
        }
        return value;
    }

   public boolean getParseDecodeData() throws JposException {
        boolean value;
        MSRServiceState state = getMSRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getParseDecodeData();
        }
        return value;
    }

    public synchronized void setParseDecodeData(boolean arg) throws JposException {
        MSRServiceState state = getMSRServiceState();
        state.isOpen();
        getMSRServiceImp().setParseDecodeData(arg);
        state.setParseDecodeData(arg);
    }

    public String getServiceCode() throws JposException {
        String value;
        MSRServiceState state = getMSRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getServiceCode();
        }
        return value;
    }

    public String getSuffix() throws JposException {
        String value;
        MSRServiceState state = getMSRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getSuffix();
        }
        return value;
    }

    public String getSurname() throws JposException {
        String value;
        MSRServiceState state = getMSRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getSurname();
        }
        return value;
    }

    public String getTitle() throws JposException {
        String value;
        MSRServiceState state = getMSRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getTitle();
        }
        return value;
    }

    public byte[] getTrack1Data() throws JposException {
        byte[] value;
        MSRServiceState state = getMSRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getTrack1Data();
        }
        return value;
    }

    public byte[] getTrack1DiscretionaryData() throws JposException {
        byte[] value;
        MSRServiceState state = getMSRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getTrack1DiscretionaryData();
        }
        return value;
    }

    public byte[] getTrack2Data() throws JposException {
        byte[] value;
        MSRServiceState state = getMSRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getTrack2Data();
        }
        return value;
    }

    public byte[] getTrack2DiscretionaryData() throws JposException {
        byte[] value;
        MSRServiceState state = getMSRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getTrack2DiscretionaryData();
        }
        return value;
    }

    public byte[] getTrack3Data() throws JposException {
        byte[] value;
        MSRServiceState state = getMSRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getTrack3Data();
        }
        return value;
    }

    public int getTracksToRead() throws JposException {
        int value;
        MSRServiceState state = getMSRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getTracksToRead();
        }
        return value;
    }

    /**
     * The tracks value is not range-checked here; the imp receives it before getTracksToRead can
     * return it.
     */
    public synchronized void setTracksToRead(int arg) throws JposException {
        MSRServiceState state = getMSRServiceState();
        state.isOpen();
        getMSRServiceImp().setTracksToRead(arg);
        state.setTracksToRead(arg);
    }

    /**
     * Release goes straight to the inherited releaseExclusive; no MSR-specific step, such as
     * clearing input, runs here.
     */
    public synchronized void release() throws JposException {
        super.releaseExclusive();
    }

    /**
     * Requires the device to be open and claimed, a stricter check than the getters' open-only
     * check.
     */
    public synchronized void clearInput() throws JposException {
        getMSRServiceState().isOpenClaim();
        // Device input is cleared through the imp before the queued data and error events are
        // dropped; if the imp throws, the queues, DataCount and state stay as they were.
        getMSRServiceImp().clearInput();
        getEventQueueManager().removeAllDataEvent();
        getEventQueueManager().removeAllErrorEvent();
        // DataCount is zeroed to match the emptied data event queue, and the device state returns
        // to idle.
        getMSRServiceState().setDataCount(0);
        getMSRServiceState().setState( JposConst.JPOS_S_IDLE);
    }

    /**
     * The cast relies on the constructor having passed an MSRServiceImp to the superclass.
     */
    protected MSRServiceImp getMSRServiceImp() {
        return (MSRServiceImp)getDeviceServiceImp();
    }

    protected MSRServiceState getMSRServiceState() {
        return (MSRServiceState)getDeviceServiceState();
    }

    /**
     * Final, so subclasses cannot report a category other than MSR_DEVCAT.
     */
    final public String getDeviceCategory() { return MSR_DEVCAT; }
}
