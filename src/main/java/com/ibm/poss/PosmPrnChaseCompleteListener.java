package com.ibm.poss;

/**
 * Receives the POSM_PRN_CHASE_COMPLETE messages of an opened PosDevice.
 */
public interface PosmPrnChaseCompleteListener
{
    void posmPrnChaseComplete(short station, int status);
}
