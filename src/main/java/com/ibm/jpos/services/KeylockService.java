/*
 * Base for keylock services: each JavaPOS call checks its arguments and the open and enabled state
 * held in a KeylockServiceState, then forwards the work to a KeylockServiceImp. Property reads
 * lock the state object so the check and the read happen together. Claiming always fails and
 * release goes through releaseSharable, so a keylock is only ever shared. Subclasses such as
 * IBMKeylock replace the installed state with their own after this constructor runs.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.KeylockService14;

/**
 * Superclass for devices that implement the JavaPOS Keylock
 * interface.
 */
public abstract class KeylockService
    extends DeviceService
    implements KeylockService14
{
    /**
     * The device category of this class.
     */
    public static final String KEYLOCK_DEVCAT =
        "com.ibm.jpos.services.KeylockService";

    /**
     * Construct a KeylockService with the provided imp class.
     */
    public KeylockService( KeylockServiceImp kImp )
    {
        super( kImp );
        // Default state; subclass constructors may replace it right after this call.
        setDeviceServiceState( new KeylockServiceState() );
    }

    public synchronized void setDeviceEnabled( boolean deviceEnabled )
        throws JposException
    {
        // The open check comes first, so nothing reaches the imp for a closed device.
        getDeviceServiceState().isOpen();

        // The imp is told before the state records the new flag; if the imp throws, the state
        // keeps its old value.
        getDeviceServiceImp().setDeviceEnabled( deviceEnabled );
        getDeviceServiceState().setDeviceEnabled( deviceEnabled );
    }

    public int getKeyPosition()
        throws JposException
    {
        KeylockServiceState state = getKeylockServiceState();

        // Holding the state's lock across the check and the read keeps them together; the state's
        // own synchronized methods can re-enter that lock.
        synchronized( state )
        {
            state.isOpenEnable();
            return state.getKeyPosition();
        }
    }

    public int getPositionCount()
        throws JposException
    {
        KeylockServiceState state = getKeylockServiceState();

        synchronized( state )
        {
            // Uses isOpen rather than the isOpenEnable used by getKeyPosition.
            state.isOpen();
            return state.getPositionCount();
        }
    }

    public synchronized void release()
        throws JposException
    {
        // Uses the sharable release path, matching claim below, which never succeeds.
        super.releaseSharable();
    }

    /**
     * The timeout is not examined; any value gets the same JPOS_E_ILLEGAL exception.
     */
    public synchronized void claim( int timeout )
        throws JposException
    {
        // keylocks are never claimed
        throw new JposException( JposConst.JPOS_E_ILLEGAL );
    }

    public synchronized void checkHealth( int level )
        throws JposException
    {
        // The state check precedes the argument check, so a closed or disabled device is reported
        // before a bad level.
        getDeviceServiceState().isOpenEnable();
        checkCheckHealthArg( level );

        getDeviceServiceImp().checkHealth( level );
    }

    public synchronized void waitForKeylockChange(
        int keyPosition,
        int timeout
        )
        throws JposException
    {
        KeylockServiceState state = getKeylockServiceState();

        // Arguments are checked before the state, so an illegal position fails even on a closed
        // device; with positionCount 4, 4 passes and 5 throws JPOS_E_ILLEGAL.
        state.checkKeyPositionValue( keyPosition );
        checkTimeoutArg( timeout ); // in com.ibm.jpos.services base class
        state.isOpenEnable();
        checkOnline();

        getKeylockServiceImp().waitForKeylockChange( keyPosition, timeout );
    }

    /**
     * Returns the Keylock service imp, cast from the super class
     * getDeviceServiceImp getter.
     */
    protected KeylockServiceImp getKeylockServiceImp()
    {
        return (KeylockServiceImp) getDeviceServiceImp();
    }

    /**
     * Returns the Keylock service state, cast from the super class
     * getDeviceServiceState getter.
     */
    protected KeylockServiceState getKeylockServiceState()
    {
        return (KeylockServiceState) getDeviceServiceState();
    }

    /**
     * Final, so every keylock subclass, IBMKeylock and IBMDBCSKeylock included, reports
     * KEYLOCK_DEVCAT.
     */
    public final String getDeviceCategory()
    {
        return KEYLOCK_DEVCAT;
    }

}
