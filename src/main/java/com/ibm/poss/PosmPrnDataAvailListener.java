package com.ibm.poss;

/**
 * Receives the POSM_PRN_DATA_AVAIL messages of an opened PosDevice.
 */
public interface PosmPrnDataAvailListener
{
    void posmPrnDataAvail(short station, short dataLength);
}
