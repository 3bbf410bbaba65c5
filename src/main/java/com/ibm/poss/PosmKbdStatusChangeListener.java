package com.ibm.poss;

/**
 * Receives the POSM_KBD_STATUS_CHANGE messages of an opened PosDevice.
 */
public interface PosmKbdStatusChangeListener
{
    void posmKbdStatusChange(short statusType, int status);
}
