package com.ibm.poss;

/**
 * Told by PosSubsystem when a POS device comes online or goes offline.
 */
public interface SystemEventListener
{
    void posmSysDeviceOnline(int deviceNumber, int slotNumber, int portNumber,
                             byte deviceType, byte deviceSubtype);

    void posmSysDeviceOffline(int deviceNumber, int slotNumber, int portNumber,
                              byte deviceType, byte deviceSubtype);
}
