/*
 * Sets up a magnetic stripe reader service whose State reports ISO, JIS-I and JIS-II support and
 * sets its description and name strings from MSRServiceMsg after the base defaults. One
 * constructor passes a given MSRServiceImp to MSRService; the other passes null.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/** Instance of a JavaPOS MSR for an IBM Magnetic Stripe reader */
public class IBMMSR extends MSRService
{
    /**
     * Both constructors install the same State; they differ only in the imp handed to MSRService.
     */
    public IBMMSR( MSRServiceImp msrService )
    {
        super (msrService);
        setDeviceServiceState( new State() );
    }

    public IBMMSR()
    {
        super( null );
        setDeviceServiceState( new State() );
    }

    private class State extends MSRServiceState
    {
        /** Returns true */
        public boolean getCapISO() { return true; }

        /** Returns true */
        public boolean getCapJISOne() { return true; }

        /** Returns true */
        public boolean getCapJISTwo() { return true; }

        synchronized void initProperties() throws JposException
        {
            // Base defaults first, then the three strings below.
            super.initProperties();
            setDeviceServiceDescription(
                MSRServiceMsg.IBMMSR_DEVICE_SERVICE_DESCRIPTION
                );
            setPhysicalDeviceDescription(
                MSRServiceMsg.IBMMSR_PHYSICAL_DEVICE_DESCRIPTION
                );
            setPhysicalDeviceName(
                MSRServiceMsg.IBMMSR_PHYSICAL_DEVICE_NAME
                );
        }
    }

}
