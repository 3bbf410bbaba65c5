/*
 * Sets up a two-position keylock on KeylockService; its State keeps the base keylock defaults,
 * then sets descriptions, a key position of 2 and a position count of 2.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/**
 * Instance of a JavaPOS Keylock supporting 2 positions.
 */
public final class IBMKeylock extends KeylockService
{
    public IBMKeylock()
    {
        super( null ); // no imp for this class.
        // Replaces the KeylockServiceState installed by the KeylockService constructor.
        setDeviceServiceState( new State() );
    }

    private class State extends KeylockServiceState
    {
        /**
         * Initialize necessary state items.
         */
        synchronized void initProperties() throws JposException
        {
            super.initProperties();
            setDeviceServiceDescription(
                KeylockServiceMsg.IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION
                );

            setPhysicalDeviceDescription(
                KeylockServiceMsg.IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION
                );

            setPhysicalDeviceName(
                KeylockServiceMsg.IBMKEYLOCK_PHYSICAL_DEVICE_NAME
                );

            setKeyPosition( 2 );
            // Replaces the 3 from super.initProperties; checkKeyPositionValue still accepts 0 to 3
            // whatever the count, and larger values only up to it.
            setPositionCount( 2 );
        }
    }
}
