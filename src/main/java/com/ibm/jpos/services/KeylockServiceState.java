package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;

/**
 * Provides state information for a keylock. This should be
 * extended by classes implement specific keylock functionality.
 */
public class KeylockServiceState extends DeviceServiceState
{
    KeylockServiceState()
    {
    }

    public synchronized int getKeyPosition()
    {
        return keyPosition;
    }

    public synchronized int getPositionCount()
    {
        return positionCount;
    }

    /**
     * Validated against the current positionCount, so set the count first for positions above 3.
     */
    public synchronized void setKeyPosition( int kp )
        throws JposException
    {
        checkKeyPositionValue( kp );
        this.keyPosition = kp;
    }

    public synchronized void setPositionCount(
        int positionCount
        )
        throws JposException
    {
        checkNegativeValue( positionCount );
        this.positionCount = positionCount;
    }

    /**
     * Check that the value of the key position against the range of valid
     * values based on the number of postions available.  Subclasses can
     * override this method if they use different arguments. Values 0 to 3
     * are always accepted.
     */
    public void checkKeyPositionValue( int value )
        throws JposException
    {
        switch( value )
        {
        case 0: // fall through
        case 1:
        case 2:
        case 3:
            break;
        default:
            // Negative values and values above positionCount fail; with a count of 4, 4 passes and
            // 5 fails.
            if( value < 0
                || value > positionCount
                )
            {
                throw new JposException( JposConst.JPOS_E_ILLEGAL );
            }

            break;
        }
    }

    synchronized void initProperties() throws JposException
    {
        super.initProperties(); // in DeviceServiceState
        setDeviceServiceVersion( KEYLOCK_SERVICE_VERSION );
        // Position 2 passes the check for any count, so it can precede setPositionCount.
        setKeyPosition( 2 );
        setPositionCount( 3 );
    }

    // used to implement get/set methods.
    private int keyPosition = 2;
    /**
     * Before initProperties runs, a count of 1 makes every position above 3 fail the check.
     */
    private int positionCount = 1;

    // device service version of the keylock.
    private static final int KEYLOCK_SERVICE_VERSION = 1004219;
}
