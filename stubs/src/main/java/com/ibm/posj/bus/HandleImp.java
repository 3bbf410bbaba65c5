package com.ibm.posj.bus;

/**
 * Stand-in for the SDI device driver layer (posj): a device as its bus driver sees it.
 */
public interface HandleImp {

    /** Whether the device's firmware is damaged (a flash wrote it a file that was no firmware). */
    boolean isBadFirmware();
}
