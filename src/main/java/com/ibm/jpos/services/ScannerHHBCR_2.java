package com.ibm.jpos.services;

import jpos.JposException;

/** 
 * Scanner HHBCR_2 device service.
 *
 *
 * @see ScannerService
 * @see ScannerServiceState
 * @see ScannerServiceImp
 * @see jpos.JposConst
 **/

public class ScannerHHBCR_2 extends ScannerService {
    /**
     * State for this model: initProperties runs the base defaults first, then sets the HHBCR_2
     * description and name keys so they take precedence.
     */
    private class State extends ScannerServiceState {
        /**
         * Initializes all instance variables with its default values.
         * 
         * @throws JposException
         */
        synchronized void initProperties() throws JposException {
            super.initProperties();
            setDeviceServiceDescription(ScannerServiceMsg.SCANNER_HHBCR_2_DEVICE_SERVICE_DESCRIPTION);
            setPhysicalDeviceDescription(ScannerServiceMsg.SCANNER_HHBCR_2_PHYSICAL_DEVICE_DESCRIPTION);
            setPhysicalDeviceName(ScannerServiceMsg.SCANNER_HHBCR_2_PHYSICAL_DEVICE_NAME);
        }
    }

    /**
     * Constructor.
     * 
     * <P>
     * Creates an instance of the device service and
     * intializes the state information and the instance implementation object.
     * 
     * @param impObj
     *            An instance object of the ScannerServiceImp implementation.
     * 
     * @see ScannerServiceImp
     * @see ScannerServiceState
     **/

    public ScannerHHBCR_2(ScannerServiceImp impObj) {
        super(impObj);
        // Puts the model State in place of the state the superclass constructor set up.
        setDeviceServiceState(new State());
    }
    

    /**
     * Constructor.
     * 
     * <P>
     * Creates an instance of the device service with no implementation
     * object and intializes the state information.
     * 
     * @see ScannerService
     * @see ScannerServiceState
     */
    public ScannerHHBCR_2() {
        // No implementation object is supplied by this constructor.
        super(null);
        // The model State is installed here as well, so both constructors report the same
        // descriptions.
        setDeviceServiceState(new State());
    }
}
