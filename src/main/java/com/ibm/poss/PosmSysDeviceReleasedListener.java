package com.ibm.poss;

/**
 * Receives the POSM_SYS_DEVICE_RELEASED messages of an opened PosDevice.
 */
public interface PosmSysDeviceReleasedListener
{
    void posmSysDeviceReleased();
}
