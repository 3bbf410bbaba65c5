/*
 * MICR service that passes null to the base constructor and installs a state whose initProperties
 * runs the base setup first, then sets the descriptions and physical name from MICRServiceMsg.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public final class IBM4610MICR extends MICRService {

    private class State extends MICRServiceState {

        synchronized void initProperties() throws JposException {

            super.initProperties();
            super.setDeviceServiceDescription(MICRServiceMsg.MICR_JCOMM_DEVICE_SERVICE_DESCRIPTION);
            super.setPhysicalDeviceDescription(MICRServiceMsg.MICR_JCOMM_PHYSICAL_DEVICE_DESCRIPTION);
            super.setPhysicalDeviceName(MICRServiceMsg.MICR_JCOMM_PHYSICAL_DEVICE_NAME);
        }

        State() {

        }
    }


    public IBM4610MICR() {

        super(null);
        super.setDeviceServiceState(new State());
    }
}
