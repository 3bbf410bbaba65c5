/*
 * Sets up a cash drawer service whose State reports status capability and, after the base
 * defaults, fills in its description and name strings from CashDrawerServiceMsg.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/** Instance of a IBM alike jpos CashDrawer */
public final class IBMCashDrawer extends CashDrawerService
{
    public IBMCashDrawer()
    {
        super( null );
        setDeviceServiceState( new State() );
    }

    private class State extends CashDrawerServiceState
    {
        /** Returns true */
        public synchronized boolean getCapStatus() { return true; }

        synchronized void initProperties() throws JposException
        {
            // Base defaults load first, so the three strings set below replace any the base
            // assigns.
            super.initProperties();
            setDeviceServiceDescription(
                CashDrawerServiceMsg.
                IBMCASHDRAWER_DEVICE_SERVICE_DESCRIPTION
                );

            setPhysicalDeviceDescription(
                CashDrawerServiceMsg.
                IBMCASHDRAWER_PHYSICAL_DEVICE_DESCRIPTION
                );

            setPhysicalDeviceName(
                CashDrawerServiceMsg.IBMCASHDRAWER_PHYSICAL_DEVICE_NAME
                );
        }
    }
}
