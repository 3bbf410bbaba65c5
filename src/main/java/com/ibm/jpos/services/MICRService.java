/*
 * Exposes a MICR check reader through JavaPOS by pairing a MICRServiceImp with a MICRServiceState
 * cache. Property getters lock the state, run its open check and return cached values, so the
 * state rather than the imp supplies every read. The insertion and removal calls validate their
 * arguments, require the device to be open, claimed, enabled and online, and then hand the work to
 * the imp. clearInput empties the queued events, zeroes DataCount and sets the state to idle.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.MICRService14;

abstract public class MICRService extends DeviceService implements InputDeviceService, MICRService14 {
    public static final String MICR_DEVCAT = "com.ibm.jpos.services.MICRService";
    /**
     * Class Constructor.
     */
    public MICRService(MICRServiceImp imp) {
        super(imp);
        // Installs the cache that getMICRServiceState casts to; MICRServiceState's constructor is
        // package-private, so only classes in this package can create one.
        setDeviceServiceState( new MICRServiceState() );
    }

    /**
     * The state's getter for this capability is a constant false, so any caller that passes the
     * open check gets false.
     */
    public boolean getCapValidationDevice() throws JposException {
        boolean value;
        MICRServiceState state = getMICRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getCapValidationDevice();
        }
        return value;
    }

    public boolean getAutoDisable() throws JposException {
        boolean value;
        MICRServiceState state = getMICRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getAutoDisable();
        }
        return value;
    }

    public synchronized void setAutoDisable(boolean value) throws JposException {
        MICRServiceState state = getMICRServiceState();
        // The unchanged-value test runs before the open check, so re-setting the current value
        // returns without checking that the device is open; only a change reaches the imp.
        if (state.getAutoDisable() == value) return;
        state.isOpen();
        getMICRServiceImp().setAutoDisable(value);
        state.setAutoDisable(value);
    }

    public java.lang.String getAccountNumber() throws JposException {
        String value;
        MICRServiceState state = getMICRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getAccountNumber();
        }
        return value;
    }

    public java.lang.String getAmount() throws JposException {
        String value;
        MICRServiceState state = getMICRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getAmount();
        }
        return value;
    }

    public java.lang.String getBankNumber() throws JposException {
        String value;
        MICRServiceState state = getMICRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getBankNumber();
        }
        return value;
    }

    public int getCheckType() throws JposException {
        int value;
        MICRServiceState state = getMICRServiceState();
        synchronized (state) {
            state.isOpen();
            value = state.getCheckType();
        }
        return value;
    }

    public int getCountryCode() throws JposException {
        int value;
        MICRServiceState state = getMICRServiceState();
        synchronized (state) {
            state.isOpen();
            value = state.getCountryCode();
        }
        return value;
    }

    public int getDataCount() throws JposException {
        int value;
        MICRServiceState state = getMICRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getDataCount();
        }
        return value;
    }

    public boolean getDataEventEnabled() throws JposException {
        boolean value;
        MICRServiceState state = getMICRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getDataEventEnabled();
        }
        return value;
    }

    public synchronized void setDataEventEnabled(boolean value) throws JposException {
        MICRServiceState state = getMICRServiceState();
        // Same early return as setAutoDisable: an unchanged value skips the open check and the
        // event queue manager.
        if (state.getDataEventEnabled() == value) return;
        state.isOpen();
        // This setter updates the state and the event queue manager but never calls the imp.
        state.setDataEventEnabled(value);
        getEventQueueManager().setDataEventEnabled(value);
        state.setDataEventEnabled(value);
    }

    public java.lang.String getEPC() throws JposException {
        String value;
        MICRServiceState state = getMICRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getEPC();
        }
        return value;
    }

    public java.lang.String getRawData() throws JposException {
        String value;
        MICRServiceState state = getMICRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getRawData();
        }
        return value;
    }

    public java.lang.String getSerialNumber() throws JposException {
        String value;
        MICRServiceState state = getMICRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getSerialNumber();
        }
        return value;
    }

    public java.lang.String getTransitNumber() throws JposException {
        String value;
        MICRServiceState state = getMICRServiceState();
        synchronized(state) {
            state.isOpen();
            value = state.getTransitNumber();
        }
        return value;
    }

    public synchronized void release() throws JposException {
        super.releaseExclusive();
    }

    /**
     * The timeout is validated before any state check; then the device must be open, claimed,
     * enabled and online before the imp starts the insertion. beginRemoval keeps the same order.
     */
    public synchronized void beginInsertion(int timeout) throws JposException {
        DeviceServiceState state = getMICRServiceState();
        checkTimeoutArg(timeout);
        state.isOpenClaimEnable();
        checkOnline();
        getMICRServiceImp().beginInsertion(timeout);
    }

    public synchronized void beginRemoval(int timeout) throws JposException {
        DeviceServiceState state = getMICRServiceState();
        checkTimeoutArg(timeout);
        state.isOpenClaimEnable();
        checkOnline();
        getMICRServiceImp().beginRemoval(timeout);
    }

    /**
     * Needs the device open and claimed but not enabled, unlike the insertion and removal calls.
     */
    public synchronized void clearInput() throws JposException {
        getMICRServiceState().isOpenClaim();
        getMICRServiceImp().clearInput();
        getEventQueueManager().removeAllDataEvent();
        getEventQueueManager().removeAllErrorEvent();
        // DataCount is zeroed alongside the emptied data event queue, and the state returns to
        // idle.
        getMICRServiceState().setDataCount(0);
        getMICRServiceState().setState( JposConst.JPOS_S_IDLE);
    }

    /**
     * Takes no timeout, so only the state and online checks come before the imp call; endRemoval
     * works the same way.
     */
    public synchronized void endInsertion() throws JposException {
        getMICRServiceState().isOpenClaimEnable();
        checkOnline();
        getMICRServiceImp().endInsertion();
    }

    public synchronized void endRemoval() throws JposException {
        getMICRServiceState().isOpenClaimEnable();
        checkOnline();
        getMICRServiceImp().endRemoval();
    }

    /**
     * The cast relies on the constructor having passed a MICRServiceImp to the superclass.
     */
    protected MICRServiceImp getMICRServiceImp() {
        return (MICRServiceImp)getDeviceServiceImp();
    }

    protected MICRServiceState getMICRServiceState() {
        return (MICRServiceState)getDeviceServiceState();
    }

    final public String getDeviceCategory() { return MICR_DEVCAT; }
}
