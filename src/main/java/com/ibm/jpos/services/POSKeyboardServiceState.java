/*
 * Stores the POS keyboard service properties: the last key's code and event type, the data count,
 * and the event and auto-disable settings, each accessed under the state object's lock. Two
 * checker methods define the accepted event values. The setters here use them, and so does the
 * service, before it calls the implementation. initProperties runs the inherited initialisation
 * first, then stamps the service version and resets each keyboard property.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSKeyboardConst;

public class POSKeyboardServiceState extends DeviceServiceState implements InputDeviceServiceState {

    /**
     * Key-up capability is reported as unsupported whatever the state holds.
     */
    public synchronized boolean getCapKeyUp() {
        return false;
    }

    public synchronized boolean getAutoDisable() {
        return autoDisable;
    }

    public synchronized int getDataCount() {
        return dataCount;
    }

    public synchronized boolean getDataEventEnabled() {
        return dataEventEnabled;
    }

    public synchronized int getEventTypes() {
        return eventTypes;
    }

    public synchronized int getPOSKeyData() {
        return posKeyData;
    }

    public synchronized int getPOSKeyEventType() {
        return posKeyEventType;
    }

    public synchronized void setAutoDisable(boolean autoDisable) {
        this.autoDisable = autoDisable;
    }

    public synchronized void setDataCount(int dataCount) throws JposException {
        //Check if dataCount is a negative value
        checkNegativeValue(dataCount);
        this.dataCount = dataCount;
    }

    public synchronized void setDataEventEnabled(boolean dataEventEnabled) {
        this.dataEventEnabled = dataEventEnabled;
    }

    /**
     * Package-private, so code outside this package cannot call it directly; the check runs first
     * and a failure keeps the old value.
     */
    synchronized void setEventTypes(int eventTypes) throws JposException {
        //Check the value
        checkEventTypesValue(eventTypes);
        this.eventTypes = eventTypes;
    }

    public synchronized void setPOSKeyData(int posKeyData) {
        this.posKeyData = posKeyData;
    }

    /**
     * Public but still validated: only key-down and key-up are stored, and anything else throws
     * and keeps the previous type.
     */
    public synchronized void setPOSKeyEventType(int posKeyEventType) throws JposException {
        //Check the value
        chekPOSKeyEventTypeValue(posKeyEventType);
        this.posKeyEventType = posKeyEventType;
    }

    /**
     * Checks eventTypes to see if its value is VALID or not
     *
     * @param eventTypes
     * @throws JposException
     */
    public void checkEventTypesValue(int eventTypes) throws JposException {
        // The allowed constants fall through to return; any other value leaves the switch and
        // reaches the throw.
        switch (eventTypes) {
            case POSKeyboardConst.KBD_ET_DOWN:
            case POSKeyboardConst.KBD_ET_DOWN_UP:
                return;
        }

        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    /**
     * Checks posKeyEventType to see if its value is VALID or not
     *
     * @param posKeyEventType
     * @throws JposException
     */
    public void chekPOSKeyEventTypeValue(int posKeyEventType) throws JposException {
        switch (posKeyEventType) {

            case POSKeyboardConst.KBD_KET_KEYDOWN:
            case POSKeyboardConst.KBD_KET_KEYUP:
                return;
        }

        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    /**
     * The values passed below are ones the setters' own checks accept, so these calls do not fail
     * validation.
     */
    synchronized void initProperties() throws JposException {
        super.initProperties();

        setDeviceServiceVersion(POSKEYBOARD_SERVICE_VERSION);
        setAutoDisable(false);
        setDataCount(0);
        setDataEventEnabled(false);
        setEventTypes(POSKeyboardConst.KBD_ET_DOWN);
        setPOSKeyData(0);
        setPOSKeyEventType(POSKeyboardConst.KBD_KET_KEYDOWN);
    }

    POSKeyboardServiceState() {

    }

    private boolean autoDisable = false;
    private int dataCount;
    private boolean dataEventEnabled = false;
    /**
     * Starts at 1 until initProperties sets KBD_ET_DOWN through the checked setter.
     */
    private int eventTypes = 1;
    private int posKeyData;
    /**
     * Holds no checked value until initProperties sets KBD_KET_KEYDOWN, because the field
     * initialiser bypasses the setter's check.
     */
    private int posKeyEventType;

    private static final int POSKEYBOARD_SERVICE_VERSION = 1004219;

}
