package com.ibm.poss;

/**
 * Receives the POSM_PRN_RAS_STATUS (16916) messages of an opened PosDevice.
 */
public interface PosmPrnRasStatusListener
{
    void posmPrnRasStatusData(int status);
}
