/*
 * Cash drawer service that passes null to the base constructor and installs its own state, which
 * reports CapStatus as true. After the base initProperties it fills the device and physical
 * descriptions and the physical name from CashDrawerServiceMsg, so these values are set after the
 * base ones.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public final class IBM4610CashDrawer extends CashDrawerService {

    private class State extends CashDrawerServiceState {

        public synchronized boolean getCapStatus() {

            return true;
        }

        synchronized void initProperties() throws JposException {

            super.initProperties();
            super.setDeviceServiceDescription(CashDrawerServiceMsg.IBMCASHDRAWER_JCOMM_DEVICE_SERVICE_DESCRIPTION);
            super.setPhysicalDeviceDescription(CashDrawerServiceMsg.IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_DESCRIPTION);
            super.setPhysicalDeviceName(CashDrawerServiceMsg.IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_NAME);
        }

        State() {

        }
    }


    public IBM4610CashDrawer() {

        super(null);
        super.setDeviceServiceState(new State());
    }
}
