/*
 * Sets up a four-position keylock on KeylockService; its State keeps the base keylock defaults,
 * then sets descriptions, a key position of 2 and a position count of 4.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/**
 * Instance of a JavaPOS Keylock with DBCS keyboards supporting 4 positions.
 */
public final class IBMDBCSKeylock extends KeylockService
{
    public IBMDBCSKeylock()
    {
        super( null ); // no imp for this class.
        // Replaces the KeylockServiceState that the KeylockService constructor installed.
        setDeviceServiceState( new State() );
    }

    private class State extends KeylockServiceState
    {
        synchronized void initProperties() throws JposException
        {
            super.initProperties();
            setDeviceServiceDescription(
                KeylockServiceMsg.IBMDBCSKEYLOCK_DEVICE_SERVICE_DESCRIPTION
                );

            setPhysicalDeviceDescription(
                KeylockServiceMsg.IBMDBCSKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION
                );

            setPhysicalDeviceName(
                KeylockServiceMsg.IBMDBCSKEYLOCK_PHYSICAL_DEVICE_NAME
                );

            // 2 passes checkKeyPositionValue whatever positionCount holds, since 0 to 3 always
            // pass, so it may come before setPositionCount.
            setKeyPosition( 2 );
            // Replaces the count of 3 from super.initProperties; waitForKeylockChange then accepts
            // 4 and rejects 5.
            setPositionCount( 4 );
        }
    }
}
