package com.ibm.posj;

import com.ibm.posj.ram.RamDevice;

/**
 * Stand-in for the SDI device driver layer (posj): the handle of a hard totals device.
 */
public interface HardTotalsHandle extends Handle {
    RamDevice getRamDevice();
}
