/*
 * Front end of a POS keyboard service. Each call checks the device state, forwards to the
 * device-specific implementation given to the constructor, and records the outcome in a
 * POSKeyboardServiceState that the constructor installs. Getters lock the state object and run the
 * open check before reading. Setters and clearInput are synchronized on the service. They call the
 * implementation first and update the state only afterwards, so if the implementation call throws,
 * the stored property is left unchanged.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.POSKeyboardService14;

public abstract class POSKeyboardService extends DeviceService implements InputDeviceService, POSKeyboardService14 {

    public boolean getCapKeyUp() throws JposException {
        // Doing the open check and the read under one lock on the state means a state setter,
        // which locks the same object, cannot change the value between the two steps.
        POSKeyboardServiceState state = getPOSKeyboardServiceState();

        synchronized (state) {
            state.isOpen();

            return state.getCapKeyUp();
        }
    }

    public boolean getAutoDisable() throws JposException {
        POSKeyboardServiceState state = getPOSKeyboardServiceState();

        synchronized (state) {
            state.isOpen();

            return state.getAutoDisable();
        }
    }

    public synchronized void setAutoDisable(boolean autoDisable) throws JposException {
        POSKeyboardServiceState state = getPOSKeyboardServiceState();

        //Check if the device is opened
        state.isOpen();

        //Call setAutoDisable of POSKeyboardServiceImp
        getPOSKeyboardServiceImp().setAutoDisable(autoDisable);

        //Update the autoDisable of POSKeyboardServiceState
        state.setAutoDisable(autoDisable);
    }

    public int getDataCount() throws JposException {
        POSKeyboardServiceState state = getPOSKeyboardServiceState();

        synchronized (state) {
            state.isOpen();

            return state.getDataCount();
        }
    }

    public boolean getDataEventEnabled() throws JposException {
        POSKeyboardServiceState state = getPOSKeyboardServiceState();

        synchronized (state) {
            state.isOpen();

            return state.getDataEventEnabled();
        }
    }

    public synchronized void setDataEventEnabled(boolean dataEventEnabled) throws JposException {
        // If the requested value already matches, the method returns before doing anything, so
        // neither the implementation nor the event queue manager is told about a change that does
        // not happen.
        POSKeyboardServiceState state = getPOSKeyboardServiceState();

        //Check if the device is opened
        state.isOpen();

        //Check if dataEventEnabled is not changed
        if (state.getDataEventEnabled() == dataEventEnabled)
            return;

        //Call setDataEventEnabled of POSKeyboardServiceImp
        getPOSKeyboardServiceImp().setDataEventEnabled(dataEventEnabled);

        //Call setDataEventEnabled of EventQueueManager
        getEventQueueManager().setDataEventEnabled(dataEventEnabled);

        //Set the dataEventEnabled
        state.setDataEventEnabled(dataEventEnabled);
    }

    public int getEventTypes() throws JposException {
        POSKeyboardServiceState state = getPOSKeyboardServiceState();

        synchronized (state) {
            state.isOpen();

            return state.getEventTypes();
        }
    }

    public synchronized void setEventTypes(int eventTypes) throws JposException {
        // Validating here, before the implementation call, means the implementation never receives
        // an illegal event type; the state setter checks the same rule again.
        POSKeyboardServiceState state = getPOSKeyboardServiceState();

        //Check if the device is opened
        state.isOpen();

        //Check the value
        state.checkEventTypesValue(eventTypes);

        //Call setEventTypes of POSKeyboardServiceImp
        getPOSKeyboardServiceImp().setEventTypes(eventTypes);

        //Set the eventTypes of POSKeyboardServiceState
        state.setEventTypes(eventTypes);
    }

    public int getPOSKeyData() throws JposException {
        POSKeyboardServiceState state = getPOSKeyboardServiceState();

        synchronized (state) {
            state.isOpen();

            return state.getPOSKeyData();
        }
    }

    public int getPOSKeyEventType() throws JposException {
        POSKeyboardServiceState state = getPOSKeyboardServiceState();

        synchronized (state) {
            state.isOpen();

            return state.getPOSKeyEventType();
        }
    }

    public synchronized void release() throws JposException {
        super.releaseExclusive();
    }

    /**
     * Requires the device to be open and claimed, then discards input in order: the
     * implementation's buffered input, queued data and error events, the data count, and finally
     * the state returns to JPOS_S_IDLE.
     */
    public synchronized void clearInput() throws JposException {
        //Check if the device is open and claimed
        getPOSKeyboardServiceState().isOpenClaim();

        //Call clearInput() of POSKeyboardServiceImp
        getPOSKeyboardServiceImp().clearInput();

        //Remove all data events and error events from EventQueueManager
        getEventQueueManager().removeAllDataEvent();
        getEventQueueManager().removeAllErrorEvent();

        //Set dataCount to 0
        getPOSKeyboardServiceState().setDataCount(0);

        //Set state to IDLE
        getPOSKeyboardServiceState().setState(JposConst.JPOS_S_IDLE);
    }

    /**
     * @return POSKeyboardServiceImp implementation
     */
    protected POSKeyboardServiceImp getPOSKeyboardServiceImp() {
        // The cast matches the constructor, whose parameter type is POSKeyboardServiceImp.
        return (POSKeyboardServiceImp) getDeviceServiceImp();
    }

    /**
     * @return POSKeyboardServiceState implementation
     */
    protected POSKeyboardServiceState getPOSKeyboardServiceState() {
        // The cast holds only while the installed state is a POSKeyboardServiceState; a subclass
        // that swaps in another state must extend that class, or this throws ClassCastException.
        return (POSKeyboardServiceState) getDeviceServiceState();
    }

    public final String getDeviceCategory() {
        return POSKEYBOARD_DEVCAT;
    }

    public POSKeyboardService(POSKeyboardServiceImp impl) {
        // Hands the implementation to the base class, then replaces its state with a keyboard
        // state so that getPOSKeyboardServiceState can cast it.
        super(impl);

        setDeviceServiceState(new POSKeyboardServiceState());
    }

    /**
     * The category string is this class's fully qualified name.
     */
    public static final String POSKEYBOARD_DEVCAT = "com.ibm.jpos.services.POSKeyboardService";
}
