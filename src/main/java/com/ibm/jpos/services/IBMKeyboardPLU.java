/*
 * Sets up a PLU keyboard service whose State reports key-up support and fills in its description
 * and name strings from POSKeyboardServiceMsg after the base keyboard defaults.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/** Instance of a IBM PLU keyboard JavaPOS */
public final class IBMKeyboardPLU extends POSKeyboardService
{
    public IBMKeyboardPLU()
    {
        super( null );
        // Installs the State below in place of the base keyboard state.
        setDeviceServiceState( new State() );
    }

    private class State extends POSKeyboardServiceState
    {
        /** Returns true */
        public synchronized boolean getCapKeyUp() { return true; }

        synchronized void initProperties() throws JposException
        {
            // Base keyboard defaults load first; the lines below then set only the three
            // descriptive strings.
            super.initProperties();

            setDeviceServiceDescription(
                POSKeyboardServiceMsg.IBMKEYBOARDPLU_DEVICE_SERVICE_DESCRIPTION
                );

            setPhysicalDeviceDescription(
                POSKeyboardServiceMsg.
                IBMKEYBOARDPLU_PHYSICAL_DEVICE_DESCRIPTION
                );

            setPhysicalDeviceName(
                POSKeyboardServiceMsg.IBMKEYBOARDPLU_PHYSICAL_DEVICE_NAME
                );
        }
    }
}
