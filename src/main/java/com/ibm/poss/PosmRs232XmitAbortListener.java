package com.ibm.poss;

/**
 * Receives the POSM_RS232_XMIT_ABORT messages of an opened PosDevice.
 */
public interface PosmRs232XmitAbortListener
{
    void posmRs232XmitAbort();
}
