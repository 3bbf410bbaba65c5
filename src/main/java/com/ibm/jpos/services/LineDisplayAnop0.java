/*
 * Sets up a 2-row, 20-column line display whose State reports and selects code page 437 as its
 * only valid set, after the base line display defaults, with description and name strings from
 * LineDisplayServiceMsg.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/** Instance of a JavaPOS Line Display for ANOP 0 */
public final class LineDisplayAnop0 extends LineDisplayService
{
    public LineDisplayAnop0()
    {
        super( null );
        setDeviceServiceState( new State() );
    }

    private class State extends LineDisplayServiceState
    {
        /** Returns the default code page for this display. */
        public int getCapCharacterSet()
        {
            // The same 437 used for the valid sets, the list and the selection at the end of
            // initProperties.
            return 437;
        }

        synchronized void initProperties() throws JposException
        {
            super.initProperties();

            setDeviceServiceDescription(
                LineDisplayServiceMsg.
                IBMDISPLAY_ANOP0_DEVICE_SERVICE_DESCRIPTION
                );

            setPhysicalDeviceDescription(
                LineDisplayServiceMsg.
                IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_DESCRIPTION
                );

            setPhysicalDeviceName(
                LineDisplayServiceMsg.
                IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_NAME
                );
            // Device size and current size match, 2 rows by 20 columns, so the whole display is in
            // use from the start.
            setDeviceRows( 2 );
            setDeviceColumns( 20 );
            setRows( 2 );
            setColumns( 20 );

            // A single valid set; the string list below holds the same one value, so any added
            // code page must go into both.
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
