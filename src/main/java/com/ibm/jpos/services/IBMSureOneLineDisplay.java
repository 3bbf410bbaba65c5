/*
 * Sets up a 2-row, 20-column line display whose State reports 437 as its capability code page,
 * accepts ten code pages and selects 437 after the base line display defaults, along with its
 * description and name strings.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/** Instance of a JavaPOS LineDisplay for the IBM SureOne.  */
public final class IBMSureOneLineDisplay extends LineDisplayService
{
    public IBMSureOneLineDisplay()
    {
        super( null );
        setDeviceServiceState( new State() );
    }

    private class State extends LineDisplayServiceState
    {
        /** Returns the default code page for this display. */
        public int getCapCharacterSet()
        {
            // Matches the set chosen at the end of initProperties and the last entry of both lists
            // there.
            return 437;
        }

        synchronized void initProperties() throws JposException
        {
            super.initProperties();
            setDeviceServiceDescription(
                LineDisplayServiceMsg.
                IBMDISPLAY_SUREONE_DEVICE_SERVICE_DESCRIPTION
                );
            setPhysicalDeviceDescription(
                LineDisplayServiceMsg.
                IBMDISPLAY_SUREONE_PHYSICAL_DEVICE_DESCRIPTION
                );
            setPhysicalDeviceName(
                LineDisplayServiceMsg.
                IBMDISPLAY_SUREONE_PHYSICAL_DEVICE_NAME
                );
            // Device size and current size are both 2 by 20, so the display starts using its full
            // area.
            setDeviceRows( 2 );
            setDeviceColumns( 20 );
            setRows( 2 );
            setColumns( 20 );

            // This array and the string list below name the same ten code pages in the same order,
            // 437 last; keep them in step when changing either.
            setValidCharacterSets(
                new int[]{
                    850, 852, 855, 857, 862, 864, 866, 869, 897,
                    437
                    }
                );

            setCharacterSetList(
                new StringBuffer().append( "850, 852, 855, 857, 862, " )
                .append( "864, 866, 869, 897, " )
                .append( String.valueOf(
                             437
                             ) )
                .toString()
                );
            // Set after the valid sets are registered; 437 is in that array.
            setCharacterSet( 437 );
        }
    }
}
