/*
 * Sets up a hard totals service whose State keeps the base defaults and then fills in its
 * description and name strings from HardTotalsServiceMsg.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/**
 * IBM hard total control of jpos.
 *
 */
public final class IBMHardTotals extends HardTotalsService
{
    public IBMHardTotals()
    {
        super( null );
        // Replaces the base state with the State below so its initProperties is the one used.
        setDeviceServiceState( new State() );
    }

    private class State extends HardTotalsServiceState
    {
        /** Initialize necessary state items. */
        synchronized void initProperties() throws JposException
        {
            // Runs first so the base defaults exist before the three strings below replace any the
            // base set.
            super.initProperties();
            setDeviceServiceDescription(
                HardTotalsServiceMsg.
                HARDTOTALS_DEVICE_SERVICE_DESCRIPTION
                );

            setPhysicalDeviceDescription(
                HardTotalsServiceMsg.
                HARDTOTALS_PHYSICAL_DEVICE_DESCRIPTION
                );

            setPhysicalDeviceName(
                HardTotalsServiceMsg.HARDTOTALS_PHYSICAL_DEVICE_NAME
            );
        }
    }

}
