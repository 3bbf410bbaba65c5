/*
 * Sets up a MICR service whose State keeps the base defaults and then sets its description and
 * name strings from MICRServiceMsg.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/** Instance of a JavaPOS MICR for the IBM MICR reader */
public final class IBMMICR extends MICRService
{
    public IBMMICR( )
    {
        super( null );
        setDeviceServiceState( new State() );
    }

    private class State extends MICRServiceState
    {
        synchronized void initProperties()
            throws JposException
        {
            // Runs before the strings below so they replace any base values.
            super.initProperties();
            setDeviceServiceDescription(
                MICRServiceMsg.MICR_DEVICE_SERVICE_DESCRIPTION
                );

            setPhysicalDeviceDescription(
                MICRServiceMsg.MICR_PHYSICAL_DEVICE_DESCRIPTION
                );

            setPhysicalDeviceName(
                MICRServiceMsg.MICR_PHYSICAL_DEVICE_NAME
                );
        }
    }

}
