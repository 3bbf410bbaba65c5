package com.ibm.posj.bus.rs485;

import com.ibm.posj.bus.AbstractHandleImp;

import java.util.Properties;

/**
 * Stand-in for the SDI device driver layer (posj): a simulated device on the RS-485 bus.
 */
public abstract class AbstractRs485HandleImp extends AbstractHandleImp {

    protected AbstractRs485HandleImp(Properties settings) {
        super(settings);
    }
}
