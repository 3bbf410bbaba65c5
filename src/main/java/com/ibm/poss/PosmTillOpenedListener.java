package com.ibm.poss;

/**
 * Receives the POSM_TILL_OPENED messages of an opened PosDevice.
 */
public interface PosmTillOpenedListener
{
    void posmTillOpened();
}
