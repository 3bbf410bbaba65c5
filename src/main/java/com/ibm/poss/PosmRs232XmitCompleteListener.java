package com.ibm.poss;

/**
 * Receives the POSM_RS232_XMIT_COMPLETE messages of an opened PosDevice.
 */
public interface PosmRs232XmitCompleteListener
{
    void posmRs232XmitComplete();
}
