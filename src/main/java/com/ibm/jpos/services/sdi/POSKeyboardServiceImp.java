/*
 * Turns the SDI keyboard handle's data events into JavaPOS DataEvents and configures the keyboard
 * when it is enabled. Enabling builds a keyboard configuration from the JPOS entry and submits it
 * before the base class enables the device. Each data event is decoded into a key code and a
 * down/up type. A key up is dropped unless asked for, the device is auto-disabled if required, and
 * an event is queued whose container writes the key's properties into the shared state when it
 * fires.
 */
package com.ibm.jpos.services.sdi;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.POSKeyboardServiceState;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.posj.HandleException;
import com.ibm.posj.POSKeyboardHandle;
import com.ibm.posj.POSKeyboardCmd;
import com.ibm.posj.event.DataEvent;
import com.ibm.posj.kbd.POSKeyboardConfig;

import jpos.JposException;
import jpos.POSKeyboardConst;
import jpos.events.JposEvent;

/**
 * POS keyboard service on an SDI handle. Each enable configures the keyboard from the entry's
 * com.ibm.jpos.sdi.config.POSKeyboard.* properties. The handle reports each key as the key code
 * (high byte, low byte) and 1 for down or 2 for up; a key up is reported to the application only
 * when EventTypes asks for it.
 */
public class POSKeyboardServiceImp extends AbstractDeviceServiceImp
    implements com.ibm.jpos.services.POSKeyboardServiceImp, POSKeyboardConst {

    POSKeyboardServiceImp(DeviceServiceAbstraction dsa) {
        super(dsa);
    }

    public void clearInput() throws JposException { }

    public void setAutoDisable(boolean autoDisable) throws JposException { }

    public void setDataEventEnabled(boolean dataEventEnabled) throws JposException { }

    public void setEventTypes(int eventTypes) throws JposException { }

    /**
     * A ClassCastException while configuring is thrown as JPOS_E_ILLEGAL, so the base enable is
     * not reached.
     */
    public void setDeviceEnabled(boolean deviceEnabled) throws JposException {
        if (deviceEnabled) {
            POSKeyboardConfig config = new POSKeyboardConfig();
            try {
                POSKeyboardConfigUtil.createUserConfig(getDeviceServiceState().getJposEntryInfo().getJposEntry(), config);
                POSKeyboardHandle kbdHandle = (POSKeyboardHandle) getHandle();
                POSKeyboardCmd cmd = kbdHandle.getPOSKeyboardCmdFactory().createConfigKbdCmd(config);
                kbdHandle.submit(cmd);
                cmd.recycle();
            } catch (ClassCastException cce) {
                throw new JposException(JPOS_E_ILLEGAL, "Bad keyboard configuration in the entry", cce);
            } catch (HandleException he) {
                handleHandleException(he);
            }
        }
        super.setDeviceEnabled(deviceEnabled);
    }

    protected void handleDataEventOccurred(DataEvent event) {
        byte[] data = event.getData();
        // The first two bytes form the key code, high byte first; for example {0x01, 0x2A, 1}
        // gives 0x012A = 298, key down.
        final int keyData = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
        // Any third byte other than 1 counts as key up.
        final int eventType = data[2] == 1 ? KBD_KET_KEYDOWN : KBD_KET_KEYUP;
        if (eventType == KBD_KET_KEYUP && getState().getEventTypes() != KBD_ET_DOWN_UP) {
            return;
        }
        try {
            if (getState().getAutoDisable()) {
                // This call passes false, so it skips the configuration and only disables through
                // the base class.
                setDeviceEnabled(false);
                getState().setDeviceEnabled(false);
            }
            // The event's status stays 0; the key itself reaches the application through
            // POSKeyData and POSKeyEventType.
            final JposEvent dataEvent = new jpos.events.DataEvent(getJposEventSource(), 0);
            getEventQueueManager().postEvent(new JposEventContainer() {
                public JposEvent getJposEvent() { return dataEvent; }

                /** The key's properties are set just before its event is delivered. */
                public void prepareToFire() {
                    // Setting these at delivery rather than on receipt keeps them matched to this
                    // event even when later keys are already queued.
                    getState().setPOSKeyData(keyData);
                    try {
                        getState().setPOSKeyEventType(eventType);
                    } catch (JposException e) {
                        // both event types are valid
                    }
                }

                public void doneFiring() { }
            });
        } catch (JposException e) {
            // If disabling or posting fails, the entry is logged and the key is lost.
            addLogEntry(1013, "Error occurred while processing data", "POSKeyboard");
        }
    }

    protected POSKeyboardServiceState getState() {
        return (POSKeyboardServiceState) getDeviceServiceState();
    }
}
