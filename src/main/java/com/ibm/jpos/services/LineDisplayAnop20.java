/*
 * Sets up a 2-row, 20-column line display with 20 descriptors whose State reports descriptor
 * support and uses code page 437 as its only valid and selected set, after the base line display
 * defaults and with its description and name strings.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/** Instance of a JavaPOS Line Display for ANOP 20 */
public final class LineDisplayAnop20 extends LineDisplayService
{
    public LineDisplayAnop20()
    {
        super( null );
        setDeviceServiceState( new State() );
    }

    private class State extends LineDisplayServiceState
    {
        /** Returns true */
        public boolean getCapDescriptors() { return true; }

        /** Returns the default code page for this display. */
        public int getCapCharacterSet()
        {
            // Agrees with the single set registered and selected in initProperties.
            return 437;
        }

        synchronized void initProperties() throws JposException
        {
            super.initProperties();

            setDeviceServiceDescription(
                LineDisplayServiceMsg.
                IBMDISPLAY_ANOP20_DEVICE_SERVICE_DESCRIPTION
                );

            setPhysicalDeviceDescription(
                LineDisplayServiceMsg.
                IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_DESCRIPTION
                );

            setPhysicalDeviceName(
                LineDisplayServiceMsg.
                IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_NAME
                );
            // Twenty descriptors, the number this State backs with getCapDescriptors returning
            // true.
            setDeviceDescriptors( 20 );
            setDeviceRows( 2 );
            setDeviceColumns( 20 );
            // Current rows and columns equal the device size of 2 by 20.
            setRows( 2 );
            setColumns( 20 );

            // Only 437 is valid; the string list below repeats that one value and must be kept in
            // step with this array.
            setValidCharacterSets(
                new int[]{ 437 }
                );
            setCharacterSetList(
                String.valueOf( 437 )
                );
            setCharacterSet( 437 );
        }
    }
}
