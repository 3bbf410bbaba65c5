package com.ibm.poss;

/**
 * Receives the POSM_MSR_DATA_AVAIL messages of an opened PosDevice.
 */
public interface PosmMsrDataAvailListener
{
    void posmMsrDataAvail(short dataLength);
}
