package com.ibm.posj.bus.hid;

import com.ibm.posj.bus.AbstractHandleImp;

import java.util.Properties;

/**
 * Stand-in for the SDI device driver layer (posj): a simulated device on the USB (HID) bus.
 */
public abstract class AbstractHidHandleImp extends AbstractHandleImp {

    protected AbstractHidHandleImp(Properties settings) {
        super(settings);
    }

    /** The level of its firmware. */
    public int getECLevel() {
        return getLevel("firmware");
    }
}
