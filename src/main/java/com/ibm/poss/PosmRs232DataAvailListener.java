package com.ibm.poss;

/**
 * Receives the POSM_RS232_DATA_AVAIL messages of an opened PosDevice.
 */
public interface PosmRs232DataAvailListener
{
    void posmRs232DataAvail(short dataLength);
}
