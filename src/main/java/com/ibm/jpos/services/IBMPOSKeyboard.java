/*
 * Sets up a POS keyboard service whose State reports key-up support and, after the base keyboard
 * defaults, sets its description and name strings from POSKeyboardServiceMsg.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/** Instance of a IBM POS keyboard JavaPOS */
public final class IBMPOSKeyboard extends POSKeyboardService
{
    public IBMPOSKeyboard()
    {
        super( null );
        // Installs the State below so getCapKeyUp returns true and this model's strings are used.
        setDeviceServiceState( new State() );
    }

    private class State extends POSKeyboardServiceState
    {
        /** Returns true */
        public synchronized boolean getCapKeyUp() { return true; }

        /**
         * Initialize necessary state items.
         */
        synchronized void initProperties() throws JposException
        {
            // Loaded before the model strings, so those strings replace any the base assigns.
            super.initProperties();

            setDeviceServiceDescription(
                POSKeyboardServiceMsg.
                IBMPOSKEYBOARD_DEVICE_SERVICE_DESCRIPTION
                );

            setPhysicalDeviceDescription(
                POSKeyboardServiceMsg.
                IBMPOSKEYBOARD_PHYSICAL_DEVICE_DESCRIPTION
                );
            setPhysicalDeviceName(
                POSKeyboardServiceMsg.IBMPOSKEYBOARD_PHYSICAL_DEVICE_NAME
                );
        }
    }
}
