package com.ibm.posj.bus.hid;

import java.util.Properties;

/**
 * Stand-in for the SDI device driver layer (posj): a simulated USB (HID) device. It reports a low
 * boot code (BCD) level when its settings say lowBCDLevel=true.
 */
public class HidHandleImp extends AbstractHidHandleImp {

    public HidHandleImp(Properties settings) {
        super(settings);
    }

    public boolean isLowBCDLevel() {
        return Boolean.valueOf(settings.getProperty("lowBCDLevel")).booleanValue();
    }
}
