/*
 * Sets up a tone indicator service whose State reports pitch and volume support and sets its
 * description and name strings from ToneIndicatorServiceMsg after the base defaults.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/** Instance of a IBM Tone Indicator JavaPOS */
public final class IBMToneIndicator extends ToneIndicatorService
{
    public IBMToneIndicator()
    {
        super( null );
        setDeviceServiceState( new State() );

    }

    private class State extends ToneIndicatorServiceState
    {
        /**
         * Pitch and volume are both reported as supported, independent of the device.
         */
        public synchronized boolean getCapPitch() { return true; }

        public synchronized boolean getCapVolume() { return true; }

        synchronized void initProperties() throws JposException
        {
            // Base defaults first, so the strings below replace any the base sets.
            super.initProperties();
            setDeviceServiceDescription(
                ToneIndicatorServiceMsg.
                IBMTONEINDICATOR_DEVICE_SERVICE_DESCRIPTION
                );
            setPhysicalDeviceDescription(
                ToneIndicatorServiceMsg.
                IBMTONEINDICATOR_PHYSICAL_DEVICE_DESCRIPTION
                );
            setPhysicalDeviceName(
                ToneIndicatorServiceMsg.IBMTONEINDICATOR_PHYSICAL_DEVICE_NAME
                );
        }

    }

}
