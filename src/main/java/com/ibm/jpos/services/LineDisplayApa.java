/*
 * Sets up a 2-row, 20-column line display with 24 descriptors whose State reports descriptor
 * support, accepts ten code pages and selects 437, after the base line display defaults and with
 * its description and name strings.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/** Instance of a JavaPOS Line Display for an APA display */
public final class LineDisplayApa extends LineDisplayService
{
    public LineDisplayApa()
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
            // Agrees with the first valid set and the set selected in initProperties.
            return 437;
        }

        synchronized void initProperties() throws JposException
        {
            super.initProperties();

            setDeviceServiceDescription(
                LineDisplayServiceMsg.
                IBMDISPLAY_APA_DEVICE_SERVICE_DESCRIPTION
                );

            setPhysicalDeviceDescription(
                LineDisplayServiceMsg.
                IBMDISPLAY_APA_PHYSICAL_DEVICE_DESCRIPTION
                );

            setPhysicalDeviceName(
                LineDisplayServiceMsg.IBMDISPLAY_APA_PHYSICAL_DEVICE_NAME
                );
            // Twenty-four descriptors, four more than the ANOP 20 display sets.
            setDeviceDescriptors( 24 );
            setDeviceRows( 2 );
            setDeviceColumns( 20 );
            // Current rows and columns equal the device size of 2 by 20.
            setRows( 2 );
            setColumns( 20 );

            // Ten code pages with 437 first; the string list below names the same ten in the same
            // order and must change with this array.
            setValidCharacterSets(
                new int[]{
                    437,
                    852, 855, 857, 858, 862, 863, 865, 866, 869
                    }
                );
            setCharacterSetList(
                "437, 852, 855, 857, 858, 862, 863, 865, 866, 869"
                );
            // Set after the valid sets exist; 437 is the first entry of that array.
            setCharacterSet( 437 );
        }

    }
}
