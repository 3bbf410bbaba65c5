package com.ibm.posj.bus.rs232;

import com.ibm.posj.bus.AbstractHandleImp;

import java.util.Properties;

/**
 * Stand-in for the SDI device driver layer (posj): a simulated device on the RS-232 bus.
 */
public abstract class AbstractRs232HandleImp extends AbstractHandleImp {

    protected AbstractRs232HandleImp(Properties settings) {
        super(settings);
    }
}
