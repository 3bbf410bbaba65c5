package com.ibm.poss;

/**
 * Receives the messages of one opened device from PosSubsystem: online and offline messages by
 * device, slot and port number, the others by descriptor.
 */
interface DeviceEventListener
{
    void deviceEventOccurred(PosQMsg posQMsg);

    int getPosNdeviceNumber();
    int getPosNslotNumber();
    int getPosNportNumber();
    int getDescriptor();
}
