package com.ibm.poss;

/**
 * Receives the POSM_SYS_DEVICE_OFFLINE messages of an opened PosDevice.
 */
public interface PosmSysDeviceOfflineListener
{
    void posmSysDeviceOffline(byte deviceType, byte deviceSubtype);
}
