package com.ibm.poss;

/**
 * Receives the POSM_SYS_DEVICE_ONLINE messages of an opened PosDevice.
 */
public interface PosmSysDeviceOnlineListener
{
    void posmSysDeviceOnline(byte deviceType, byte deviceSubtype);
}
