package com.ibm.poss;

/**
 * Receives the POSM_TILL_CLOSED messages of an opened PosDevice.
 */
public interface PosmTillClosedListener
{
    void posmTillClosed();
}
