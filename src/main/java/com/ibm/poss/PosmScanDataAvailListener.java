package com.ibm.poss;

/**
 * Receives the POSM_SCAN_DATA_AVAIL messages of an opened PosDevice.
 */
public interface PosmScanDataAvailListener
{
    void posmScanDataAvail(short dataLength);
}
