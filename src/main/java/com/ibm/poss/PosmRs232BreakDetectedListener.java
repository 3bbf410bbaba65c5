package com.ibm.poss;

/**
 * Receives the POSM_RS232_BREAK_DETECTED messages of an opened PosDevice.
 */
public interface PosmRs232BreakDetectedListener
{
    void posmRs232BreakDetected();
}
