package com.ibm.poss;

/**
 * Receives the POSM_PRN_STATUS_CHANGE messages of an opened PosDevice.
 */
public interface PosmPrnStatusChangeListener
{
    void posmPrnStatusChange(short station, int status);
}
